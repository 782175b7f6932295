/*
 * Polls the backend after a payment until the package shows it as paid, then opens the order
 * status screen and clears the stored shopping cart. Each check is started through
 * checkPaymentStatus, which the subclass delays by three seconds. Every unpaid reply or error
 * schedules the next check and counts toward timesTried. When the count reaches MAX_TRIES, or the
 * server reports the package cancelled, a dialog sends the user back to the stores screen.
 */
package nl.galraren.android.bestellen.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.ProgressBar;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.afollestad.materialdialogs.MaterialDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.activities.messages.ActOrderStatus_;
import nl.galraren.android.bestellen.activities.stores.ActStores_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.Package;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_payment_return)
public class ActPaymentReturn extends BaseActivity
{
    /**
     * With a 3 s delay before every call, the dialog appears on the 30th call, so at most 29
     * backend requests are made over roughly 90 seconds plus response times.
     */
    private static int MAX_TRIES = 30;

    @Extra
    String packageId;


    @ViewById
    ProgressBar progressBar;

    @Bean
    Storage storage;

    private int timesTried = 0;

    @Override
    @AfterViews
    protected void afterViews()
    {
        super.afterViews();
        // Starts the polling loop; packageId must already be set from the intent extras.
        checkPaymentStatus();
    }

    @UiThread(delay = 3000)
    void checkPaymentStatus()
    {
        timesTried++;
        if (timesTried >= MAX_TRIES) {
            // The delayed call can arrive after the screen is gone, so the dialog is only built
            // while the activity still exists.
            if (!isDestroyed()) {
                new MaterialDialog.Builder(this)
                        .content("Er is iets foutgegaan met je betaling, probeer het later nog een keer")
                        .positiveText(getString(R.string.ok)).onPositive((dialog, action) -> {
                    ActStores_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                    finish();
                }).show();
            }

            return;
        }
        // AutoDispose ties the subscription to the activity lifecycle, so a reply arriving after
        // destruction is not delivered to this handler.
        Backend.getInstance(this)
                .getPackage(packageId)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe((aPackage) -> {
                    // Paid means both a positive amount and a paidAt timestamp after the epoch; if
                    // either check fails, polling continues.
                    if (aPackage.getAmountPaid() > 0 && aPackage.getPaidAt().getTime() > 0) {
                        Adjust.trackEvent(new AdjustEvent(getResources().getString(R.string.purchase_complete)));
                        ActOrderStatus_.intent(this).aPackage(aPackage).start();
                        // finish() only schedules the close, so the cart removal below still runs;
                        // the stored cart is deleted and null is passed to
                        // ShoppingCartViewModel.update.
                        finish();
                        storage.deleteObject(ShoppingCart.class);
                        new ShoppingCartViewModel().update(null);
                    } else {
                        if (aPackage.status == Package.STATE_CANCELLED_SERVER) {
                            // Setting the counter to the limit makes the next call, after its
                            // delay, show the error dialog instead of polling further.
                            timesTried = MAX_TRIES;
                            checkPaymentStatus();
                        } else {
                            checkPaymentStatus();
                        }
                    }
                }, this::handleError);
    }

    /**
     * Errors retry and count toward MAX_TRIES like unpaid responses, until the screen is destroyed.
     */
    @Override
    public void handleError(Throwable e)
    {
        //  just try again
        if (!isDestroyed()) checkPaymentStatus();
    }

    private void returnToStores()
    {
        Intent intent = new Intent(this, ActStores_.class);
        // clear the activities on top of the stores screen
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
