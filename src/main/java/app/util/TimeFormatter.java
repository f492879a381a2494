/*
 * Turns a length in milliseconds into clock text. Minutes and seconds always have two digits, and
 * the hours part appears only when it is nonzero.
 */
package app.util;

public class TimeFormatter
{
    public static boolean enabled = false;

    public static String formatDuration(long duration)
    {
        int hours = (int) (duration / (1000*60*60));
        // For example, 3,725,000 ms gives 1 hour, a remainder of 125,000, 2 minutes and 5 seconds,
        // which prints as "1:02:05". 65,000 ms prints as "01:05".
        int minutes = (int) (duration % (1000*60*60)) / (1000*60);
        int seconds = (int) ((duration % (1000*60*60)) % (1000*60) / 1000);

        String timeStr = "";
        if (hours > 0)
            timeStr += hours + ":";

        if (minutes < 10)
            timeStr += "0" + minutes;
        else timeStr = timeStr + minutes;

        if (seconds < 10)
            timeStr += ":0" + seconds;
        else timeStr += ":" + seconds;

        return timeStr;
    }
}
