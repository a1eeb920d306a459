package standard.com.mediapad.model;

/** The HTML5 home page's package: its zip, its state ("ok" when there is one) and its unpacked index file. */
public class Html5IndexInfo {
	private String htmlZip;
	private String timestamp;
	/**
	 * "ok" only when there is a package, so read htmlZip only then.
	 */
	private String status;
	private String indexPath;

	public String getHtmlZip() {
		return htmlZip;
	}

	public void setHtmlZip(String htmlZip) {
		this.htmlZip = htmlZip;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setIndexPath(String indexPath) {
		this.indexPath = indexPath;
	}

	/** The unpacked index file, under the names Html5Utils and Html5IndexAct use. */
	public void setIndexFile(String indexFile) {
		this.indexPath = indexFile;
	}

	public String getIndexFile() {
		return indexPath;
	}

	/**
	 * setIndexPath and setIndexFile both write indexPath, so either one changes what getPath and
	 * getIndexFile return.
	 */
	public String getPath() {
		return indexPath;
	}
}
