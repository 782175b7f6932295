/*
 * Classifies timestamps against the device's current day and turns them into Dutch labels for
 * delivery times. The relative checks rely on DateUtils.isToday and shift the value back by whole
 * days. formatDay and formatDayWithTime use these checks to choose "Vandaag", "Morgen" or
 * "Overmorgen" in place of a full date. formatInterval renders a start time together with the end
 * of its ordering window.
 */
package nl.galraren.android.bestellen.helpers;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import nl.galraren.android.bestellen.models.OpeningTimes;

public class DeliveryTimeHelper {
    public static long getStartOfDay(long time) {
        Calendar date = new GregorianCalendar();
        // reset hour, minutes, seconds and millis
        date.setTimeInMillis(time);
        // Midnight in the default time zone for the given instant's local date; the time fields
        // below are zeroed so only the date remains.
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.clear(Calendar.MINUTE);
        date.clear(Calendar.SECOND);
        date.clear(Calendar.MILLISECOND);

        return date.getTimeInMillis();
    }

    /**
     * The Long is unboxed, so a null argument throws NullPointerException.
     */
    public static boolean isToday(Long dateOrTime) {
        return DateUtils.isToday(dateOrTime);
    }

    public static boolean isTomorrow(Long dateOrTime) {
        // Subtracting one day maps any time on tomorrow's date into today, and that is what
        // isToday then checks.
        return DateUtils.isToday(dateOrTime - DateUtils.DAY_IN_MILLIS);
    }

    public static boolean isDayAfterTomorow(Long dateOrTime) {
        return DateUtils.isToday(dateOrTime - 2 * DateUtils.DAY_IN_MILLIS);
    }

    /**
     * Formats a date. It'll show Vandaag, Morgen or Overmorgen if applicable
     * @param time
     * @return The formatted date
     */
    public static String formatDay(long time) {
        // Checked nearest first; a time matching none of the three falls through to the full date.
        if (isToday(time)) {
            return "Vandaag";
        }
        if (isTomorrow(time)) {
            return "Morgen";
        }
        if (isDayAfterTomorow(time)) {
            return "Overmorgen";
        }

        // The Dutch locale supplies Dutch month abbreviations.
        SimpleDateFormat sdf = new SimpleDateFormat("d MMM yyyy", Locale.forLanguageTag("nl"));
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(time);
        return sdf.format(calendar.getTime());
    }

    public static String formatDayWithTime(long timeInMillis) {
        // Format
        String format = "d MMM yyyy HH:mm";
        if (DeliveryTimeHelper.isToday(timeInMillis)) {
            // Quotes make the word literal text in the pattern, so only the time is formatted from
            // the value.
            format = "'Vandaag' HH:mm";
        } else if (DeliveryTimeHelper.isTomorrow(timeInMillis)) {
            format = "'Morgen' HH:mm";
        } else if (DeliveryTimeHelper.isDayAfterTomorow(timeInMillis)) {
            format = "'Overmorgen' HH:mm";
        }

        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.forLanguageTag("nl"));
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(timeInMillis);
        return sdf.format(calendar.getTime());
    }

    public static String formatInterval(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeInMillis);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // Computes the end of a 15-minute window, with overflow minutes carried into the hour:
        // 10:50 gives 60*10+65 = 665, so "10:50 - 11:05"; 23:50 ends at "00:05".
        int min = calendar.get(Calendar.MINUTE) + OpeningTimes.ORDER_INTERVAL_IN_MINUTES;
        int totalMinute = 60 * hour + min;

        // Locale.GERMAN fixes ASCII digits. The start fields are read again, unchanged, and the
        // end is wrapped with % 24 and % 60.
        return String.format(Locale.GERMAN, "%02d:%02d - %02d:%02d",
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                totalMinute / 60 % 24,
                totalMinute % 60);
    }
}
