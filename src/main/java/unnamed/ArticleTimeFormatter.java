/*
 * Formats epoch-millisecond timestamps for article lists as clock time, a dotted date, or a
 * Chinese relative label chosen by how far the time lies before now.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ArticleTimeFormatter extends DateConstants {
    public static String formatTime(long time) {
        // A new formatter is created per call because SimpleDateFormat is not thread-safe; it uses
        // the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    public static String formatDate(long time) {
        // Month and day are not zero-padded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.M.d");
        return sdf.format(new Date(time));
    }

    public static String formatRelative(long time) {
        long current = System.currentTimeMillis();
        long diff = current - time;
        String timeString;
        // Anything at most one hour old, including future times where diff is negative, gets the
        // "just now" label.
        if (diff <= 3600000L) {
            timeString = "刚刚";
            return timeString;
        }

        Calendar now = Calendar.getInstance();
        // 当天消逝的时间
        long nowDay = now.get(Calendar.HOUR_OF_DAY) * 3600
                + now.get(Calendar.MINUTE) * 60
                + now.get(Calendar.SECOND);
        // dayT is the milliseconds elapsed since local midnight; e.g. at 10:30:00 it is (36000 +
        // 1800) * 1000 = 37,800,000.
        long dayT = nowDay * 1000;
        long systemDiff = now.getTimeInMillis() - time;

        // Each branch reaches one more full day back from midnight: today, then yesterday, two and
        // three days ago, and anything older shows date plus time.
        if (systemDiff < dayT) {
            timeString = "今天" + "  " + formatTime(time);
        } else if (systemDiff < dayT + 86400000L) {
            timeString = "昨天" + "  " + formatTime(time);
        } else if (systemDiff < dayT + 2 * 86400000L) {
            // 两天前
            timeString = "两天前" + "  " + formatTime(time);
        } else if (systemDiff < dayT + 3 * 86400000L) {
            // 三天前
            timeString = "三天前" + "  " + formatTime(time);
        } else {
            timeString = formatDate(time) + "  " + formatTime(time);
        }

        return timeString;
    }
}
