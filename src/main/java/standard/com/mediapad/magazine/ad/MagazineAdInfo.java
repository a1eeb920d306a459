package standard.com.mediapad.magazine.ad;

import standard.com.mediapad.model.ZipInfo;

/** The ad of an issue: its zip, its page layouts (landscape and upright) and where it is unpacked. */
public class MagazineAdInfo extends ZipInfo {
	/**
	 * Besides ZipInfo's fields, the ad keeps its layout JSON's digest and both orientations'
	 * layouts.
	 */
	private String jsonMd5;
	private String jsonLandscape;
	private String jsonPortrait;

	public void setJsonMd5(String jsonMd5) {
		this.jsonMd5 = jsonMd5;
	}

	public void setJsonLandscape(String jsonLandscape) {
		this.jsonLandscape = jsonLandscape;
	}

	public void setJsonPortrait(String jsonPortrait) {
		this.jsonPortrait = jsonPortrait;
	}
}
