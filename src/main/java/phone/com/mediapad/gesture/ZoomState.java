package phone.com.mediapad.gesture;

/** How far a picture is zoomed (1 = fitted) and panned (0..1 of its width and height, 0.5 = centred). */
public class ZoomState {
	/**
	 * A new state is unzoomed and centred: zoom 1, pan 0.5 on both axes.
	 */
	public float zoom = 1;
	public float panX = 0.5f;
	public float panY = 0.5f;
}
