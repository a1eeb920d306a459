/*
 * Turns a map of preference values into XML and back. writeMap puts each entry under one map root
 * as a tag named by its type, and readMap rebuilds a HashMap from the tags one level below that
 * root. Strings travel as tag text, and the other types travel as a value attribute.
 */
package com.ta.utdid2.store;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Writes a map of preference values (String, Integer, Long, Float, Boolean) as XML in the form of
 * Android's shared_prefs files, and reads it back.
 */
final class XmlMapSerializer {
    private XmlMapSerializer() {
    }

    static Map<String, Object> readMap(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        Map<String, Object> map = new HashMap<String, Object>();
        // Only start tags at depth 2, the children of the root, are read; the root is depth 1, and
        // tags nested deeper are skipped.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || parser.getDepth() != 2) {
                continue;
            }
            String type = parser.getName();
            String name = parser.getAttributeValue(null, "name");
            String value = parser.getAttributeValue(null, "value");
            if (type.equals("string")) {
                // nextText reads the tag's text and leaves the parser on the tag's end, so the
                // loop's next() carries on after it.
                map.put(name, parser.nextText());
            } else if (type.equals("int")) {
                // A missing or malformed value attribute makes valueOf throw a
                // NumberFormatException, which is not caught here.
                map.put(name, Integer.valueOf(value));
            } else if (type.equals("long")) {
                map.put(name, Long.valueOf(value));
            } else if (type.equals("float")) {
                map.put(name, Float.valueOf(value));
            } else if (type.equals("boolean")) {
                map.put(name, Boolean.valueOf(value));
            } else {
                throw new XmlPullParserException("Unknown value type " + type);
            }
        }
        return map;
    }

    /** A null value is left out, as a removed key. */
    static void writeMap(Map<String, ?> map, OutputStream out) throws IOException {
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(out, "utf-8");
        serializer.startDocument("utf-8", true);
        serializer.startTag(null, "map");
        for (Map.Entry<String, ?> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                continue;
            }
            // Any value that is not a String, Integer, Long or Float is tagged boolean, with its
            // toString written as the value.
            String type = value instanceof String ? "string" : value instanceof Integer ? "int"
                    : value instanceof Long ? "long" : value instanceof Float ? "float" : "boolean";
            serializer.startTag(null, type);
            serializer.attribute(null, "name", entry.getKey());
            if (value instanceof String) {
                serializer.text((String) value);
            } else {
                serializer.attribute(null, "value", value.toString());
            }
            serializer.endTag(null, type);
        }
        serializer.endTag(null, "map");
        serializer.endDocument();
    }
}
