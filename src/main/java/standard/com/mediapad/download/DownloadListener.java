package standard.com.mediapad.download;

/** The download jobs' listener: the page-change listener under the name the service and the reader use. */
public interface DownloadListener extends DownloadChangeListener {
}
