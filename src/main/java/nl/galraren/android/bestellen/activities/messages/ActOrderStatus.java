/*
 * Shows the delivery progress of one package as a list of checked steps with an arrival time, and
 * keeps that view current. afterViews fetches the package and sets up the list. onResume starts a
 * poll that loads the delivery status at once and then every minute, and onPause stops it. getData
 * turns each status response into the planned-now steps with a blinking hour:minute clock, or the
 * planned-later steps with a Dutch date and address, or closes the screen when the order is
 * neither. Tapping a step may cancel the order or open ActStatusTringer_, and returning from that
 * screen triggers another load.
 */
package nl.galraren.android.bestellen.activities.messages;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.ActReferral_;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.activities.stores.ActStatusTringer_;
import nl.galraren.android.bestellen.adapters.OrderStatusAdapter;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.response.OrderStatusResponse;
import nl.galraren.android.bestellen.events.TringerFoundEvent;
import nl.galraren.android.bestellen.helpers.BusHelper;
import nl.galraren.android.bestellen.helpers.Dialog;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.OrderStatus;
import nl.galraren.android.bestellen.models.Package;
import nl.galraren.android.bestellen.models.ReferralBanner;
import nl.galraren.android.bestellen.views.MyRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Intents are built with ActOrderStatus_.intent(...) and launch that subclass, which injects the
 * extras and views and dispatches the clicks, menu items and activity result declared here.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_order_status)
@OptionsMenu(R.menu.act_order_status)
public class ActOrderStatus extends BaseActivity {
    /**
     * Either extra may identify the package. When aPackage is passed, its id replaces packageId in
     * afterViews, so every backend call uses packageId.
     */
    @Extra protected Package aPackage;
    @Extra protected String packageId;

    @ViewById protected SwipeRefreshLayout swipeRefreshLayout;
    @ViewById protected MyRecyclerView recyclerView;
    @ViewById protected ViewGroup bottomViewWrapper;
    @ViewById protected LinearLayout arriveAtOrderStatusPlannedNowLinearLayout, arriveAtOrderStatusPlannedLaterLinearLayout;
    @ViewById protected TextView arriveAtHoursTextView, arriveAtSeparatorTextView, arriveAtMinutesTextView;
    @Bean protected Storage storage;

    /**
     * Request code for ActStatusTringer_. Its result is routed back to onActStatusTringerFinished,
     * which reloads the status.
     */
    private final static int REQUEST_CODE_ACT_STATUS_TRINGER = 1337;
    private OrderStatusAdapter adapter;
    /**
     * Rebuilt on each successful getData: it is cleared, filled by one of the two fill methods,
     * and then handed to the adapter.
     */
    private ArrayList<OrderStatus> orderStatuses = new ArrayList<>();
    private Handler handler = new Handler();
    /**
     * The poll task of the current resume. stopPeriodicRefresh removes exactly this instance from
     * handler.
     */
    private Runnable runnable;
    /**
     * Arrival time from the last status response. It is null until the first successful load.
     */
    private Date etaDate;
    /**
     * orderStatusPlannedNow tells orderStatusClicked whether step index 2 opens the location
     * screen. showErrorAlert is true after a user or resume refresh and false after a background
     * poll, so only the former show error alerts.
     */
    private boolean orderStatusPlannedNow = false, showErrorAlert = false;

    @SuppressLint("CheckResult")
    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();

        // The fetched package replaces aPackage asynchronously. Until it arrives, aPackage is
        // whatever extra was passed, possibly null.
        if (aPackage != null) packageId = aPackage.id;
        updatePackage(pkg -> aPackage = pkg);

        displayHomeButton();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new OrderStatusAdapter(this::orderStatusClicked);
        recyclerView.setAdapter(adapter);

