// Stand-in for the Tencent Weibo SDK's class under its obfuscated name a_2, which no registry serves: it holds the app key (a placeholder).
package com.tencent.weibo.sdk.android;

public class a_2 {
	/** The app's Tencent Weibo key. */
	public static String a = "YOUR_TENCENT_KEY";
}
