package com.belvilio.effect.bean;

import java.io.Serializable;

/** A button style that an issue gives its pages (the list entry's JSON, as kept by SettingsDbHelper). */
public class ButtonStyle implements Serializable {
	/**
	 * The raw JSON of the entry, kept as text and not parsed here.
	 */
	public String json;
}
