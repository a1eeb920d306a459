package com.belvilio.effect.bean;

/** A share way of the share dialog: its name, icon and type (its place in the dialog's list of ways, which the click acts on). */
public class ShareItemBean {
	public String name;
	public int iconId;
	public int type;

	public void setName(String name) {
		this.name = name;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** The icon and the place under the names the cover screen calls. */
	public void setIcon(int icon) {
		// The same field as setIconId.
		this.iconId = icon;
	}

	public void setPosition(int position) {
		// The same field as setType, so position and type are one value.
		this.type = position;
	}
}
