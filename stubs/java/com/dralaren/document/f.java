// Stand-in for the PDF engine's decode service (obfuscated name f; the engine is a VuDroid fork that no
// registry serves): it opens a file and tells its pages' count and size (every page 600 x 800) without
// decoding them.
package com.dralaren.document;

import android.content.ContentResolver;
import android.net.Uri;

public class f {
	private final org.vudroid.pdfdroid.codec.a_2 codec;
	private l view;
	private int pages;

	protected f(org.vudroid.pdfdroid.codec.a_2 codec) {
		this.codec = codec;
	}

	public void a(ContentResolver resolver) {
	}

	public void a(l view) {
		this.view = view;
	}

	/** Opens the document. */
	public void a(Uri uri) {
		pages = codec.pageCount(uri.getPath());
		if (view != null) {
			view.invalidate();
		}
	}

	/** Page width. */
	public int a(int page) {
		return 600;
	}

	/** Page height. */
	public int b(int page) {
		return 800;
	}

	/** Index of the last page. */
	public int c() {
		return Math.max(0, pages - 1);
	}

	/** Closes the document. */
	public void d() {
		pages = 0;
	}
}
