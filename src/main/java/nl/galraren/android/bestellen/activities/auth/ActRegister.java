/*
 * Registration screen with two paths: a Facebook sign-in that returns through an activity result,
 * and a manual form of name, email and password sent from the Next menu item. Both paths build a
 * request with terms marked accepted, the marketing opt-in switch state and any stored birthday.
 * Each request goes through Backend on an Rx chain observed on the main thread, stores the
 * returned UserResponse and its user through Storage, then routes through next. Failures from
 * either path go to handleError, which also logs out of the Facebook login manager. The Next item
 * is enabled only while the form passes the length checks in textChanged.
 */
package nl.galraren.android.bestellen.activities.auth;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.BuildConfig;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.auth.provider.FacebookLoginActivity_;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.activities.settings.ActNumberConfirmation_;
import nl.galraren.android.bestellen.activities.settings.ActNumberInput_;
import nl.galraren.android.bestellen.activities.stores.ActStores_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.AccountLoginRequest;
import nl.galraren.android.bestellen.data.backend.request.LoginRequest;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.FacebookUser;

import org.androidannotations.annotations.AfterTextChange;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_register)
@OptionsMenu(R.menu.act_register)
public class ActRegister extends BaseActivity {

	/**
	 * Request code for the Facebook login activity; the result handler in ActRegister_ compares
	 * against the literal 12345, so both must change together.
	 */
	private static final int FACEBOOK_LOGIN = 12345;
	private static final int TERMS_CODE = 1003;

	@ViewById
	protected EditText registerFirstname;
	@ViewById
	protected EditText registerLastname;
	@ViewById
	protected EditText registerEmail;
	@ViewById
	protected EditText registerPassword;
	@ViewById
	protected TextView textFirstname;
	@ViewById
	protected TextView textSurname;
	@ViewById
	protected TextView textEmail;
	@ViewById
	protected TextView textPassword;
	@ViewById
	protected TextView registerFooter;

	@ViewById
	protected LinearLayout switchWrapper;
	@ViewById
	protected Switch commercialSwitch;

	@ViewById
	protected TextView commercialSwitchExplanation;


	@Bean
	protected Storage storage;
	/**
	 * Created in afterViews and shown only on the Facebook path before the backend call; both next
	 * and handleError dismiss it.
	 */
	private ProgressDialog progressDialog;

	/**
	 * Bound when the options menu is created, which can be after the text watchers first fire, so
	 * textChanged checks it for null.
	 */
	@OptionsMenuItem(R.id.action_next)
	protected MenuItem actionNext;

