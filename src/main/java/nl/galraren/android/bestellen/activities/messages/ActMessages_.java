/*
 * Subclass of ActMessages that supplies its preferences and view fields and routes framework
 * callbacks to the parent's handlers. In onCreate it builds the preferences object and registers
 * itself for view-change notice, then, after the parent's onCreate, sets the messages layout.
 * Setting the layout fires onViewChanged, which looks up the swipe layout, recycler view and
 * placeholder and then calls afterViews. The nested builder makes the Intent that opens this
 * screen from a context or from either kind of fragment.
 */
package nl.galraren.android.bestellen.activities.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.views.MyRecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActMessages_ extends ActMessages
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; each setContentView overload calls it, so the view fields are looked
     * up again whenever the content view changes.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped for this instance's one around init_ and the parent's
        // onCreate, so the listener registration in init_ lands on this instance; the previous
        // notifier is put back straight after.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the parent's onCreate is what triggers onViewChanged; the view
        // fields stay null until this line runs.
        setContentView(R.layout.activity_messages);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if the caller's T does not match the view, the ClassCastException
        // surfaces where the result is assigned.
        return (T) findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    public static ActMessages_.IntentBuilder_ intent(Context context) {
        return new ActMessages_.IntentBuilder_(context);
    }

    public static ActMessages_.IntentBuilder_ intent(Fragment fragment) {
        return new ActMessages_.IntentBuilder_(fragment);
    }

    public static ActMessages_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActMessages_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; afterViews runs only after all
        // three fields are assigned.
        messagesSwipeRefreshLayout = hasViews.internalFindViewById(R.id.messages_swipe_refresh_layout);
        messagesRecyclerView = hasViews.internalFindViewById(R.id.messages_recycler_view);
        placeholder = hasViews.internalFindViewById(R.id.placeholder);
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by request code: 1039 goes to onOrderStatusResult and 1779 to
        // onPlannedOrderCancelledResult, with only the result code passed on; other codes get no
        // handling beyond the parent's.
        switch (requestCode) {
            case 1039:
                onOrderStatusResult(resultCode);
                break;
            case 1779:
                onPlannedOrderCancelledResult(resultCode);
                break;
        }
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActMessages_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActMessages_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActMessages_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch route by priority: support fragment (without the options bundle), then
            // platform fragment, then an Activity context; a plain context cannot receive results,
            // so it starts the activity normally and the request code is dropped.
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
