/*
 * The concrete subclass that is actually launched, wrapping the base activity's lifecycle.
 * onCreate installs this instance's view-change notifier around its setup, and each setContentView
 * fires that notifier. The static intent methods return a builder that can start the activity from
 * a Context, a platform Fragment or an androidx Fragment. startForResult routes the result back to
 * whichever of those started it.
 */
package nl.galraren.android.bestellen.activities.auth.provider;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FacebookLoginActivity_
        extends FacebookLoginActivity
        implements HasViews {

    /**
     * Collects listeners registered while it is the current notifier; each setContentView fires
     * them.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current while init_ and super.onCreate run, so anything registering
        // then attaches here. The previous notifier is restored right after, so other instances
        // are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if T does not match the real view type, the ClassCastException appears
        // where the caller uses the result.
        return (T) findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Fires after the content is set, so listeners find the inflated views.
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

    public static FacebookLoginActivity_.IntentBuilder_ intent(Context context) {
        return new FacebookLoginActivity_.IntentBuilder_(context);
    }

    public static FacebookLoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new FacebookLoginActivity_.IntentBuilder_(fragment);
    }

    public static FacebookLoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new FacebookLoginActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Empty: this activity has no extras or injected fields to prepare before super.onCreate.
     */
    private void init_(Bundle savedInstanceState) {
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<FacebookLoginActivity_.IntentBuilder_> {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used, and
         * startForResult checks them in order.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FacebookLoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes its context from fragment.getActivity(), so the fragment must be attached when
            // the builder is made.
            super(fragment.getActivity(), FacebookLoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), FacebookLoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Starting through the fragment makes the result arrive in that fragment's
            // onActivityResult rather than only its activity's.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else if (fragment_ != null) {
                fragment_.startActivityForResult(intent, requestCode, lastOptions);
            } else if (context instanceof Activity) {
                ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
            } else {
                // A plain Context cannot receive results, so requestCode is dropped and the
                // activity is started without one.
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

    }

}
