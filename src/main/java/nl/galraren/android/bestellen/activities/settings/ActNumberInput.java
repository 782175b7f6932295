/*
 * Screen where the user enters a phone number and may pick a country prefix; confirming sends the
 * combined number to the backend and then opens the number confirmation screen. Each edit of the
 * phone field re-runs a length check that enables or disables the confirm button, and
 * getCodeAndNumber relies on that check to never see an empty input. The chosen country code comes
 * back as an activity result under request code COUNTRY_CODE. It replaces the default prefix in
 * selectedCountryCode, which later completes the number sent to the backend.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.UserEditRequest;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.helpers.Storage;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_number_input)
public class ActNumberInput extends BaseActivity {
    @ViewById
    protected Button numberInputConfirm;
    @ViewById
    protected EditText numberInputPhone;
    @ViewById
    protected TextView inputCountry;
    private Storage storage;

    /**
     * Inclusive bounds on the raw input length, counting every character, a leading plus included.
     */
    private static final int VALID_INPUT_LENGTH_MIN = 8;
    private static final int VALID_INPUT_LENGTH_MAX = 12;
    /**
     * Request code for the country picker; the result handler below is keyed to the same value.
     */
    private static final int COUNTRY_CODE = 9977;
    private static final String DEFAULT_COUNTRY_CODE = "+31";

    /**
     * Prefix used to complete numbers; only a successful country pick changes it.
     */
    private String selectedCountryCode = DEFAULT_COUNTRY_CODE;

    @AfterViews
    protected void init() {
        storage = Storage.getInstance(this);
        setActionbar();
        // The pref flag makes the screen-view event fire only the first time, not on every visit,
        // for as long as the flag stays stored.
        if ((!prefs.trackedRegisterStep2().getOr(false))) {
            prefs.trackedRegisterStep2().put(true);
            Application.trackView(getString(R.string.screen_register_step2));
        }
    }

    @AfterTextChange
    protected void numberInputPhone(Editable s, TextView tv) {
        // Example: "0612345678" has length 10, within 8..12, so the button is enabled; a 7- or
        // 13-character entry disables it. The characters are not checked to be digits.
        if (isNumberLegit(s.toString())) {
            numberInputConfirm.setEnabled(true);
        } else {
            numberInputConfirm.setEnabled(false);
        }
    }

    @Click(R.id.number_input_confirm)
    protected void numberInputConfirm() {
        Application.trackEvent(getString(R.string.register_step2),
            getString(R.string.action_cta_click),
            getString(R.string.label_confirm_number));
        editUser();
    }

    private boolean isNumberLegit(String number) {
        return number.length() >= VALID_INPUT_LENGTH_MIN && number.length() <= VALID_INPUT_LENGTH_MAX;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_right_into_screen, R.anim.slide_right_out_screen);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_right_into_screen, R.anim.slide_right_out_screen);
    }

    private void setActionbar() {
        Class parent = null;
        try {
            // The extra holds a class name. If it is absent, Class.forName receives null and
            // throws; the exception is swallowed, parent stays null and the Up button stays off.
            // Only a parent of ActSettings turns it on.
            parent = Class.forName(super.getIntent().getStringExtra("PARENT"));
        } catch (Exception ignored) {
        }
        if (parent == ActSettings.class) {
            ActionBar actionBar = getSupportActionBar();
            if (null != actionBar) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    protected void editUser() {
        UserEditRequest userEditRequest = new UserEditRequest();
        userEditRequest.phoneNumber = getCodeAndNumber();

        // Uses the id of the UserResponse kept in storage. On success, the returned user replaces
        // the stored one before the confirmation screen opens; failures go to handleError. The
        // subscription is tied to this activity's lifecycle.
        Backend.getInstance(this)
            .editUser(storage.getObject(UserResponse.class).id, userEditRequest)
            .observeOn(AndroidSchedulers.mainThread())
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
            .subscribe(user -> {
                storage.saveObject(user);
                ActNumberConfirmation_.intent(this).start();
                overridePendingTransition(R.anim.slide_left_into_screen, R.anim.no_change);
            }, this::handleError);
    }

    private String getCodeAndNumber() {
        String numberInput = numberInputPhone.getText().toString();

        // charAt(0) needs a non-empty field. This holds because the button can only be enabled for
        // 8 or more characters.
        String firstCharacter = String.valueOf(numberInput.charAt(0));
        if (firstCharacter.equals("0")) {
            // The first character is a zero here, so replaceFirst swaps exactly that leading zero:
            // "0612345678" with "+31" gives "+31612345678".
            return numberInput.replaceFirst("0", selectedCountryCode);
        } else if (firstCharacter.equals("+")) {
            // Already carries a plus prefix, so it is used exactly as typed.
            return numberInput;
        } else {
            // Neither a plus nor a leading zero: with the default code, "612345678" becomes
            // "+31612345678".
            return String.format("%s%s", selectedCountryCode, numberInput);
        }
    }

    @Click(R.id.input_country)
    void onInputCountryClick() {
        Application.trackEvent(getString(R.string.register_step2a),
            getString(R.string.action_general),
            getString(R.string.label_change_country));
        ActCountryCodes_.intent(this).startForResult(COUNTRY_CODE);
    }

    @OnActivityResult(COUNTRY_CODE)
    void onActivityResult(int result, @OnActivityResult.Extra String countryName, @OnActivityResult.Extra String countryCode) {
        // A cancelled pick, or an empty name or code, leaves both the label and
        // selectedCountryCode unchanged.
        if (result == Activity.RESULT_OK && !TextUtils.isEmpty(countryName) && !TextUtils.isEmpty(countryCode)) {
            // The label and the analytics value are the name and the code joined by a single
            // space.
            String value = String.format("%s %s", countryName, countryCode);
            inputCountry.setText(value);
            Application.trackEvent(getString(R.string.register_step2a),
                getString(R.string.action_general),
                value);
            selectedCountryCode = countryCode;
        }
    }
}
