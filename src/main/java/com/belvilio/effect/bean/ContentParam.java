package com.belvilio.effect.bean;

import java.io.Serializable;

/** A parameter that an issue hands from its main page to its contents (the entry's JSON, as kept by DbSession). */
public class ContentParam implements Serializable {
	/**
	 * The raw JSON of the entry, kept as text and not parsed here.
	 */
	public String json;
}
