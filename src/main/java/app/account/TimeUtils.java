package app.account;

import java.util.concurrent.TimeUnit;

/** Time spans. */
public class TimeUtils {
    /** Whole days in a span of milliseconds. */
    public static long toDays(long millis) {
        // Part days are dropped: 47 hours gives 1.
        return TimeUnit.MILLISECONDS.toDays(millis);
    }

    /** The number of days a limit of the given days allows. */
    public static int limitDays(int days) {
        // Returns the count unchanged.
        return days;
    }
}
