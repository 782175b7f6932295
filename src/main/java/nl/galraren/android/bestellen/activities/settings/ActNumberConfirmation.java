/*
 * Second phone-registration screen: it shows the stored user's number, enables Confirm only when
 * exactly four characters are typed, and sends the code to the backend. On success, the stored
 * user is marked validated and the stores screen opens with the back stack cleared. Tapping the
 * explanatory text offers to resend the code, which sends the current phone number through
 * editUser and stores the account that comes back. Failures clear the input and put a red warning
 * icon on it, and the icon is removed once four characters are typed again. The storage bean holds
 * the UserResponse that each step reads and writes.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.activities.stores.ActStores_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.UserEditRequest;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.helpers.Dialog;
import nl.galraren.android.bestellen.helpers.Storage;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_number_confirmation)
public class ActNumberConfirmation extends BaseActivity {

    //region Extras
    @Extra
    public boolean fromShoppingCart;
    //endregion

    //region Variables
    private UserResponse user;
    //endregion

    //region UI Components
    @ViewById
    protected TextView numberConfirmationText;

    @ViewById
    protected EditText numberConfirmationVerificationCode;

    @ViewById
    protected Button numberConfirmationConfirm;
    //endregion

    //region Services
    @Bean
    protected Storage storage;
    //endregion

    //region Base methods
    @Override
    @AfterViews
    protected void afterViews() {
        super.afterViews();

        // Loaded here for the text only; confirmCode and doResend read the stored user again
        // rather than using this field.
        user = storage.getObject(UserResponse.class);

        // The phone number is put into the resource string's format, and the result is parsed as
        // HTML.
        numberConfirmationText.setText(Html.fromHtml(String.format(getString(R.string.number_confirmation_text), user.phoneNumber)));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The flag is set before tracking, so the step-3 screen view is tracked only while the
        // flag is still unset.
        if(!prefs.trackedRegisterStep3().getOr(false)) {
            prefs.trackedRegisterStep3().put(true);

            Application.trackView(getString(R.string.screen_register_step3));
        }
    }
    //endregion

    //region Actions
    @AfterTextChange
    protected void numberConfirmationVerificationCode(Editable editable, TextView view) {
        // Only a length of exactly 4 enables Confirm; 3 or 5 characters leave it disabled.
        // Reaching 4 also removes the warning icon set by handleError.
        if (editable.length() == 4) {
            numberConfirmationConfirm.setEnabled(true);

            numberConfirmationVerificationCode.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            numberConfirmationConfirm.setEnabled(false);
        }
    }

    /**
     * The explanatory text also acts as the resend link. It goes through a confirmation dialog
     * instead of resending at once.
     */
    @Click
    protected void numberConfirmationText() {
        Application.trackEvent(getString(R.string.register_step3a), getString(R.string.action_cta_click), getString(R.string.label_resend_code));

        resendCode();
    }

    @Click
    protected void numberConfirmationConfirm() {
        Application.trackEvent(getString(R.string.register_step3), getString(R.string.action_cta_click), getString(R.string.label_confirm_code));

        confirmCode();
    }
    //endregion

    //region Events and errors
    @OptionsItem(android.R.id.home)
    void clickedBack() {
        // Up navigation explicitly reopens the number-input screen and closes this one, rather
        // than relying on the back stack.
        ActNumberInput_.intent(this).start();

        finish();
    }
    //endregion

    //region API actions

    protected void confirmCode() {
        // Read from storage at call time, so the id and the object that is saved reflect the
        // latest stored user.
        UserResponse user = storage.getObject(UserResponse.class);
        String code = numberConfirmationVerificationCode.getText().toString();

        Backend.getInstance(this).validateNumber(user.id, code)
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(() -> {
                    // Stored as validated, so the next start goes straight to the stores.
                    user.validated = true;
                    storage.saveObject(user);
                    Toast.makeText(this, getString(R.string.number_validated), Toast.LENGTH_LONG).show();

                    Application.trackFacebookEvent(getString(R.string.register_completed));

                    // CLEAR_TOP together with finish removes the registration screens above the
                    // stores screen.
                    ActStores_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                    finish();
                }, this::handleError);
    }

    @Override
    public void handleError(Throwable e) {
        // Clearing the text fires the after-text-change handler with length 0, which disables
        // Confirm until four characters are typed again.
        numberConfirmationVerificationCode.setText("");
        numberConfirmationVerificationCode.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.red_warning), null, null, null);

        super.handleError(e);
    }

    /**
     * Only the positive button starts doResend; the negative button is given no listener.
     */
    protected void resendCode() {
        (new Dialog(this))
                .setMessage(getString(R.string.resend_validation_code))
                .setPositive(getString(R.string.confirm_long), (dialog, which) -> doResend())
                .setNegative(getText(R.string.settings_dialog_cancel), null)
                .show();
    }

    /**
     * Sends an edit with only the stored phone number. The account from the response then replaces
     * the stored user.
     */
    void doResend() {
        UserResponse user = storage.getObject(UserResponse.class);

        UserEditRequest request = new UserEditRequest();
        request.phoneNumber = user.phoneNumber;

        Backend.getInstance(this).editUser(user.id, request)
                .observeOn(AndroidSchedulers.mainThread()).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(account -> {
                    storage.saveObject(account);
                }, this::handleError);
    }
    //endregion
}
