/*
 * Subclass of ActAccount that does the wiring its annotations ask for. onCreate installs this
 * instance's view-change notifier, registers the activity with it, then restores the previous
 * notifier. Each setContentView call fires that notifier, and onViewChanged then looks up the five
 * views by id, attaches the phone-row click handler and finally calls afterViews.
 * getProfilePicture is re-routed through the UI-thread executor. IntentBuilder_ builds start
 * intents from a context, a platform fragment or a support fragment.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.facebook.drawee.view.SimpleDraweeView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActAccount_
    extends ActAccount
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier, so onViewChanged is only triggered by this activity's own content
     * changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerOnViewChangedListener in init_ registers with whichever notifier is current, so
        // this one must be installed first. The previous notifier is restored afterwards, leaving
        // any outer notifier untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the fields and runs afterViews,
        // so afterViews starts only after the base onCreate has finished.
        setContentView(R.layout.activity_account);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: the caller's target type must match the view at that id, or a
        // ClassCastException occurs at the assignment.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // Assigns the inherited prefs field before super.onCreate runs.
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies, so any later call rebinds all fields and runs
        // afterViews again.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A field stays null if the layout lacks its id; only accountItemPhone is null-checked
        // before use.
        accountProfilePicture = (SimpleDraweeView) hasViews.internalFindViewById(R.id.account_profile_picture);
        accountItemPhone = (LinearLayout) hasViews.internalFindViewById(R.id.account_item_phone);
        accountItemPhoneText = (TextView) hasViews.internalFindViewById(R.id.account_item_phone_text);
        accountItemUsername = (EditText) hasViews.internalFindViewById(R.id.account_item_username);
        accountItemEmail = (EditText) hasViews.internalFindViewById(R.id.account_item_email);

        if (accountItemPhone != null) {
            accountItemPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActAccount_.this.accountItemPhone();
                }
            });
        }

        // Runs last, so afterViews always sees the freshly bound fields.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is consumed here by homeClicked before ActAccount's own handler sees it; every other
        // item is passed on through super.
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void getProfilePicture() {
        // Runs the actual implementation on the UI thread
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                // With zero delay, the superclass body is handed to the UI-thread executor without
                // a timer, so getProfilePicture may be called from any thread.
                ActAccount_.super.getProfilePicture();
            }
        }, 0L);
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, by the matching constructor;
         * startForResult checks them so the result is routed back to that fragment.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;

        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ActAccount_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ActAccount_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActAccount_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of checks is support fragment, then platform fragment, then activity. For
            // example, a builder made from a Service context ends in the last branch, where
            // requestCode is ignored and no result comes back.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }
}
