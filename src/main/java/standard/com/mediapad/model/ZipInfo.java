package standard.com.mediapad.model;

/** A package the server gives as a zip: the zip, its page and where it is unpacked. */
public class ZipInfo {
	/**
	 * Each field stays null until its setter runs; jsonUrl and pageId can only be set.
	 */
	private String zipUrl;
	private String zipMd5;
	private String jsonUrl;
	private String pageId;
	private String dir;

	public String getZipUrl() {
		return zipUrl;
	}

	public void setZipUrl(String zipUrl) {
		this.zipUrl = zipUrl;
	}

	public String getZipMd5() {
		return zipMd5;
	}

	public void setZipMd5(String zipMd5) {
		this.zipMd5 = zipMd5;
	}

	public void setJsonUrl(String jsonUrl) {
		this.jsonUrl = jsonUrl;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}
}
