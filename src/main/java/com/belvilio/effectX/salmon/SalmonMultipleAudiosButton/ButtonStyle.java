package com.belvilio.effectX.salmon.SalmonMultipleAudiosButton;

/** The sound of a multiple-audios button as the page describes it. */
public class ButtonStyle {
	public String path;
}
