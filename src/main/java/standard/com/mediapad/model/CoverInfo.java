package standard.com.mediapad.model;

/** A cover of the cover-photo list: its pictures (with and without the title) and its title. */
public class CoverInfo {
	private String udid;
	private String timestamp;
	private String title;
	/**
	 * img is the small list picture. coverImg is the cover with its title, and
	 * coverImgWithoutTitle is the same cover without it.
	 */
	private String img;
	private String coverImg;
	private String coverImgWithoutTitle;

	/**
	 * udid and timestamp are only set here; no getter gives them back.
	 */
	public void setUdid(String udid) {
		this.udid = udid;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public void setCoverImg(String coverImg) {
		this.coverImg = coverImg;
	}

	public void setCoverImgWithoutTitle(String coverImgWithoutTitle) {
		this.coverImgWithoutTitle = coverImgWithoutTitle;
	}

	public String getTitle() {
		return title;
	}

	/** The small picture of the cover list. */
	public String getImg() {
		return img;
	}

	/** The cover with its title, laid over the photo. */
	public String getCoverImg() {
		return coverImg;
	}
}
