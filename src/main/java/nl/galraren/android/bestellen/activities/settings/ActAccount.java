/*
 * Shows the cached user's name, email, phone number and profile picture, and lets the email be
 * saved back to the backend. Once the views are bound, afterViews reads the stored UserResponse
 * through Storage to fill the fields. It then loads the picture from a Facebook Graph URL built
 * from the stored id and replaces the action bar with a cancel/save bar. Save sends an edit
 * request; on success it copies the sent email into the cached user, stores it and closes the
 * screen. Tapping the phone row opens a separate number-entry screen. Every step reads the user
 * through the same Storage field, so that field must be assigned first.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.facebook.drawee.view.SimpleDraweeView;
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@SuppressLint("Registered")
@EActivity(R.layout.activity_account)
public class ActAccount extends BaseActivity {

    @ViewById
    protected SimpleDraweeView accountProfilePicture;
    @ViewById
    protected EditText accountItemUsername;
    @ViewById
    protected EditText accountItemEmail;
    @ViewById
    protected TextView accountItemPhoneText;
    @ViewById
    protected LinearLayout accountItemPhone;

    /**
     * Assigned in afterViews before any read; getProfileData, getProfilePicture and saveUser all
     * read the cached user through it.
     */
    private Storage storage;

    /*
     * Initialisation after views are initialized
     */
    @Override
    @AfterViews
    protected void afterViews() {
        super.afterViews();

        // Must come before getProfileData, which reads through this field.
        storage = Storage.getInstance(this);

        getProfileData();
        overrideActionbar();

        Application.trackView(getString(R.string.screen_account_contact_info));
    }

    /*
     * Sets the actionbar items
     */
    private void overrideActionbar() {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(this);
        // The bar has no parent yet, so it is inflated with a null root and attached later by
        // setCustomView.
        final View customView = inflater.inflate(R.layout.actionbar_cancel_done, null);
        customView.findViewById(R.id.paypal_save).setOnClickListener(v -> {
            final UserEditRequest request = new UserEditRequest();

            final String email = accountItemEmail.getText().toString();
            // An empty field leaves request.email null, so no email is sent and saveUser keeps the
            // cached one. Only the email field is read here; the username field is never sent.
            if (!email.isEmpty()) {
                request.email = email;
            }

            saveUser(request);
        });
        customView.findViewById(R.id.paypal_cancel).setOnClickListener(v -> {
            // Cancel writes nothing to Storage, and its slide-right animation mirrors the
            // slide-left used when this screen is opened from the phone row pattern.
            finish();
            overridePendingTransition(R.anim.slide_right_into_screen, R.anim.slide_right_out_screen);
        });

        actionBar.setDisplayHomeAsUpEnabled(false);
        // The mask covers custom, title and home, but only DISPLAY_SHOW_CUSTOM is set, so the
        // title and home icon are hidden and the save/cancel view fills the bar.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM, ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_SHOW_HOME);
        actionBar.setCustomView(customView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    /*
     * Retrieves the user
     */
    private void getProfileData() {
        // Reads the locally cached user rather than calling the backend, so the fields show what
        // was last stored.
        final UserResponse user = storage.getObject(UserResponse.class);

        //set user data
        accountItemUsername.setText(user.getName());
        accountItemEmail.setText(user.email);
        accountItemPhoneText.setText(user.phoneNumber);

        getProfilePicture();
    }

    /*
     * Retrieves the picture via Facebook Graph
     */
    @UiThread
    protected void getProfilePicture() {
        final UserResponse user = storage.getObject(UserResponse.class);

        // Requests a 150x150 picture for the stored facebookId; for example, id 42 gives
        // .../42/picture?width=150&height=150.
        final String url = String.format("https://graph.facebook.com/%s/picture?width=150&height=150", user.facebookId);

        accountProfilePicture.setImageURI(Uri.parse(url));
        // The placeholder is shown while the remote image is loading.
        accountProfilePicture.getHierarchy()
                             .setPlaceholderImage(R.drawable.ic_avatar_placeholder);
    }

    /*
     * Saves the user details
     */
    protected void saveUser(final UserEditRequest request) {
        // This same object is changed and written back in the success callback, which keeps the
        // cache in step with what the server accepted.
        final UserResponse user = storage.getObject(UserResponse.class);

        Backend.getInstance(this).editUser(user.id, request)
               .observeOn(AndroidSchedulers.mainThread())
               .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
               .subscribe(response -> {
                   // Mirrors the check in the save listener: null means no email was sent, so the
                   // cached value is left as it is.
                   if (request.email != null) {
                       user.email = request.email;
                   }

                   storage.saveObject(user);
                   finish();
               }, this::handleError);
    }

    /*
     * Starts activity to change phone number
     */
    @Click
    protected void accountItemPhone() {
        final Intent intent = new Intent(this, ActNumberInput_.class);
        // PARENT carries the settings screen's class name to the number-entry screen.
        intent.putExtra("PARENT", ActSettings.class.getName());
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_into_screen, R.anim.slide_left_out_screen);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up closes the screen with the same slide-right animation as cancel; any other item falls
        // through to the base activity.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_right_into_screen, R.anim.slide_right_out_screen);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