	@Override
	@AfterViews
	protected void afterViews() {
		super.afterViews();
		ActionBar actionBar = getSupportActionBar();

		if (actionBar != null) {
			actionBar.setTitle(getString(R.string.register));
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Registreer...");

		// Render the footer HTML with clickable links
		registerFooter.setText(Html.fromHtml(getString(R.string.register_footer)));
		registerFooter.setMovementMethod(LinkMovementMethod.getInstance());

		// The opt-in wrapper is only ever made visible here; when the build flag is off it keeps
		// whatever visibility the layout gives it.
		if (BuildConfig.SHOW_REGISTRATION_TOGGLES) {
			switchWrapper.setVisibility(LinearLayout.VISIBLE);
		}

		// Stored preference guard: the first-step screen view and the registration-start event are
		// sent once, not on every visit, until that preference is cleared.
		if (!prefs.trackedRegisterStep1().getOr(false)) {
			prefs.trackedRegisterStep1().put(true);
			Application.trackView(getString(R.string.screen_register_step1));
			Adjust.trackEvent(new AdjustEvent(getResources().getString(R.string.registration_start)));
		}

		// Only switching the opt-in on is tracked, and each time it is turned on the
		// registration-start event is sent again; turning it off sends nothing.
		commercialSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			if (isChecked) {
				Application.trackEvent(getString(R.string.register_step1), getString(R.string.action_cta_click), getString(R.string.label_checkbox_email_optin));
				Adjust.trackEvent(new AdjustEvent(getResources().getString(R.string.registration_start)));
			}
		});
	}

	@Click(R.id.register_facebook)
	protected void registerFacebook() {
		Application.trackEvent(getString(R.string.register_step1), getString(R.string.action_cta_click), getString(R.string.label_facebook_register));
		FacebookLoginActivity_.intent(this).startForResult(FACEBOOK_LOGIN);
	}

	@OnActivityResult(FACEBOOK_LOGIN)
	void onLoggedInWithFacebook(int resultCode, @OnActivityResult.Extra String accessToken, @OnActivityResult.Extra String facebookUserId) {
		// A Facebook login that ends with any code other than RESULT_OK is ignored and leaves the
		// form as it was.
		if (resultCode == RESULT_OK) {
			progressDialog.show();
			facebookToAPILogin(accessToken, facebookUserId);
		}
	}

	protected void facebookToAPILogin(String accessToken, String facebookUserId) {
		LoginRequest request = new LoginRequest(accessToken, facebookUserId);
		// Terms are sent as accepted without a separate check, the opt-in follows the switch at
		// the moment of sending, and a missing stored birthday becomes an empty string.
		request.isTermsAccepted = true;
		request.isCommercialAccepted = commercialSwitch.isChecked();
		request.birthday = prefs.userBirthday().getOr("");

		// The response is handled on the main thread because the callbacks touch views and start
		// activities; AutoDispose ties the subscription to this activity's lifecycle, so it is
		// disposed when the matching lifecycle event arrives.
		Backend.getInstance(this)
				.loginFacebook(request)
				.observeOn(AndroidSchedulers.mainThread())
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(userResponse -> {
					Application.trackEvent("authentication", "register", "facebook");
					// The objects are saved before next runs, because next starts the following
					// screen and finishes this one.
					storage.saveObject(new FacebookUser(Profile.getCurrentProfile()));
					storage.saveObject(userResponse);
					storage.saveObject(userResponse.getUser());
					next(userResponse.getUser());
				}, this::handleError);
	}

	@Override
	public void handleError(Throwable error) {
		progressDialog.dismiss();
		LoginManager.getInstance().logOut();
		super.handleError(error);
	}

	/**
	 * Routing after registration: a validated user goes to the stores, a user without a number to
	 * number input, and anyone else to number confirmation. Each path finishes this screen with no
	 * transition animation, so Back does not return here, and with RESULT_OK, which closes ActStart.
	 */
	private void next(UserResponse user) {
		progressDialog.dismiss();
		setResult(RESULT_OK);

		Backend.resetHeaders(this);

		// validated is checked first, so a validated user goes to the stores even without a phone
		// number; a null or empty number leads to number input.
		if (user.validated) {
			startActivity(new Intent(this, ActStores_.class));
			overridePendingTransition(0, 0);
			finish();
		} else if (user.phoneNumber == null || user.phoneNumber.isEmpty()) {
			ActNumberInput_.intent(this).start();
			overridePendingTransition(0, 0);
			finish();
		} else {
			ActNumberConfirmation_.intent(this).start();
			overridePendingTransition(0, 0);
			finish();
		}
	}

	@OptionsItem(android.R.id.home)
	protected void home() {
		finish();
	}

	@OptionsItem(R.id.action_next)
	protected void menuNext() {
		Application.trackEvent(getString(R.string.register_step1), getString(R.string.action_cta_click), getString(R.string.label_form_register));

		AccountLoginRequest request = new AccountLoginRequest();

		// Field values are sent as typed, without trimming; apart from the enablement rules in
		// textChanged, nothing is validated here.
		request.firstName = registerFirstname.getText().toString();
		request.lastName = registerLastname.getText().toString();
		request.email = registerEmail.getText().toString();
		request.password = registerPassword.getText().toString();
		request.isTermsAccepted = true;
		request.isCommercialAccepted = commercialSwitch.isChecked();
		request.birthday = prefs.userBirthday().getOr("");

		accountToAPIRegister(request);
	}

	/**
	 * Same chain as facebookToAPILogin, except that no progress dialog is shown before the call
	 * and no FacebookUser is stored.
	 */
	protected void accountToAPIRegister(AccountLoginRequest request) {
		Backend.getInstance(this)
				.registerAccount(request)
				.observeOn(AndroidSchedulers.mainThread())
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(userResponse -> {
					Application.trackEvent("authentication", "register", "manual");
					storage.saveObject(userResponse);
					storage.saveObject(userResponse.getUser());
					next(userResponse.getUser());
				}, this::handleError);
	}

	@AfterTextChange({
			R.id.register_firstname,
			R.id.register_lastname,
			R.id.register_email,
			R.id.register_password
	})
	protected void textChanged(TextView textView, Editable editable) {
		// The menu item may not exist yet when a watcher fires early; returning leaves the menu in
		// its initial state until it does.
		if(actionNext == null) {
			return;
		}

		// The password needs at least 6 characters: a length of 5 fails the > 5 test and disables
		// Next, while a length of 6 enables it. The other three fields need one character each.
		if (registerFirstname.getText().length() > 0 && registerLastname.getText().length() > 0 &&
				registerEmail.getText().length() > 0 && registerPassword.getText().length() > 5) {
			actionNext.setEnabled(true);
		} else {
			actionNext.setEnabled(false);
		}
	}
}
