/*
 * Signs a user in, either through a Facebook sub-activity or with email and password, then sends
 * them to the next screen based on their account state. Both paths show the shared progress
 * dialog, call the Backend, save the response and its user through Storage on the main thread, and
 * end in checkValidation, which picks the next screen and finishes this activity. A failure on
 * either path goes through handleError, which hides the dialog and also logs out of the Facebook
 * SDK.
 */
package nl.galraren.android.bestellen.activities.auth;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.Application;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_login)
@OptionsMenu(R.menu.act_login)
public class ActLogin extends BaseActivity {

  @ViewById
  protected EditText loginEmail;
  @ViewById
  protected EditText loginPassword;

  @Bean
  protected Storage storage;

  private ProgressDialog progressDialog;

  /**
   * Request code for the Facebook sub-activity. onActivityResult in ActLogin_ switches on the
   * literal 12345, so the two values must stay equal.
   */
  private static final int FACEBOOK_LOGIN = 12345;

  @Override
  @AfterViews
  protected void afterViews() {
    super.afterViews();

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.login));
    }

    // Created once here and shared by both login paths. It is shown before each request, then
    // dismissed by either checkValidation or handleError, so a request that ends either way hides
    // it.
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage("Inloggen...");

    Application.trackView(getString(R.string.screen_login));
  }

  @Click(R.id.login_facebook)
  protected void loginFacebook() {
    Application.trackEvent(getString(R.string.cat_login), getString(R.string.action_cta_click), getString(R.string.label_facebook_login));
    // The result comes back through onActivityResult with requestCode FACEBOOK_LOGIN and reaches
    // onLoggedInWithFacebook.
    FacebookLoginActivity_.intent(this).startForResult(FACEBOOK_LOGIN);
  }

  @OnActivityResult(FACEBOOK_LOGIN)
  void onLoggedInWithFacebook(int resultCode, @OnActivityResult.Extra String accessToken, @OnActivityResult.Extra String facebookUserId) {
    // Any result code other than RESULT_OK does nothing and leaves the form usable. The token and
    // id arrive as null if the result carried no extras.
    if (resultCode == RESULT_OK) {
      progressDialog.show();
      facebookToAPILogin(accessToken, facebookUserId);
    }
  }

  @Click(R.id.login_forgot_password)
  protected void forgotPassword() {
    Application.trackEvent(getString(R.string.cat_login), getString(R.string.action_cta_click), getString(R.string.label_forgot_password));
    ActPasswordReset_.intent(this).start();
  }

  protected void facebookToAPILogin(final String accessToken, String facebookUserId) {
    final LoginRequest request = new LoginRequest(accessToken, facebookUserId);
    // Sends the stored birthday, or an empty string when none was saved.
    request.birthday = prefs.userBirthday().getOr("");

    // observeOn moves the callbacks to the main thread so they can touch the dialog and start
    // activities. AutoDispose drops the subscription when the activity's lifecycle ends, so
    // neither callback runs on a destroyed screen.
    Backend.getInstance(this).loginFacebook(request).observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(
        response -> {
          Application.trackEvent("authentication", "login", "facebook");

          // Only this path saves the Facebook profile, alongside the login response and its user.
          storage.saveObject(new FacebookUser(Profile.getCurrentProfile()));
          storage.saveObject(response);
          storage.saveObject(response.getUser());

          checkValidation(response.getUser());
        },
        this::handleError);
  }

  protected void accountToAPILogin(AccountLoginRequest request) {
    Backend.getInstance(this).loginAccount(request).observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this))).subscribe(
        response -> {
          Application.trackEvent("authentication", "login", "manual");

          storage.saveObject(response);
          storage.saveObject(response.getUser());

          checkValidation(response.getUser());
        },
        this::handleError
    );
  }

  @Override
  public void handleError(Throwable e) {
    progressDialog.dismiss();
    // Clears the Facebook SDK session so it is not left signed in after the backend login failed.
    LoginManager.getInstance().logOut();
    super.handleError(e);
  }

  /**
   * Ends every successful login. A validated user goes to the store list. Otherwise, a user with a
   * non-empty phone number goes to number confirmation, and one with a null or empty number goes
   * to number input. In all three cases the result is RESULT_OK and this activity finishes.
   */
  protected void checkValidation(UserResponse response) {
    progressDialog.dismiss();

    // Runs after the new response has been saved and before the next screen opens.
    Backend.resetHeaders(this);

    if (response.validated) {
      startActivity(new Intent(this, ActStores_.class));
      overridePendingTransition(0, 0);
    } else {
      if (response.phoneNumber != null && !response.phoneNumber.isEmpty()) {
        ActNumberConfirmation_.intent(this).start();
        overridePendingTransition(0, 0);
      } else {
        ActNumberInput_.intent(this).start();
        overridePendingTransition(0, 0);
      }
    }

    setResult(RESULT_OK);
    finish();
  }

  @OptionsItem(R.id.action_done)
  protected void done() {
    String email = this.loginEmail.getText().toString();
    String password = this.loginPassword.getText().toString();

    // Only emptiness is checked here; no format check is made on the address.
    if (email.length() == 0) {
      new MaterialDialog.Builder(this)
          .title("Foutieve invoer")
          .content("E-mail adres niet ingevuld")
          .positiveText(getString(R.string.ok))
          .show();
      return;
    }

    // Passwords under five characters are rejected. An empty one gets the not-filled message,
    // "abcd" (length 4) gets the too-short message, and "abcde" passes.
    if (password.length() < 5) {
      String content;
      if (password.length() == 0) {
        content = "Wachtwoord niet ingevuld";
      } else {
        content = "Wachtwoord is te kort";
      }

      new MaterialDialog.Builder(this)
          .title("Foutieve invoer")
          .content(content)
          .positiveText(getString(R.string.ok))
          .show();
      return;
    }

    AccountLoginRequest request = new AccountLoginRequest(email, password);

    progressDialog.show();
    accountToAPILogin(request);
  }

  @OptionsItem(android.R.id.home)
  protected void home() {
    finish();
  }
}
