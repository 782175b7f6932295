/*
 * Lets the user enter a payment card in card.io's manual form, then checks it, turns it into a
 * Stripe token, attaches it to a Stripe customer and returns the new card's id to the caller. init
 * starts the scanner, and onActivityResult builds the Card and calls checkCard. On token success,
 * saveCustomer runs off the UI thread, creates or updates the customer and adds the card, then
 * hands off to setResult(String, String) on the UI thread. That method stores the customer id on
 * the backend user and finishes with RESULT_OK. waitDialog is shared by all these steps, and the
 * success and error branches shown dismiss it and reset it to null.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.stripe.android.Stripe;
import com.stripe.android.TokenCallback;
import com.stripe.android.model.Card;
import com.stripe.android.model.Token;
import com.stripe.exception.InvalidRequestException;
import com.stripe.exception.StripeException;
import com.stripe.model.Customer;
import com.stripe.net.RequestOptions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.UserEditRequest;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.helpers.Dialog;
import nl.galraren.android.bestellen.helpers.Storage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_creditcard)
public class ActCreditcard extends BaseActivity {

    //region Variables
    private static final int MY_SCAN_REQUEST_CODE = 1000;

    /**
     * Replaced by a new Card on every scan result; it stays null until the first result arrives,
     * so checkCard's null checks cover a check made before any scan.
     */
    private Card card;
    /**
     * Null means no progress dialog is showing. checkCard only opens one when this is null, and
     * each dismissal resets it so a later attempt can open a new one.
     */
    private ProgressDialog waitDialog;
    //endregion

    //region UI Components
    @ViewById
    protected TextView creditcardCardnumber;

    @ViewById
    protected TextView creditcardExpMonth;

    @ViewById
    protected TextView creditcardExpYear;
    //endregion

    //region Base methods
    @AfterViews
    protected void init() {
        Log.i(getClass().getSimpleName(), "init: ");
        creditcardScan();
    }

    /**
     * A card that passes validateCard goes on to tokenization. Otherwise the activity finishes
     * with RESULT_CANCELED after a toast for the first failing check, in the order number, expiry,
     * CVC. For example, a valid number whose scan had no valid expiry keeps month 0 and gets the
     * date toast. A null card finishes with no toast.
     */
    protected void checkCard() {
        if(waitDialog == null) {
            waitDialog = ProgressDialog.show(this, "", getString(R.string.saving));
            waitDialog.setCancelable(false);
            waitDialog.show();
        }

        if(card != null && card.validateCard()) {
            (new Stripe()).createToken(card, getString(R.string.stripe_api_key_pk), new TokenCallback() {
                @Override
                public void onSuccess(final Token token) {
                    // Only starts the next step: the subclass runs saveCustomer on a background
                    // thread, and the progress dialog stays up until the backend update in
                    // setResult succeeds.
                    saveCustomer(token);
                }

                @Override
                public void onError(Exception error) {
                    Crashlytics.logException(error);

                    // The handleError override below already dismisses and clears waitDialog
                    // before the base handling runs.
                    handleError(error);

                    if(waitDialog != null) {
                        waitDialog.dismiss();
                        waitDialog = null;
                    }
                }
            });
        } else {
            if(waitDialog != null) {
                waitDialog.dismiss();
                waitDialog = null;
            }

            if(card != null) {
                if (!card.validateNumber()) {
                    Toast.makeText(getBaseContext(), getString(R.string.stripe_invalid_number_exception), Toast.LENGTH_SHORT).show();
                } else if (!card.validateExpiryDate()) {
                    Toast.makeText(getBaseContext(), getString(R.string.stripe_invalid_date_exception), Toast.LENGTH_SHORT).show();
                } else if (!card.validateCVC()) {
                    Toast.makeText(getBaseContext(), getString(R.string.stripe_invalid_cvc_exception), Toast.LENGTH_SHORT).show();
                }
            }

            // The activity closes here whichever check failed, so the user has to reopen it to try
            // again.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Runs on a background thread because the Stripe Customer calls block. The description is
     * built as name, " - ", phone number, and it is sent together with the email on both create
     * and update.
     */
    @Background
    void saveCustomer(Token token) {
        Map<String, Object> customerParams = new HashMap<String, Object>();

        Storage storage = Storage.getInstance(this);
        UserResponse user = storage.getObject(UserResponse.class);

        customerParams.put("description", user.getName() + " - " + user.phoneNumber);
        customerParams.put("email", user.email);

        try
        {
            String stripeKeySecret = getString(R.string.stripe_api_key_sk);

            RequestOptions options =
                    RequestOptions.builder().setApiKey(stripeKeySecret).build();

            Customer customer = null;
            if(user.stripeCustomer != null) {
                try {
                    // An InvalidRequestException here leaves customer null, so the branch below
                    // creates a new customer instead of stopping the save.
                    customer = Customer.retrieve(user.stripeCustomer, options);
                } catch (InvalidRequestException e) { }
            }

            // A missing or deleted customer is recreated, an existing one is updated
            if(customer == null || customer.getDeleted() != null && customer.getDeleted()) {
                customer = Customer.create(customerParams, options);
            } else {
                customer = customer.update(customerParams, options);
            }

            // The token id is attached to the customer; the card id returned here is what the
            // caller finally receives as "cardId".
            com.stripe.model.Card stripeCard = customer.createCard(token.getId(), options);

            // The customer id is saved locally before the backend call, so a later save retrieves
            // this customer instead of creating another.
            user.stripeCustomer = customer.getId();
            storage.saveObject(user);

            setResult(customer.getId(), stripeCard.getId());
        } catch (StripeException e) {
            // Covers failures in retrieve (other than InvalidRequestException), create, update and
            // createCard. The activity stays open and shows the message.
            failOnUiThread(e);
        }
    }

    /**
     * Overloads Activity.setResult(int, Intent), which is called inside the lambda. Only
     * stripeCustomer is set on the edit request. The customer id is not put in the result Intent;
     * only the card id is. The AutoDispose binding ties the subscription to this activity's
     * lifecycle.
     */
    @UiThread
    void setResult(String customerId, String cardId) {
        UserResponse user = Storage.getInstance(this).getObject(UserResponse.class);

        UserEditRequest request = new UserEditRequest();
        request.stripeCustomer = customerId;

        Backend.getInstance(this).editUser(user.id, request)
            .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(account -> {
                if(waitDialog != null) {
                    waitDialog.dismiss();
                    waitDialog = null;
                }

                Intent returnIntent = new Intent();
                returnIntent.putExtra("cardId", cardId);
                setResult(RESULT_OK, returnIntent);

                finish();
            });
    }

    /**
     * Unlike the validation path, this path does not finish the activity: the dialog titled with
     * the Stripe message stays on this screen.
     */
    @UiThread
    void failOnUiThread(final StripeException e) {
        if(waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        Crashlytics.logException(e);

        Dialog dialog = new Dialog(this);
        dialog.setTitle(e.getMessage());
        dialog.show();

        Log.w(getClass().getSimpleName(), e);
    }

    /**
     * Dismisses the progress dialog first, so no dialog is left spinning behind the error that the
     * base class shows.
     */
    @Override
    public void handleError(Throwable e) {
        if(waitDialog != null) {
            waitDialog.dismiss();
            waitDialog = null;
        }

        super.handleError(e);
    }
    //endregion

    //region Credit card scan
    protected void creditcardScan() {
        Log.i(getClass().getSimpleName(), "creditcardScan: ");

        Intent scanIntent = new Intent(this, CardIOActivity.class);

        scanIntent.putExtra(CardIOActivity.EXTRA_NO_CAMERA, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_POSTAL_CODE, false);
        scanIntent.putExtra(CardIOActivity.EXTRA_USE_CARDIO_LOGO, true);

        startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }

    /**
     * resultCode is ignored: whether a card was entered is decided only by the presence of
     * EXTRA_SCAN_RESULT.
     */
    @OnActivityResult(MY_SCAN_REQUEST_CODE)
    void onActivityResult(int resultCode, Intent data) {
        Log.i(getClass().getSimpleName(), "onActivityResult: ");

        // Month and year start at 0, which lies outside 1–12, so if the scan gives no valid
        // expiry, validateExpiryDate fails in checkCard.
        card = new Card("", 0, 0, "");

        if(data == null || !data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            Toast.makeText(this, getString(R.string.creditcard_scan_cancelled), Toast.LENGTH_SHORT).show();
            // No result is set, so the caller receives Activity's default RESULT_CANCELED.
            finish();
        } else {
            CreditCard scanResult = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            card.setNumber(scanResult.cardNumber);
            // Only the redacted number is shown on screen; the full number lives only in card.
            creditcardCardnumber.setText(scanResult.getRedactedCardNumber());

            if (scanResult.isExpiryValid()) {
                card.setExpMonth(scanResult.expiryMonth);
                card.setExpYear(scanResult.expiryYear);
                creditcardExpMonth.setText(String.valueOf(scanResult.expiryMonth));
                creditcardExpYear.setText(String.valueOf(scanResult.expiryYear));
            }

            if (scanResult.cvv != null) {
                card.setCVC(scanResult.cvv);
            }

            checkCard();
        }
    }
    //endregion

    //region Back
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Applied after super.onBackPressed so the closing activity slides out to the right.
        overridePendingTransition(R.anim.slide_right_into_screen, R.anim.slide_right_out_screen);
    }
    //endregion
}
