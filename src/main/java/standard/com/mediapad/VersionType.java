package standard.com.mediapad;

/** The reader's editions: the bookshelf layouts of versions 1.6.5 and 3.0, and the single-magazine MediaKit. */
public enum VersionType {
	/**
	 * AppVersion.versionType starts at VERSION_TYPE_300, the 3.0 bookshelf.
	 */
	VERSION_TYPE_165, VERSION_TYPE_300, VERSION_TYPE_MEDIA_KIT
}
