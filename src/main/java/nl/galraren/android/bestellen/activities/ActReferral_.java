/*
 * Concrete referral activity that binds views and click handlers and then hands control to
 * afterViews. onCreate makes this instance's notifier current while init_ injects prefs and
 * storage and registers the activity as a listener. It restores the previous notifier and inflates
 * the layout. Each setContentView call notifies the listener, so onViewChanged looks up the views,
 * attaches click listeners and calls afterViews. IntentBuilder_ starts this activity from a
 * context, a platform fragment or a support fragment, optionally for a result.
 */
package nl.galraren.android.bestellen.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.helpers.Storage_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActReferral_ extends ActReferral implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier that holds the listener registered in init_ and is fired by every
     * setContentView variant.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While this notifier is current, registerOnViewChangedListener in init_ adds the activity
        // to onViewChangedNotifier_ and not to whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so prefs and storage are already set when the base class
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restores the notifier that was current before, so later registrations elsewhere are
        // unaffected.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here fires notifyViewChanged through the overridden setContentView, so views
        // are bound and afterViews runs at the end of onCreate.
        setContentView(R.layout.activity_referral);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged, through HasViews, to look up each bound view.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        storage = Storage_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView variant notifies, so views and listeners are bound again whenever
        // the content is replaced.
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

    /**
     * Entry points that return a builder for an intent targeting this class; the overload decides
     * where a result is delivered.
     */
    public static ActReferral_.IntentBuilder_ intent(Context context) {
        return new ActReferral_.IntentBuilder_(context);
    }

    public static ActReferral_.IntentBuilder_ intent(Fragment fragment) {
        return new ActReferral_.IntentBuilder_(fragment);
    }

    public static ActReferral_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActReferral_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id missing from the layout leaves the field null; only the two click targets are
        // null-checked before listeners are set.
        linkTextView = (TextView) hasViews.internalFindViewById(R.id.link_text_view);
        descriptionTextView = (TextView) hasViews.internalFindViewById(R.id.description_text_view);
        referralClaimCount = (TextView) hasViews.internalFindViewById(R.id.referral_claim_count);
        referralClaimCountAmount = (TextView) hasViews.internalFindViewById(R.id.referral_claim_count_amount);
        View view_invite_friends_button = hasViews.internalFindViewById(R.id.invite_friends_button);
        if (linkTextView != null) {
            linkTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActReferral_.this.onLinkTextClick();
                }
            });
        }
        if (view_invite_friends_button != null) {
            view_invite_friends_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActReferral_.this.inviteFriendsButtonClicked();
                }
            });
        }
        // Called last, so afterViews sees every bound view and every click listener.
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                // The toolbar home item goes to homeClicked and consumes the event; any other item
                // falls through to the base class.
                homeClicked();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ActReferral_.IntentBuilder_> {

        /**
         * At most one of these is set, depending on the constructor used, so startForResult can
         * return the result to that fragment.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActReferral_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for building the intent.
            super(fragment.getActivity(), ActReferral_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActReferral_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries in order a support fragment, a platform fragment and an activity context, and
            // otherwise does a plain start.
            if (fragmentSupport_ != null) {
                // This branch passes no options, unlike the other branches.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an activity cannot receive a result, so the
                        // request code is not used here.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }
    }
}
