// Stand-in for a part of the PDF engine (obfuscated name c.c_2, the zoom model; a(l) tells it the document view), a VuDroid fork that no
// registry serves: it keeps nothing.
package com.dralaren.document.c;

public class c_2 {
	public void a(com.dralaren.document.l view) {
	}
}
