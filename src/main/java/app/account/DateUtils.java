/*
 * Formats and compares wall-clock times as text, using Chinese-locale date patterns and the
 * device's default time zone.
 */
package app.account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String getCurrentTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    public static String getCurrentDateTime() {
        return getCurrentTime("yyyy-MM-dd HH:mm");
    }

    /** Minutes from earlier to later, both written in the pattern; 0 when either can't be read. */
    public static long getMinutesBetween(String pattern, String later, String earlier) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            // Gives whole minutes, cut toward zero: 12:00 and 10:30 give 90, and an earlier that
            // falls after later gives a negative count.
            return (format.parse(later).getTime() - format.parse(earlier).getTime()) / 60000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
