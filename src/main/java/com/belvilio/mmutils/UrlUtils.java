package com.belvilio.mmutils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/** Blocking HTTP calls of the readers; run them off the main thread. */
public class UrlUtils {
	/**
	 * 15 s apply separately to connecting and to each read, not to the whole call.
	 */
	private static final int TIMEOUT_MS = 15000;

	/** The body of a GET as UTF-8 text; null when the call fails or the status is not 2xx. */
	public static String get(String url) {
		try {
			HttpURLConnection conn = open(url);
			return text(conn);
		} catch (IOException e) {
			Logger.logError("GET " + url, e);
			return null;
		}
	}

	/** The body of a form POST of params (UTF-8) as text; null when the call fails. */
	public static String post(String url, Map<String, String> params) {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (form.length() > 0) {
					form.append('&');
				}
				// Keys and values are encoded one by one, so an & or = inside them does not split
				// the form.
				form.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
			}
			byte[] body = form.toString().getBytes("UTF-8");
			HttpURLConnection conn = open(url);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// A fixed length sends Content-Length and streams the body out without buffering it
			// again.
			conn.setFixedLengthStreamingMode(body.length);
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return text(conn);
		} catch (IOException e) {
			Logger.logError("POST " + url, e);
			return null;
		}
	}

	/** Saves the body of a GET to target (through a temporary file); false when it fails. */
	static boolean save(String url, File target) {
		// The thread id in the suffix keeps two threads saving the same target from writing one
		// temporary file.
		File part = new File(target.getPath() + ".part" + Thread.currentThread().getId());
		try {
			HttpURLConnection conn = open(url);
			if (conn.getResponseCode() / 100 != 2) {
				conn.disconnect();
				return false;
			}
			target.getParentFile().mkdirs();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(part);
			try {
				copy(in, out);
			} finally {
				in.close();
				out.close();
			}
			// The rename happens only after a full copy, so target never holds a partial body; a
			// failed rename gives false.
			return part.renameTo(target);
		} catch (IOException e) {
			Logger.logError("GET " + url, e);
			part.delete();
			return false;
		}
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		return conn;
	}

	private static String text(HttpURLConnection conn) throws IOException {
		try {
			// Integer division by 100 keeps only the class of the status: 204 gives 2 and passes,
			// 304 gives 3 and fails.
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				copy(in, out);
			} finally {
				in.close();
			}
			return out.toString("UTF-8");
		} finally {
			// Disconnects on every path: success, a non-2xx status or an exception.
			conn.disconnect();
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int n;
		// read returns -1 only at the end of the stream; n can be smaller than the buffer, so only
		// n bytes are written.
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
