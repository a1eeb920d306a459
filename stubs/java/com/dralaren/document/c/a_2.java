// Stand-in for a part of the PDF engine (obfuscated name c.a_2, the controller; a(owner) binds it to the screen), a VuDroid fork that no
// registry serves: it keeps nothing.
package com.dralaren.document.c;

public class a_2 {
	public void a(Object owner) {
	}
}
