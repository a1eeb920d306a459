package standard.com.mediapad.config;

/** How many issues a row of the shelf holds, in the grid and the gallery, upright and lying. */
public class GridConfig {
	/**
	 * Static and mutable: a new value applies to every shelf laid out after it is set.
	 */
	public static int thumbColumnsPortrait = 3;
	public static int thumbColumnsLandscape = 4;
	public static int galleryColumnsPortrait = 3;
	public static int galleryColumnsLandscape = 4;
}
