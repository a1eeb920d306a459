// Stand-in for the VuDroid PDF codec (obfuscated name a_2), which no registry serves: it decodes no page;
// it only counts the pages of a PDF file.
package org.vudroid.pdfdroid.codec;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class a_2 {
	private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");

	/** The number of page objects in the file; 0 when it cannot be read. */
	public int pageCount(String path) {
		try {
			Matcher matcher = PAGE.matcher(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.ISO_8859_1));
			int count = 0;
			while (matcher.find()) {
				count++;
			}
			return count;
		} catch (IOException e) {
			return 0;
		}
	}
}
