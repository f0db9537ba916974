package format;

import java.util.Locale;

/** Play times in milliseconds as "mm:ss", or "hh:mm:ss" from one hour up. */
public class TimeFormatUtil {
    public static final String FORMAT_MINUTES = "%02d:%02d";
    public static final String FORMAT_HOURS = "%02d:%02d:%02d";

    /** The pattern that fits a time of this length. */
    public static String getFormat(long timeMs) {
        return timeMs >= 3600 * 1000L ? FORMAT_HOURS : FORMAT_MINUTES;
    }

    public static String getPattern(long timeMs) {
        return getFormat(timeMs);
    }

    /** A null pattern (a player's cover before it knows the length) takes the one that fits the time. */
    public static String format(String pattern, long timeMs) {
        pattern = pattern == null ? getFormat(timeMs) : pattern;
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        if (FORMAT_HOURS.equals(pattern)) {
            return String.format(Locale.US, pattern, totalSeconds / 3600, (totalSeconds / 60) % 60, seconds);
        }
        return String.format(Locale.US, pattern, totalSeconds / 60, seconds);
    }

    public static String formatTime(String pattern, long timeMs) {
        return format(pattern, timeMs);
    }

    public static String formatTime(long timeMs) {
        return format(getFormat(timeMs), timeMs);
    }
}
