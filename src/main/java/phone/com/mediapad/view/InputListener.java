package phone.com.mediapad.view;

/** Set on a MyEditText to follow what the keyboard types into it. */
public interface InputListener {
}
