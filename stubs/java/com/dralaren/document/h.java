// Stand-in for the PDF engine's PDF decode service (obfuscated name h; a VuDroid fork that no registry serves).
package com.dralaren.document;

public class h extends f {
	public h(org.vudroid.pdfdroid.codec.a_2 codec) {
		super(codec);
	}
}
