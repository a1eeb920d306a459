package standard.com.mediapad.magazine.ad;

/** The ad of an issue: its zip, its page layouts (landscape and upright) and where it is unpacked. */
public class MagazineAdInfo {
	private String zipUrl;
	private String zipMd5;
	private String jsonUrl;
	private String jsonMd5;
	private String pageId;
	private String dir;
	private String jsonLandscape;
	private String jsonPortrait;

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

	public void setJsonMd5(String jsonMd5) {
		this.jsonMd5 = jsonMd5;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setJsonLandscape(String jsonLandscape) {
		this.jsonLandscape = jsonLandscape;
	}

	public void setJsonPortrait(String jsonPortrait) {
		this.jsonPortrait = jsonPortrait;
	}
}
