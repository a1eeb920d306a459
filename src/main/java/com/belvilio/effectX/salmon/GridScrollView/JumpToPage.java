package com.belvilio.effectX.salmon.GridScrollView;

/** Where a grid cell leads: the page at pageIndex of the story titled storyTitle. */
public class JumpToPage {
	public String storyTitle;
	public int pageIndex;
	public String pageId;
}
