package phone.com.mediapad.cache;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/** Keeps server replies in the app's cache folder by their address; written out on flush. */
public class CacheWriter {
	private final File dir;
	/**
	 * Insertion order is kept; a second write for one address replaces the first before flush.
	 */
	private final Map<String, String> pending = new LinkedHashMap<String, String>();

	public CacheWriter(Context context, boolean readOnly) {
		dir = new File(context.getCacheDir(), "replies");
	}

	public void write(String url, String response) {
		pending.put(url, response);
	}

	public void flush() {
		dir.mkdirs();
		for (Map.Entry<String, String> entry : pending.entrySet()) {
			// The file name is the address's hashCode in hex, so two addresses with one hash share
			// a file, and the last one written wins.
			try (FileOutputStream out = new FileOutputStream(new File(dir, Integer.toHexString(entry.getKey().hashCode())))) {
				out.write(entry.getValue().getBytes("UTF-8"));
			} catch (IOException e) {
				// the cache is only a help
			}
		}
		// Cleared even after failed writes, so those replies are dropped.
		pending.clear();
	}
}
