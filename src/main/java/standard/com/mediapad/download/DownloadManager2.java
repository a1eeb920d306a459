package standard.com.mediapad.download;

/** The reader's one download manager (AppConfig.getDownloadManager), under the name most callers use. */
public class DownloadManager2 extends DownloadManager {
}
