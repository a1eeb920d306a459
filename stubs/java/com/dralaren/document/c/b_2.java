// Stand-in for a part of the PDF engine (obfuscated name c.b_2, the events; a(owner) binds them to the screen), a VuDroid fork that no
// registry serves: it keeps nothing.
package com.dralaren.document.c;

public class b_2 {
	public void a(Object owner) {
	}
}
