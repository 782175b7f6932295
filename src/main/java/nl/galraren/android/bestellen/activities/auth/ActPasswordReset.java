/*
 * Asks the backend to send a password reset email to an address the user types. resetPassword
 * checks the field, wraps the address in a UserEditRequest and hands it to requestNewPassword. On
 * completion, that method shows a confirmation dialog that closes the screen.
 */
package nl.galraren.android.bestellen.activities.auth;

import android.annotation.SuppressLint;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.UserEditRequest;
import nl.galraren.android.bestellen.helpers.Storage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_password_reset)
public class ActPasswordReset extends BaseActivity {

  @ViewById
  protected EditText passwordResetEmail;

  @Bean
  protected Storage storage;

  @Override
  @AfterViews
  protected void afterViews() {
    super.afterViews();

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setTitle("Wachtwoord vergeten");
      actionBar.setDisplayHomeAsUpEnabled(true);
    }

    Application.trackView(getString(R.string.screen_forgot_password));
  }

  @Click(R.id.password_reset_button)
  protected void resetPassword() {
    Application.trackEvent(getString(R.string.login_forgot_password), getString(R.string.action_cta_click), getString(R.string.label_send_email));
    String email = this.passwordResetEmail.getText().toString();
    // Only an empty field is rejected; any non-empty text is sent as typed.
    if (email.length() == 0) {
      new MaterialDialog.Builder(this)
          .title("Foutieve invoer")
          .content("E-adres niet ingevuld")
          .positiveText(getString(R.string.ok))
          .show();
      return;
    }

    // Only the email is set on this request.
    UserEditRequest request = new UserEditRequest();
    request.email = email;

    this.requestNewPassword(request);
  }

  protected void requestNewPassword(final UserEditRequest request) {
    // The call completes without a value. On success the address from the request is shown; on
    // failure the inherited handleError takes over. Callbacks run on the main thread and are
    // dropped when the activity's lifecycle ends.
    Backend.getInstance(this).resetPassword(request)
        .observeOn(AndroidSchedulers.mainThread())
        .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
        .subscribe(
            () -> showSuccessMessage(request.email),
            this::handleError
        );
  }

  protected void showSuccessMessage(String email) {
    new MaterialDialog.Builder(this)
        .title("Wachtwoord vergeten")
        .content(String.format("E-mail is verstuurd naar %s", email))
        .positiveText(getString(R.string.ok))
        .onPositive((dialog, which) -> finish())
        .show();
  }

  @OptionsItem(android.R.id.home)
  protected void home() {
    finish();
  }
}
