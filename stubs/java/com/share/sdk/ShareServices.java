// Stand-in for the share services' SDKs and sign-ins (Sina Weibo, Tencent Weibo, QQ/QZone, Douban, Evernote, Instapaper, the share API), which no registry serves; a stand-in: it keeps each post and answers that it was taken.
package com.share.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ShareServices {
	private static final List<List<String>> posts = new ArrayList<List<String>>();
	/** Set by a test to have the services refuse every post. */
	public static boolean refusing;

	/** Takes a post to the named service: its fields in the order the SDK gets them. */
	public static synchronized boolean post(String service, String... fields) {
		if (refusing) {
			return false;
		}
		List<String> post = new ArrayList<String>();
		post.add(service);
		post.addAll(Arrays.asList(fields));
		posts.add(post);
		return true;
	}

	/** The posts taken so far, each: service, then fields. */
	public static synchronized List<List<String>> getPosts() {
		return new ArrayList<List<String>>(posts);
	}

	public static synchronized void clear() {
		posts.clear();
		signedOut.clear();
	}

	/** The services signed out of; the others keep their sign-in. */
	private static final java.util.Set<String> signedOut = new java.util.HashSet<String>();

	public static synchronized boolean isSignedIn(String service) {
		return !signedOut.contains(service);
	}

	public static synchronized void signIn(String service) {
		if (!refusingSignIn) {
			signedOut.remove(service);
		}
	}

	/** Set by a test to have sign-ins fail, as when the user leaves the sign-in screen. */
	public static boolean refusingSignIn;

	/** The signed-in user's id at the service; null when not signed in. */
	public static synchronized String userOf(String service) {
		return isSignedIn(service) ? service + "-reader" : null;
	}

	public static synchronized void signOut(String service) {
		signedOut.add(service);
	}
}
