/*
 * Concrete subclass of ActOrderStatus that supplies what its annotations declare. It injects
 * prefs, storage and the two intent extras, finds the views by id, attaches the click, menu and
 * activity-result handlers, and offers an intent builder for starting it. In onCreate the extras
 * are injected before super.onCreate, and the later setContentView call notifies onViewChanged,
 * which assigns the views and then runs afterViews. IntentBuilder_ writes extras under the same
 * keys that injectExtras_ reads back.
 */
package nl.galraren.android.bestellen.activities.messages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.helpers.Storage_;
import nl.galraren.android.bestellen.views.MyRecyclerView;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@SuppressLint("Registered")
public final class ActOrderStatus_ extends ActOrderStatus implements HasViews, OnViewChangedListener {

    /**
     * These keys must match in IntentBuilder_ and injectExtras_; changing one without the other
     * loses the extra.
     */
    public static final String A_PACKAGE_EXTRA = "aPackage";
    public static final String PACKAGE_ID_EXTRA = "packageId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so init_ registers this activity as its listener.
        // The previous notifier is restored right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires onViewChanged, which binds the views and runs afterViews, so
        // afterViews happens inside onCreate.
        setContentView(R.layout.activity_order_status);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefs, storage and the extras are already set when the base
     * onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        storage = Storage_.getInstance_(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies, so the views are rebound whichever overload is used.
     */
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    /**
     * A view missing from the layout leaves its field null. The two click targets are wired only
     * when present, and afterViews runs last, once all fields are assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        swipeRefreshLayout = hasViews.internalFindViewById(R.id.swipe_refresh_layout);
        recyclerView = hasViews.internalFindViewById(R.id.recycler_view);
        bottomViewWrapper = hasViews.internalFindViewById(R.id.bottom_view_wrapper);
        arriveAtOrderStatusPlannedNowLinearLayout = hasViews.internalFindViewById(R.id.arrive_at_order_status_planned_now_linear_layout);
        arriveAtOrderStatusPlannedLaterLinearLayout = hasViews.internalFindViewById(R.id.arrive_at_order_status_planned_later_linear_layout);
        arriveAtHoursTextView = hasViews.internalFindViewById(R.id.arrive_at_hours_text_view);
        arriveAtSeparatorTextView = hasViews.internalFindViewById(R.id.arrive_at_separator_text_view);
        arriveAtMinutesTextView = hasViews.internalFindViewById(R.id.arrive_at_minutes_text_view);
        {
            View view_referral_banner = hasViews.internalFindViewById(R.id.referral_banner);
            View view_add_to_calendar_button = hasViews.internalFindViewById(R.id.add_to_calendar_button);
            if (view_referral_banner != null) {
                view_referral_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActOrderStatus_.this.onReferralBannerClicked();
                    }
                });
            }
            if (view_add_to_calendar_button != null) {
                view_add_to_calendar_button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActOrderStatus_.this.addToCalendarButtonClicked();
                    }
                });
            }
        }
        afterViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.act_order_status, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and the shopping cart item are handled and consumed here. Any other item falls
        // through to the base class.
        switch (item.getItemId()) {
            case android.R.id.home: {
                homeClicked();
                return true;
            }
            case R.id.shopping_cart: {
                shoppingCart();
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A missing bundle or key leaves the field as it was, so an intent carrying only packageId
     * keeps aPackage null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(A_PACKAGE_EXTRA)) {
                aPackage = ((nl.galraren.android.bestellen.models.Package) extras_.getSerializable(A_PACKAGE_EXTRA));
            }
            if (extras_.containsKey(PACKAGE_ID_EXTRA)) {
                packageId = extras_.getString(PACKAGE_ID_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // A new intent re-reads the extras, overwriting the fields whose keys it carries.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 1337 is REQUEST_CODE_ACT_STATUS_TRINGER. The result code and data are ignored.
            case 1337:
            ActOrderStatus_.this.onActStatusTringerFinished();
            break;
            default:
            break;
        }
    }

    /**
     * Builds the start intent. The constructor chosen decides which component starts the activity
     * for a result.
     */
    public static class IntentBuilder_
    extends ActivityIntentBuilder<ActOrderStatus_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActOrderStatus_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActOrderStatus_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActOrderStatus_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of preference is support fragment, then framework fragment, then an
            // Activity context. A context that is not an Activity starts the screen without a
            // result, so requestCode has no effect there.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if ((context instanceof Activity)) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ActOrderStatus_.IntentBuilder_ aPackage(nl.galraren.android.bestellen.models.Package aPackage) {
            // Stored as a Serializable extra, which injectExtras_ reads back with getSerializable
            // and casts to Package.
            return super.extra(A_PACKAGE_EXTRA, aPackage);
        }

        public ActOrderStatus_.IntentBuilder_ packageId(String packageId) {
            return super.extra(PACKAGE_ID_EXTRA, packageId);
        }

    }

}
