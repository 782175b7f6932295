/*
 * Common base for the app's activities. It wraps the context for Calligraphy fonts and exposes
 * injected Prefs_ and a lazily fetched default EventBus. It provides the home-button behavior,
 * turns failures into an OK dialog and shows a single yes/no dialog. Subclasses override
 * afterViews and call the protected helpers as needed.
 */
package nl.galraren.android.bestellen.activities.base;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.data.backend.ApiErrorType;
import nl.galraren.android.bestellen.data.backend.response.ErrorResponse;
import nl.galraren.android.bestellen.helpers.Dialog;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@EActivity
public abstract class BaseActivity extends AppCompatActivity {
    @Pref
    protected Prefs_ prefs;

    private EventBus eventBus;
    private MaterialDialog simpleDialog;

    @Override
    protected void attachBaseContext(final Context base) {
        // The wrap must happen in attachBaseContext, before any layout is inflated, to apply to
        // every view of the activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(base));
    }

    /**
     * Subclasses that override this call super first so each level of the hierarchy runs its
     * setup.
     */
    protected void afterViews() {
        // nothing to do, only implemented in the sub classes which need it
    }

    protected void displayHomeButton() {
        // Requires the activity to have a support action bar; getSupportActionBar returns null
        // otherwise.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @OptionsItem(android.R.id.home)
    protected void homeClicked() {
        // Set before going back, so a caller that started this for a result sees a cancel.
        setResult(Activity.RESULT_CANCELED);
        onBackPressed();
    }

    protected EventBus getEventBus() {
        if (eventBus == null) {
            // Fetched once and cached; EventBus.getDefault is the process-wide bus.
            eventBus = EventBus.getDefault();
        }

        return eventBus;
    }

    public void handleError(final Throwable throwable) {
        handleError(ErrorResponse.from(throwable));
    }

    public void handleErrorWithTitle(final Throwable throwable, final String title) {
        handleError(ErrorResponse.from(throwable), title);
    }

    public void handleError(final ErrorResponse errorResponse) {
        handleError(errorResponse, null);
    }

    public void handleError(final ErrorResponse errorResponse, final String title) {
        // type is compared with equals, so getType must not return null.
        final ApiErrorType type = errorResponse.getType();
        Log.i(this.getClass().getSimpleName(),
                String.format("Exception: %s", errorResponse.toString()));

        final Dialog dialog = new Dialog(this);
        dialog.setNeutral(getString(R.string.ok), null);

        // IO, TIMEOUT and UNKNOWN map to fixed strings, while VALIDATION and HTTP show the
        // server's own message. Any other type leaves only the OK button with no message.
        if (type.equals(ApiErrorType.IO)) {
            dialog.setMessage(getString(R.string.api_exception));
        } else if (type.equals(ApiErrorType.TIMEOUT)) {
            dialog.setMessage(getString(R.string.connect_exception));
        } else if (type.equals(ApiErrorType.UNKNOWN)) {
            dialog.setMessage(getString(R.string.unknown_exception));
        } else if (type.equals(ApiErrorType.VALIDATION) || type.equals(ApiErrorType.HTTP)) {
            dialog.setMessage(errorResponse.getMessage());
        }

        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }

        // Showing a dialog can throw when the activity's window is gone, and swallowing that keeps
        // error reporting from crashing the screen.
        try {
            dialog.show();
        } catch (Exception ex) {
            // failures to show the dialog are ignored
        }
    }

    protected void showSimpleYesNoDialog(
            final String title, final String message,
            final MaterialDialog.SingleButtonCallback positiveCallback,
            final MaterialDialog.SingleButtonCallback negativeCallback)
    {
        // Both texts are required; if either is empty, nothing is shown and neither callback runs.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(message)) {
            return;
        }

        // Keeps at most one such dialog: the previous one is dismissed before it is replaced.
        if (simpleDialog != null) {
            simpleDialog.dismiss();
        }

        simpleDialog = new MaterialDialog.Builder(this)
                .title(title)
                .content(message)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .onPositive(positiveCallback)
                .onNegative(negativeCallback)
                .cancelListener(dialogInterface -> {
                    // Cancelling by back or outside tap counts as "no", so negativeCallback must
                    // be non-null whenever the dialog can be cancelled.
                    negativeCallback.onClick(simpleDialog, DialogAction.NEGATIVE);
                })
                .show();
    }
}
