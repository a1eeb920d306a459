package phone.com.mediapad.view.pull;

/** Hears a LoadingLayout: it has been pulled fully open. */
public interface LoadingCallback {
	void onFullyOpened();
}