        // Binds the referral banner variable on the refresh container and evaluates it immediately
        // rather than on the next frame.
        final ViewDataBinding binding = DataBindingUtil.bind(swipeRefreshLayout);
        binding.setVariable(BR.banner, new ReferralBanner());
        binding.executePendingBindings();
        // Pull-to-refresh goes through refreshData, so its failures show an error.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void updatePackage(final Consumer<Package> resultCallback) {
        // Fetches the package by packageId and delivers it on the main thread. AutoDispose ends
        // the subscription at the lifecycle event opposite to the one current at subscribe time,
        // so a late result is dropped once the screen is past that point. Failures go to
        // handleError.
        Backend.getInstance(ActOrderStatus.this).getPackage(packageId)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(resultCallback, this::handleError);
    }

    @Override protected void onResume() {
        BusHelper.register(this); // Activate EventBus
        super.onResume();
        // Each resume starts a fresh poll task plus an immediate load.
        startPeriodicRefresh();
    }

    @Override protected void onPause() {
        super.onPause();
        BusHelper.unregister(this); // Deactivate EventBus
        // Stopping here means no background load is scheduled while the screen is paused.
        stopPeriodicRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final TringerFoundEvent tringerFoundEvent) {
        // Any TringerFoundEvent triggers a reload. Its failure alerts only if showErrorAlert is
        // still true from the last manual or resume refresh.
        getData();
    }

    @Click(R.id.referral_banner)
    protected void onReferralBannerClicked() {
        ActReferral_.intent(this).start();
    }

    @Click(R.id.add_to_calendar_button)
    protected void addToCalendarButtonClicked() {
        // Uses the ETA from the last successful load as the event start.
        final Calendar arriveAtCalendar = Calendar.getInstance();
        arriveAtCalendar.setTime(etaDate);

        // The event ends 15 minutes after it starts: 15 * 60 * 1000 = 900000 ms is added.
        // ACTION_EDIT opens the calendar's editor with these values prefilled.
        Intent calendarIntent = new Intent(Intent.ACTION_EDIT)
                .setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, arriveAtCalendar.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, arriveAtCalendar.getTimeInMillis() + (15 * 60 * 1000))
                .putExtra(CalendarContract.Events.TITLE, getString(R.string.calendar_item_title));
        startActivity(calendarIntent);
    }

    @OptionsItem
    protected void shoppingCart() {
        // Passes aPackage as known so far, which may still be null if the fetch in afterViews has
        // not returned.
        ActOrderHistory_.intent(this).aPackage(aPackage).start();
    }

    @SuppressLint("CheckResult")
    private void getData() {
        // Loads the delivery status. The success path clears orderStatuses before filling it, so
        // both fill methods can index their steps from 0.
        Backend.getInstance(this).getDeliveryPackage(packageId)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(ActOrderStatus.this)))
            .subscribe(orderStatusResponse -> {
                orderStatuses.clear();
                swipeRefreshLayout.setRefreshing(false);

                // The ETA arrives in seconds and is scaled to milliseconds; for example, 90
                // becomes 90000 ms.
                etaDate = new Date(orderStatusResponse.etaDate * 1000L);

                // A state of 0 or higher counts as planned now, and a state equal to
                // Package.STATE_PLANNED counts as planned later.
                final boolean plannedNow = orderStatusResponse.packageState >= 0;
                final boolean plannedLater = orderStatusResponse.packageState == Package.STATE_PLANNED;

                // Any other state is treated as cancelled. Polling stops so the dialog is not
                // raised again by the next poll, and confirming finishes the screen with
                // RESULT_OK.
                if (! plannedNow && ! plannedLater) {
                    stopPeriodicRefresh();
                    final Dialog dialog = new Dialog(ActOrderStatus.this);
                    dialog.setMessage(getString(R.string.package_order_status_cancelled_message));
                    dialog.setPositive(getString(R.string.ok), (dialogInterface, which) -> finishActivity());
                    dialog.show();
                    return;
                }

                if (plannedNow) fillOrderStatusesPlannedNow(orderStatusResponse);
                if (plannedLater) fillOrderStatusesPlannedLater(orderStatusResponse);

                // The bottom arrival panel stays hidden until a valid status has been shown once.
                bottomViewWrapper.setVisibility(View.VISIBLE);
                adapter.setItems(orderStatuses);
            }, error -> {
                // The spinner stops either way. Background polls fail silently because they clear
                // showErrorAlert first.
                swipeRefreshLayout.setRefreshing(false);
                if (showErrorAlert) handleError(error);
            });
    }

    private void refreshData() {
        // Marks this load as user-visible so its failure is reported.
        showErrorAlert = true;
        swipeRefreshLayout.setRefreshing(true);
        getData();
    }

    /**
     * Builds the four-step list for immediate delivery and shows the arrival clock. The loop
     * relies on the steps being added in order 0 to 3 to map step1Enabled through step4Enabled
     * onto them. Step 0 shows its description only when showCancel is set, and step 2 only once
     * step3Enabled is set; showing a description is what makes a step clickable in
     * orderStatusClicked.
     */
    private void fillOrderStatusesPlannedNow(@NonNull final OrderStatusResponse orderStatusResponse) {
        orderStatusPlannedNow = true;

        arriveAtOrderStatusPlannedNowLinearLayout.setVisibility(View.VISIBLE);
        arriveAtOrderStatusPlannedLaterLinearLayout.setVisibility(View.GONE);
        orderStatuses.add(new OrderStatus(0, getString(R.string.order_status_step_one_title), getString(R.string.order_status_step_one_description), false, false, 4));
        orderStatuses.add(new OrderStatus(1, getString(R.string.order_status_planned_now_step_two_title), null, false, false, 4));
        orderStatuses.add(new OrderStatus(2, getString(R.string.order_status_planned_now_step_three_title), getString(R.string.order_status_planned_now_step_three_description), false, false, 4));
        orderStatuses.add(new OrderStatus(3, getString(R.string.order_status_planned_now_step_four_title), null, false, false, 4));

        for (int i = 0; i < orderStatuses.size(); i++) {
            final OrderStatus orderStatus = orderStatuses.get(i);

            switch (i) {
                case 0:
                    orderStatus.setChecked(orderStatusResponse.step1Enabled);
                    orderStatus.setShowDescription(orderStatusResponse.showCancel);
                    break;
                case 1:
                    orderStatus.setChecked(orderStatusResponse.step2Enabled);
                    break;
                case 2:
                    orderStatus.setChecked(orderStatusResponse.step3Enabled);
                    orderStatus.setShowDescription(orderStatusResponse.step3Enabled);
                    break;
                case 3:
                    orderStatus.setChecked(orderStatusResponse.step4Enabled);
                    break;
            }
        }

        final Calendar arriveAtCalendar = Calendar.getInstance();
        arriveAtCalendar.setTime(etaDate);

        // Hours are not padded but minutes are. For example, 9:05 shows as "9" and "05", and 14:42
        // as "14" and "42".
        arriveAtHoursTextView.setText(String.valueOf(arriveAtCalendar.get(Calendar.HOUR_OF_DAY)));

        final String minute = String.valueOf(arriveAtCalendar.get(Calendar.MINUTE));
        final String minutes = arriveAtCalendar.get(Calendar.MINUTE) < 10 ? "0" + minute : minute;
        arriveAtMinutesTextView.setText(minutes);

        // Starts the separator blink with a fade-out.
        animateArriveAtSeparatorView(false);
    }

    /**
     * Builds the three-step list for a delivery scheduled later, using the same index mapping as
     * the planned-now list. Step 0 again shows the cancel description when showCancel is set.
     */
    private void fillOrderStatusesPlannedLater(@NonNull final OrderStatusResponse orderStatusResponse) {
        orderStatusPlannedNow = false;

        arriveAtOrderStatusPlannedLaterLinearLayout.setVisibility(View.VISIBLE);
        arriveAtOrderStatusPlannedNowLinearLayout.setVisibility(View.GONE);
        orderStatuses.add(new OrderStatus(0, getString(R.string.order_status_step_one_title), getString(R.string.order_status_step_one_description), false, false, 3));
        orderStatuses.add(new OrderStatus(1, getString(R.string.order_status_planned_later_step_two_title), null, false, false, 3));
        orderStatuses.add(new OrderStatus(2, getString(R.string.order_status_planned_later_step_three_title), null, false, true, 3));

        for (int i = 0; i < orderStatuses.size(); i++) {
            final OrderStatus orderStatus = orderStatuses.get(i);

            switch (i) {
                case 0:
                    orderStatus.setChecked(orderStatusResponse.step1Enabled);
                    orderStatus.setShowDescription(orderStatusResponse.showCancel);
                    break;
                case 1:
                    orderStatus.setChecked(orderStatusResponse.step2Enabled);
                    break;
                case 2:
                    orderStatus.setChecked(orderStatusResponse.step3Enabled);

                    // Set 'description' to the order date and the delivery address
                    final Calendar changeCalendar = Calendar.getInstance();
                    changeCalendar.setTime(etaDate);

                    // "maandag 30 november om 11:00"
                    final SimpleDateFormat dateFormatter = new SimpleDateFormat("EEEE d MMMM' om 'HH:mm", new Locale("NL"));
                    final StringBuilder descriptionBuilder = new StringBuilder();
                    descriptionBuilder.append(dateFormatter.format(changeCalendar.getTime()));
                    // The address line is appended only when aPackage has been loaded. The date
                    // text is formatted in Dutch whatever the device locale.
                    if (aPackage != null) descriptionBuilder.append("\n\n").append("Adres:").append("\n").append(aPackage.getNextWaypoint().getStreet());
                    orderStatus.setDescription(descriptionBuilder.toString());

                    break;
            }
        }
    }

    /**
     * Fades the separator to the target alpha over 2000 ms and, on each end, calls itself with the
     * opposite target. The separator therefore keeps blinking, alternating between fully hidden
     * and fully visible.
     */
    private void animateArriveAtSeparatorView(final boolean animateToVisible) {
        arriveAtSeparatorTextView.animate()
            .alpha(animateToVisible ? 1.0f : 0.0f)
            .setDuration(2000)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animateArriveAtSeparatorView(! animateToVisible);
                }
            });
    }

    /**
     * The first poll runs after 60 s and then reschedules itself every 60 s. refreshData loads at
     * once with error alerts on.
     */
    private void startPeriodicRefresh() {
        if (handler != null) {
            // The task stores itself in runnable so stopPeriodicRefresh can cancel it. Each run
            // polls silently, then schedules the next run 60000 ms later.
            handler.postDelayed(runnable = new Runnable() {
                public void run() {
                    showErrorAlert = false;
                    getData();
                    handler.postDelayed(this, 60000);
                }
            }, 60000);
            refreshData();
        }
    }

    private void stopPeriodicRefresh() {
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    private void orderStatusClicked(final OrderStatus orderStatus) {
        // Only steps whose description is shown react to taps.
        if (! orderStatus.isShowDescription()) return;
        
        // Index 0 asks to cancel the order. Index 2, in planned-now mode only, opens
        // ActStatusTringer_ once a location is known. Other indexes do nothing.
        switch (orderStatus.getIndex()) {
            case 0:
                Dialog.createSimple(this, getString(R.string.cancel_planned_order_dialog))
                        .setNegative(getString(R.string.no), null)
                        .setPositive(getString(R.string.yes), (dialogInterface, which) -> cancelPlannedOrder())
                        .show();
                break;
            case 2:
                if (orderStatusPlannedNow) {
                    if (aPackage != null && aPackage.tringer != null && aPackage.tringer.location != null) {
                        // Tringer is bezig met bezorgen
                        ActStatusTringer_.intent(this)
                                .aPackage(aPackage)
                                .startForResult(REQUEST_CODE_ACT_STATUS_TRINGER);
                    } else {
                        // Een tringer is nog niet toegewezen aan de order, we moeten nog een keer ophalen want misschien wordt er net een tringer toegewezen
                        updatePackage(pkg -> {
                            // Uses the freshly fetched package for the screen without storing it
                            // in aPackage. Without a location, the user is told to wait.
                            if (pkg != null && pkg.tringer != null && pkg.tringer.location != null) {
                                ActStatusTringer_.intent(this)
                                        .aPackage(pkg)
                                        .startForResult(REQUEST_CODE_ACT_STATUS_TRINGER);
                            } else {
                                Dialog.createSimple(this, getString(R.string.awaiting_tringer_location)).show();
                            }
                        });
                    }
                }

                break;
        }
    }

    @OnActivityResult(REQUEST_CODE_ACT_STATUS_TRINGER)
    protected void onActStatusTringerFinished() {
        // Runs for any result code, so returning from the location screen always reloads the
        // status.
        getData();
    }

    @SuppressLint("CheckResult")
    private void cancelPlannedOrder() {
        // The progress dialog is dismissed on both outcomes before anything else is shown.
        final ProgressDialog progressDialog = new ProgressDialog(ActOrderStatus.this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        Backend.getInstance(this).cancelPlannedOrder(packageId)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(() -> {
                progressDialog.dismiss();
                // Any button press closes this screen with RESULT_OK.
                new MaterialDialog.Builder(this)
                    .content(R.string.cancel_planned_order_success_dialog)
                    .positiveText(getString(R.string.ok))
                    .onAny((dialog, which) -> finishActivity())
                    .show();
            }, error -> {
                progressDialog.dismiss();
                handleError(error);
            });
    }

    private void finishActivity() {
        // Both exits for a cancelled order use this method, so a caller waiting for a result gets
        // RESULT_OK either way.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
