package com.belvilio.effect.bean;

/** A row of a share list: its name, its icon (a drawable id) and its place in the full list of services. */
public class ShareItemBean {
	private String name;
	private int icon;
	private int position;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
}
