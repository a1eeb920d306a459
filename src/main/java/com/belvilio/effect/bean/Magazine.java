package com.belvilio.effect.bean;

import java.io.Serializable;
import java.util.List;

/** An issue of a magazine as the server's issue list gives it (the field names are the list's own). */
public class Magazine implements Serializable {
	/**
	 * No serialVersionUID is declared, so adding, removing or retyping a field changes the default
	 * one, and copies serialized before can no longer be read back.
	 */
	public String timestamp;
	public String udid;
	public String sortid;
	public String issue_id;
	public String title;
	public String long_title;
	public String image;
	public String thumb_image;
	public String intro;
	public String intro_name;
	public String intro_title;
	public String introduction_part1;
	public String introduction_part2;
	public String action_url;
	public String advURL;
	public String serial;
	public String year;
	/**
	 * Numbers and flags are kept as text, as the list gives them, and must be parsed before
	 * numeric use. As text, "10" sorts before "9".
	 */
	public String month;
	public String number;
	public String status;
	public String preview_zip_url;
	public String preview_zip_md5;
	public String preview_single_page_api;
	public String purchase_type;
	public String has_free_page;
	public String product_id;
	public String product_status;
	public String product_title;
	public String product_read;
	public String purchase_title;
	public String purchase_down;
	public String purchase_read;
	public String version;
	public String publish_at;
	public String category;
	/** The categories besides category, as ";a;b;". */
	public String other_catagory;
	public String catalog_index;
	public String freeCatalogIndex;
	public String disk_usage;
	public String end_time_for_free;
	public String reader_independent;
	public String reader_orientation;
	public String reader_type;
	/** Story items. */
	public List storys;
	/** CyclicCover items. */
	public List cyclicCovers;

	/** The issue's whole entry of the list (its JSON), kept with the cached list rather than in the database. */
	public String magInfo;
	/** The list of the issue's pages. */
	public String url;
	/** 0 not downloaded, 1 downloaded, 2 downloading, 3 paused (4, 5 as 0). */
	public int downloadStatus;
	/** Percent downloaded. */
	public int downloadProgress;
	public long downloadedSize;
	/** ButtonStyle items. */
	public List<ButtonStyle> buttonStyles;
	/** ContentParam items. */
	public List<ContentParam> contentParams;
	/** The price ("0": free), the preview download mark (1), the favourites' collection of the issue, the story paging mode ("1"), the issue's name. */
	public String price;
	/**
	 * The preview download mark is the only int among these; the others stay text.
	 */
	public int previewFlag;
	public String omnibusId;
	public String storyMode;
	public String issueName;

	/** "0": the issue is hidden, a push about it is not acted on (the list's "hide_flag"). */
	public String hideFlag;
	/** The issue's pages, as the HTML5 home takes them from the cached list. */
	public String pages;
}
