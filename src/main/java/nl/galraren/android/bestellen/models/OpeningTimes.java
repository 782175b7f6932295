/*
 * Turns a weekly opening schedule into order slots for the next seven days, starting today. Each
 * weekday holds a Day with open and close times in minutes after midnight. getDeliveryDays puts
 * those days in order from today onward. Each Day then cuts its hours into 15-minute slot starts,
 * and getAllIntervalsForDeliveryDays adds those minutes to each day's midnight to get epoch
 * milliseconds. The weekday getters write the matching Calendar constant onto the stored Day
 * before returning it, so a Day carries its index once it has been read through them.
 */
package nl.galraren.android.bestellen.models;

import android.app.AlarmManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

public class OpeningTimes implements Serializable {

    public static final int ORDER_INTERVAL_IN_MINUTES = 15;
    public static final int NUMBER_OF_DAYS = 7;

    private Day monday;
    private Day tuesday;
    private Day wednesday;
    private Day thursday;
    private Day friday;
    private Day saturday;
    private Day sunday;

    /**
     * Each weekday getter writes the Calendar constant into the stored Day and returns that same
     * object. It throws NullPointerException if that day was never set.
     */
    public Day getMonday() {
        return monday.setDayOfWeekIndex(Calendar.MONDAY);
    }

    public void setMonday(Day monday) {
        this.monday = monday;
    }

    public Day getTuesday() {
        return tuesday.setDayOfWeekIndex(Calendar.TUESDAY);
    }

    public void setTuesday(Day tuesday) {
        this.tuesday = tuesday;
    }

    public Day getWednesday() {
        return wednesday.setDayOfWeekIndex(Calendar.WEDNESDAY);
    }

    public void setWednesday(Day wednesday) {
        this.wednesday = wednesday;
    }

    public Day getThursday() {
        return thursday.setDayOfWeekIndex(Calendar.THURSDAY);
    }

    public void setThursday(Day thursday) {
        this.thursday = thursday;
    }

    public Day getFriday() {
        return friday.setDayOfWeekIndex(Calendar.FRIDAY);
    }

    public void setFriday(Day friday) {
        this.friday = friday;
    }

    public Day getSaturday() {
        return saturday.setDayOfWeekIndex(Calendar.SATURDAY);
    }

    public void setSaturday(Day saturday) {
        this.saturday = saturday;
    }

    public Day getSunday() {
        return sunday.setDayOfWeekIndex(Calendar.SUNDAY);
    }

    public void setSunday(Day sunday) {
        this.sunday = sunday;
    }

    /**
     * Walks forward from today's Calendar.DAY_OF_WEEK, wrapping from SATURDAY (7) back to SUNDAY
     * (1). Starting on a Friday gives Fri, Sat, Sun, Mon, Tue, Wed, Thu.
     */
    public List<Day> getDeliveryDays() {
        GregorianCalendar calendar = new GregorianCalendar();
        int today = calendar.get(Calendar.DAY_OF_WEEK);

        int weekday = today;
        List<Day> days = new ArrayList<>(NUMBER_OF_DAYS);
        for (int i = 0; i < NUMBER_OF_DAYS; i++) {
            // The wrap check runs before the lookup, so the post-increment past 7 never reaches
            // getDay.
            if (weekday > Calendar.SATURDAY) weekday = Calendar.SUNDAY;
            days.add(getDay(weekday++));
        }
        return days;
    }

    /**
     * The base is midnight today in the default time zone. Each slot's minute count is added as
     * milliseconds, and the base moves forward by AlarmManager.INTERVAL_DAY for each day. A slot
     * at minute 555 today becomes midnight plus 33,300,000 ms. Minutes past 1440 from an overnight
     * day land on the next calendar day.
     */
    public List<Long> getAllIntervalsForDeliveryDays(){
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);

        int msInMinutes = 60 * 1000;

        List<Day> deliveryDays = getDeliveryDays();
        long dayMs = calendar.getTimeInMillis();
        List<Long> orderIntervals = new ArrayList<>();

        for (Day d : deliveryDays) {
            for (Integer i : d.getDeliveryIntervals()) {
                orderIntervals.add(dayMs + i * msInMinutes);
            }
            dayMs += AlarmManager.INTERVAL_DAY;
        }

        return orderIntervals;
    }

    /**
     * Maps a Calendar day constant to its Day through the stamping getters. Any value outside
     * SUNDAY..SATURDAY returns null.
     */
    public Day getDay(int weekday) {
        switch (weekday) {
            case Calendar.MONDAY:
                return getMonday();
            case Calendar.TUESDAY:
                return getTuesday();
            case Calendar.WEDNESDAY:
                return getWednesday();
            case Calendar.THURSDAY:
                return getThursday();
            case Calendar.FRIDAY:
                return getFriday();
            case Calendar.SATURDAY:
                return getSaturday();
            case Calendar.SUNDAY:
                return getSunday();
        }
        return null;
    }

    public static class Day implements Serializable {

        public int dayOfWeekIndex;
        public double open;
        public double close; // Can be 24:00 = 1440 minutes. If close is smaller than open the store is open through midnight.

        public Day(double open, double close) {
            super();
            this.open = open;
            this.close = close;
        }

        public Day setDayOfWeekIndex(int dayOfWeekIndex) {
            this.dayOfWeekIndex = dayOfWeekIndex;
            return this;
        }

        /**
         * Returns slot start minutes, beginning at the first quarter hour at or after open and
         * continuing while the start stays below close minus one interval. Open 540 and close 600
         * give 540, 555, 570. When close is below open, 1440 is added to close in place, so 22:00
         * to 02:00 (1320, 120) becomes 1320..1560 and yields 1320 through 1530. Later calls see
         * the shifted close and skip the addition.
         */
        public List<Integer> getDeliveryIntervals() {
            if (close < open) {
                close += 24 * 60;
            }

            List<Integer> orderIntervals = new ArrayList<>();

            for (double i = findNextQuarter(open); i < close - ORDER_INTERVAL_IN_MINUTES; i += ORDER_INTERVAL_IN_MINUTES) {
                orderIntervals.add((int) i);
            }

            return orderIntervals;
        }

        /**
         * Rounds a minute count up to the next quarter hour. For 545 (9:05) the remainder is 5 and
         * the first larger quarter is 15, so 555 is returned. Values already on a quarter come
         * back unchanged, and the 60 in the list catches remainders above 45.
         */
        private double findNextQuarter(double m) {
            int minutes = (int) m % 60;
            List<Integer> quarters = new ArrayList<>(Arrays.asList(0, 15, 30, 45, 60));
            if (quarters.contains(minutes))
                return m;

            for (int min : quarters) {
                if (min > minutes)
                    return m + (min - minutes);
            }

            return m;
        }
    }
}
