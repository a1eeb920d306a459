/*
 * Unpacks a zip archive entry by entry into a target folder. Before writing, each entry's
 * canonical path must start with the folder's canonical path. Parent folders are created as
 * needed, and bytes are copied through one shared 8 KB buffer.
 */
package standard.com.mediapad.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks zip files. */
public class ZipUtils {
	/** Unpacks the zip file into the folder dir (made when missing); an entry that would land outside dir is refused. */
	public static void unZip(String zip, String dir) throws IOException {
		File folder = new File(dir);
		// The trailing separator makes the prefix check exact: for folder /data/a, an entry
		// resolving to /data/ab/x passes startsWith("/data/a") but fails against "/data/a/".
		String root = folder.getCanonicalPath() + File.separator;
		InputStream in = new FileInputStream(zip);
		try {
			ZipInputStream entries = new ZipInputStream(in);
			byte[] buffer = new byte[8192];
			for (ZipEntry entry; (entry = entries.getNextEntry()) != null;) {
				File file = new File(folder, entry.getName());
				if (!file.getCanonicalPath().startsWith(root)) {
					throw new IOException("zip entry outside the folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					file.mkdirs();
					continue;
				}
				file.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(file);
				try {
					// read returns -1 at the end of the current entry, so this loop copies one
					// entry; getNextEntry then advances to the next.
					for (int n; (n = entries.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}
}
