/*
 * Builds a dialog with two snapping wheels, one for delivery days and one for time slots within
 * the chosen day. create() drops past delivery times, groups the rest by start of day and fills
 * both wheels. Each wheel's scroll listener finds the centred entry, restyles it, updates
 * selectedDay or selectedTime and passes selectedTime to the listener. Moving to another day
 * rebuilds the time wheel through resetTimePicker, indexed by the day wheel position minus one
 * into sortedDays(). create() needs at least one future delivery time, since it reads the first
 * sorted day.
 */
package nl.galraren.android.bestellen.views;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.PickerAdapter;
import nl.galraren.android.bestellen.helpers.DeliveryTimeHelper;
import nl.galraren.android.bestellen.models.DeliveryDateTime;

public class DeliveryDateTimePickerDialog {
    /**
     * Start of the current day, fixed when this object is built; compared with day keys to
     * recognise today.
     */
    private final long today = DeliveryTimeHelper.getStartOfDay(System.currentTimeMillis());
    /**
     * Time entry with value 0, shown only when the store is open; a selectedTime of 0 stands for
     * it.
     */
    private final DeliveryDateTime zsm = new DeliveryDateTime("Zo snel mogelijk", 0L);
    /**
     * Padding entry placed at both ends of each wheel, so real entries start at adapter index 1.
     */
    private final DeliveryDateTime dummy = new DeliveryDateTime();

    private boolean isStoreOpen;
    private List<Long> deliveryIntervals;
    /**
     * Maps each start-of-day key to that day's future delivery times; a HashMap has no order, so
     * sortedDays() supplies it.
     */
    private Map<Long, List<Long>> deliveryIntervalsPerDay;

    private RecyclerView datePicker;
    private RecyclerView timePicker;
    private DeliveryDateTimeListener listener;
    private PickerAdapter timePickerAdapter;
    private PickerAdapter datePickerAdapter;
    /**
     * Adapter positions of the currently centred entries; both start at 0, the leading dummy, so
     * the first real snap counts as a change.
     */
    private int dayPosition;
    private int timePosition;

    /**
     * Selected time in milliseconds, or 0 for the zsm entry; this is what the listener receives.
     */
    private long selectedTime;
    private long selectedDay;

    public DeliveryDateTimePickerDialog(DeliveryDateTimeListener listener) {
        this.listener = listener;
    }

    public Dialog create(final AppCompatActivity activity, boolean isStoreOpen, List<Long> deliveryTimes) {
        this.isStoreOpen = isStoreOpen;
        this.deliveryIntervals = deliveryTimes;
        // Must run before the wheels are filled, since getDayLabels and getTimeLabels read this
        // map.
        this.deliveryIntervalsPerDay = bucketIntervalsPerDay(deliveryIntervals);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_delivery_date_time_picker);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        final LinearLayout layout = dialog.findViewById(R.id.dialog_container);
        layout.setClipToOutline(true);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A top margin of 55% of the screen height pushes the container into the lower part: on a
        // 2000 px tall screen it starts 1100 px down.
        params.setMargins(0, (int) (height * 0.55), 0, 0);
        layout.setLayoutParams(params);


        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(lp);


        // Only dismisses; the choice has already reached the listener while the wheels scrolled.
        dialog.findViewById(R.id.add_delivery_time).setOnClickListener(v -> dialog.dismiss());

