package alvotor.phone.com.belvilio.util.time;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Times as the server writes them: "yyyy-MM-dd HH:mm:ss". */
public class TimeUtils {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            // A new SimpleDateFormat per call, as one instance is not safe across threads.
            // Locale.US keeps the digits ASCII, and the device's time zone applies.
            return new SimpleDateFormat(FORMAT, Locale.US).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether now lies between start and end; false when either is missing or unreadable. */
    public static boolean isValidTime(String start, String end) {
        Date from = parse(start);
        Date to = parse(end);
        if (from == null || to == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        // Both ends are inclusive. At exactly the end time this still gives true.
        return from.getTime() <= now && now <= to.getTime();
    }

    /** The date part of a time ("yyyy-MM-dd"), or the text as it is when it is no time. */
    public static String articleTimeLogic(String time) {
        Date date = parse(time);
        // A null time comes back as null. Unreadable text comes back unchanged.
        return date == null ? time : new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }
}
