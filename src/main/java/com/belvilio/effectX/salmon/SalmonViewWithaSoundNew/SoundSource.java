package com.belvilio.effectX.salmon.SalmonViewWithaSoundNew;

/** The sound of a view with a sound, as the page describes it. */
public class SoundSource {
	public String path;
}