        datePicker = dialog.findViewById(R.id.date_picker);
        timePicker = dialog.findViewById(R.id.time_picker);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Each wheel takes half the screen width and a fixed 166 dp height converted to pixels.
        layoutParams.width = width / 2;
        layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 166, activity.getResources().getDisplayMetrics());

        datePicker.setLayoutParams(layoutParams);
        timePicker.setLayoutParams(layoutParams);

        RecyclerView.LayoutManager layoutManagerDate = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        datePicker.setLayoutManager(layoutManagerDate);

        datePickerAdapter = new PickerAdapter();
        datePicker.setAdapter(datePickerAdapter);
        datePicker.setTag("date");

        // Day wheel order: dummy, one entry per sorted day, dummy.
        datePickerAdapter.addItem(dummy);
        datePickerAdapter.addItems(getDayLabels());
        datePickerAdapter.addItem(dummy);

        SnapHelper dateSnapHelper = new LinearSnapHelper();
        dateSnapHelper.attachToRecyclerView(datePicker);
        dayPosition = 0;

        datePicker.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position = getScrolledCenterView(dateSnapHelper, layoutManagerDate, recyclerView, dayPosition);
                // Only another day refills the time wheel. Subtract one to skip the leading dummy
                // and get the index into sortedDays().
                if (position != dayPosition) {
                    dayPosition = position;
                    resetTimePicker(dayPosition - 1);
                }
            }
        });

        RecyclerView.LayoutManager layoutManagerTime = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        timePicker.setLayoutManager(layoutManagerTime);
        timePickerAdapter = new PickerAdapter();
        timePicker.setAdapter(timePickerAdapter);
        timePicker.setTag("time");

        timePickerAdapter.addItem(dummy);

        // Initial time wheel for the first day: zsm first when the store is open, then every slot
        // of that day; unlike resetTimePicker, no slots are dropped here.
        if (isStoreOpen) {
            timePickerAdapter.addItem(zsm);
        }

        // Throws when there are no future delivery times, as sortedDays() is then empty.
        timePickerAdapter.addItems(getTimeLabels(sortedDays().get(0)));
        timePickerAdapter.addItem(dummy);

        SnapHelper timeSnapHelper = new LinearSnapHelper();
        timeSnapHelper.attachToRecyclerView(timePicker);
        timePosition = 0;

        timePicker.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                timePosition = getScrolledCenterView(timeSnapHelper, layoutManagerTime, recyclerView, timePosition);
            }
        });

        dialog.create();
        return dialog;
    }

    /**
     * Serves both wheels, told apart by the tag set in create(). The snap helper's current view
     * gives the centred adapter position. Only when it differs from the previous position does the
     * method restyle (previous entry grey at 14 sp, new one black at 18 sp), update the selection
     * and notify the listener. It always returns the current position, which the caller stores as
     * the new previous one.
     */
    private int getScrolledCenterView(SnapHelper linearSnapHelper, RecyclerView.LayoutManager layoutManager, RecyclerView recyclerView, int previousScrolledPosition) {
        View centerView = linearSnapHelper.findSnapView(layoutManager);
        int position = recyclerView.getChildAdapterPosition(centerView);
        String tag = recyclerView.getTag().toString();
        PickerAdapter adapter = (PickerAdapter) recyclerView.getAdapter();
        DeliveryDateTime deliveryDateTime = adapter.getItem(position);

        if (previousScrolledPosition != position) {

            View previousCenterView = recyclerView.getLayoutManager().findViewByPosition(previousScrolledPosition);

            if (previousCenterView != null && (previousCenterView instanceof TextView)) {
                TextView textView = (TextView) previousCenterView;
                textView.setTextColor(Color.parseColor("#ff737373"));
                textView.setTextSize(14);
            }

            if (centerView != null && (centerView instanceof TextView)) {
                TextView textView = (TextView) centerView;
                textView.setTextColor(Color.BLACK);
                textView.setTextSize(18);
            }

            switch (tag) {

                case "date":
                    selectedDay = deliveryDateTime.value;

                    // Another day, or today while the store is closed, defaults to its first slot.
                    // Today at an open store defaults to 0, the value of zsm.
                    if (selectedDay != today || !isStoreOpen) {
                        selectedTime = getTimeLabels(selectedDay).get(0).value;
                    } else {
                        selectedTime = 0;
                    }

                    break;

                case "time":
                    selectedTime = deliveryDateTime.value;
                    break;

            }

            // The listener gets only the time, also after a day change, where the time was just
            // reset above.
            if (listener != null) {
                listener.onDeliveryDateTimeSelected(selectedTime);
            }
        }

        return position;
    }

    /**
     * Walks the times in list order and groups runs that share a start of day, skipping times
     * before now; currentDay 0 means no run has started. Example: today 10:00 and 10:15, then
     * tomorrow 09:00, give {today: [10:00, 10:15], tomorrow: [09:00]}. A day that returns after
     * another day starts a new list that replaces its earlier one, so input must be ascending. An
     * empty or all-past list gives an empty map.
     */
    private Map<Long, List<Long>> bucketIntervalsPerDay(List<Long> deliveryTimes) {
        long currentTime = System.currentTimeMillis();

        List<Long> deliveryTimesPerDay = new ArrayList<>();
        Map<Long, List<Long>> deliveryTimesPerDayBucket = new HashMap<>();

        long currentDay = 0;

        for (long deliveryTime : deliveryTimes) {

            if (deliveryTime < currentTime) {
                continue;
            }

            long day = DeliveryTimeHelper.getStartOfDay(deliveryTime);

            if (currentDay == 0) {
                currentDay = day;
            } else if (currentDay != day) {
                // The list always holds at least one time here, since each pass that sets
                // currentDay also adds a time.
                if (deliveryTimesPerDay.size() > 0) {
                    deliveryTimesPerDayBucket.put(currentDay, deliveryTimesPerDay);
                    deliveryTimesPerDay = new ArrayList<>();
                    currentDay = day;
                }
            }

            deliveryTimesPerDay.add(deliveryTime);
        }

        // Stores the last run, which the loop itself never closes.
        if (deliveryTimesPerDay.size() > 0) {
            deliveryTimesPerDayBucket.put(currentDay, deliveryTimesPerDay);
        }

        return deliveryTimesPerDayBucket;
    }

    /**
     * Rebuilt from the map keys on each call and sorted ascending; index i matches day wheel
     * position i + 1.
     */
    private List<Long> sortedDays() {
        Set<Long> days = deliveryIntervalsPerDay.keySet();
        List<Long> sortedDays = new ArrayList<>();
        sortedDays.addAll(days);
        Collections.sort(sortedDays);
        return sortedDays;
    }

    private ArrayList<DeliveryDateTime> getDayLabels() {
        ArrayList<DeliveryDateTime> dates = new ArrayList<>();

        for (long day : sortedDays()) {
            dates.add(new DeliveryDateTime(DeliveryTimeHelper.formatDay(day), day));
        }

        return dates;
    }

    private ArrayList<DeliveryDateTime> getTimeLabels(long dayKey) {
        ArrayList<DeliveryDateTime> times = new ArrayList<>();

        // dayKey must be a key of the map, otherwise get returns null and the loop throws.
        for (long time : deliveryIntervalsPerDay.get(dayKey)) {
            times.add(new DeliveryDateTime(DeliveryTimeHelper.formatInterval(time), time));
        }

        return times;
    }

    /**
     * newDayPosition indexes sortedDays(), not the day wheel adapter.
     */
    private void resetTimePicker(int newDayPosition) {
        timePickerAdapter.clear();
        timePickerAdapter.addItem(dummy);

        long newDayKey = sortedDays().get(newDayPosition);


        ArrayList<DeliveryDateTime> times = getTimeLabels(newDayKey);

        // Only the first day, and only when it is today, can get the zsm entry; other days always
        // list all their slots.
        if (newDayPosition == 0 && newDayKey == today) {
            // Today, check if user can order now!

            long firstTimePickerTime = deliveryIntervals.get(0);

            // Checks the first raw interval, before past ones were filtered out. Example: with the
            // store open and that interval past, today's 12:00, 12:15, 12:30, 12:45 and 13:00
            // leave only 13:00 after zsm.
            if (isStoreOpen && firstTimePickerTime < System.currentTimeMillis()) {
                timePickerAdapter.addItem(zsm);

                // Drop the first (up to four) intervals of today
                for (int i = 4; i > 0 && times.size() > 0; i--) {
                    times.remove(0);
                }
            }
        }

        timePickerAdapter.addItems(times);
        timePickerAdapter.addItem(dummy);
        // Scrolls back to the top and preselects index 1: zsm when it was added, else the first
        // slot; with neither, it is the trailing dummy.
        timePicker.getLayoutManager().scrollToPosition(0);
        selectedTime = timePickerAdapter.getItem(1).value;
    }

    /**
     * Receives a time in milliseconds, or 0 for the zsm entry.
     */
    public interface DeliveryDateTimeListener {
        void onDeliveryDateTimeSelected(long value);
    }
}
