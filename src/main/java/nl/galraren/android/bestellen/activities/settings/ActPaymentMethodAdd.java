/*
 * Lets the user add a payment method by one of three routes: iDEAL directly, PayPal through a
 * Braintree billing agreement, or a card entered in ActCreditcard_. Each route ends in
 * savePayment, which posts a PaymentMethodRequest to the backend and, on success, returns
 * RESULT_OK to the caller and closes the screen. The PayPal route first fetches a client token,
 * then creates the Braintree fragment with a nonce listener, then requests the billing agreement;
 * the resulting nonce arrives in that listener. The isInOrderFlow extra selects which analytics
 * screen and category are logged, and hasIdeal disables the iDEAL button.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.models.PayPalAccountNonce;
import com.braintreepayments.api.models.PayPalRequest;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.PaymentMethodRequest;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.PaymentMethod;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.sharedpreferences.Pref;

@SuppressLint("Registered")
@EActivity(R.layout.activity_payment)
public class ActPaymentMethodAdd extends BaseActivity {

    private static final int REQUEST_CODE_FUTURE_PAYMENT = 1337;
    /**
     * Request code for the card screen; onCCResult is keyed to it.
     */
    private static final int REQUEST_CODE_CC = 1338;

    /**
     * Loading dialog for the token fetch; handleError dismisses it whenever it is set.
     */
    private MaterialDialog materialDialog;
    /**
     * Set by setupBrainTree, or null when the token is rejected. getClientToken checks it before
     * requesting the agreement.
     */
    private BraintreeFragment mBraintreeFragment;

    @Pref
    Prefs_ prefs;
    @Extra
    boolean isInOrderFlow;
    private Storage mStorage;
    /**
     * Defaults to false, which leaves the iDEAL button enabled when the caller passes nothing.
     */
    @Extra
    boolean hasIdeal = false;

    @AfterViews
    void init() {
        // Disabled when the caller reports that iDEAL is already present.
        findViewById(R.id.button_ideal).setEnabled(!hasIdeal);
        mStorage = Storage.getInstance(this);
        if(isInOrderFlow){
            Application.trackView(getString(R.string.screen_order_choose_payment));
        } else {
            Application.trackView(getString(R.string.screen_account_add_paymethod));
        }
    }

    @Click(R.id.button_ideal)
    void onButtonIdealClicked() {
        if(isInOrderFlow) {
            Application.trackEvent(getString(R.string.order_choose_paymethod),
                getString(R.string.action_cta_click),
                getString(R.string.label_pay_method_ideal));
        } else {
            Application.trackEvent(getString(R.string.account_add_paymethod),
                getString(R.string.action_cta_click),
                getString(R.string.label_pay_method_ideal));
        }
        // iDEAL needs no external step; the literal "ideal" is sent as the request's value.
        savePayment(new PaymentMethodRequest(PaymentMethod.IDEAL, "ideal"));
    }

    @Click(R.id.button_paypal)
    void buttonPaypal() {
        if(isInOrderFlow) {
            Application.trackEvent(getString(R.string.order_choose_paymethod),
                getString(R.string.action_cta_click),
                getString(R.string.label_pay_method_paypal));
        } else {
            Application.trackEvent(getString(R.string.account_add_paymethod),
                getString(R.string.action_cta_click),
                getString(R.string.label_pay_method_paypal));
        }
        getClientToken();
    }

    private void getClientToken() {
        // Indeterminate progress dialog, kept in a field so that both the success path and
        // handleError can dismiss it.
        materialDialog = new MaterialDialog.Builder(this).progress(true, 0).content(R.string.loading).build();
        materialDialog.show();
        Backend.getInstance(this)
            .getBraintreeClientToken()
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(clientToken -> {

                // The fragment must exist before requestBillingAgreement uses it, so setup comes
                // first. A token the library rejects leaves no fragment, and its error is shown.
                setupBrainTree(clientToken.getClientToken());
                if (mBraintreeFragment != null) startBillingAgreement();

                materialDialog.dismiss();
            }, this::handleError);
    }

    /**
     * Dismisses the token dialog before the base error handling, so a failed fetch or a rejected
     * token does not leave the spinner showing.
     */
    @Override
    public void handleError(Throwable throwable) {
        if (materialDialog != null) materialDialog.dismiss();

        super.handleError(throwable);
    }

    public void startBillingAgreement() {
        // The request uses the NL locale and a fixed description shown to the payer.
        PayPalRequest billingAgreementRequest = new PayPalRequest()
            .localeCode("NL")
            .billingAgreementDescription("Voor GalraRen gebruik");

        // Needs the mBraintreeFragment set by setupBrainTree; the resulting nonce reaches the
        // listener added there.
        PayPal.requestBillingAgreement(mBraintreeFragment, billingAgreementRequest);
    }

    private void setupBrainTree(String clientToken) {
        try {
            // Creating the fragment throws for a token the library rejects; the catch then clears
            // the field and reports the error.
            mBraintreeFragment = BraintreeFragment.newInstance(this, clientToken);
            // mBraintreeFragment is ready to use!

            mBraintreeFragment.addListener((PaymentMethodNonceCreatedListener) paymentMethodNonce -> {
                // Send nonce to server
                if (paymentMethodNonce instanceof PayPalAccountNonce) {
                    // Only PayPal account nonces are saved, and other nonce types are ignored. The
                    // nonce string becomes the request's value.
                    savePayment(new PaymentMethodRequest(PaymentMethod.PAYPAL, paymentMethodNonce.getNonce()));
                }
            });

        } catch (InvalidArgumentException e) {
            mBraintreeFragment = null;
            handleError(e);
        }
    }

    @Click(R.id.button_credit_card)
    void buttonCreditCard() {
        if(isInOrderFlow) {
            Application.trackEvent(getString(R.string.order_choose_paymethod),
                getString(R.string.action_cta_click),
                getString(R.string.label_pay_method_credit_card));
        } else {
            Application.trackEvent(getString(R.string.account_add_paymethod),
                getString(R.string.action_cta_click),
                getString(R.string.label_pay_method_credit_card));
        }
        ActCreditcard_.intent(this).startForResult(REQUEST_CODE_CC);
    }

    @OnActivityResult(REQUEST_CODE_CC)
    void onCCResult(int resultCode, @OnActivityResult.Extra String cardId) {
        // A cancelled card entry saves nothing. The Stripe card id comes from the result extra
        // "cardId".
        if (resultCode == Activity.RESULT_OK) {
            savePayment(new PaymentMethodRequest(PaymentMethod.CC, cardId));
        }
    }

    private void savePayment(PaymentMethodRequest request) {
        // Local dialog, dismissed on both success and failure of the save.
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage("Opslaan...");
        progress.show();

        Backend.getInstance(this)
            .addPaymentMethod(request)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(paymentMethod -> {
                progress.dismiss();
                // Tells the caller that a method was added; the saved method itself is not passed
                // back.
                setResult(Activity.RESULT_OK);
                finish();
            }, e -> {
                progress.dismiss();
                // handleError also dismisses the token dialog if one was created earlier.
                handleError(e);
            });
    }
}
