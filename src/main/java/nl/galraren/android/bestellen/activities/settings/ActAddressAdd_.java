/*
 * Wires the ActAddressAdd tab screen at run time. It fills prefs and copies four intent extras
 * into the base fields: the order-flow flag, the edit flag, the GPS-disabled flag and an address.
 * Once the tabs layout is set, it binds the view pager and tab layout and then runs afterViews.
 * The same order applies as on the other screens: a private notifier is made current, and init_
 * registers with it and injects extras before the base onCreate. The previous notifier is then
 * restored and setContentView fires onViewChanged. IntentBuilder_ sets those extras and starts the
 * screen.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActAddressAdd_
    extends ActAddressAdd
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys must match the literal keys used by IntentBuilder_'s setters, or injectExtras_
     * never sees the values.
     */
    public final static String GPS_DISABLED_EXTRA = "gpsDisabled";
    public final static String ADDRESS_EXTRA = "address";
    public final static String IN_EDIT_MODE_EXTRA = "inEditMode";
    public final static String IS_IN_ORDER_FLOW_EXTRA = "isInOrderFlow";
    /**
     * Only this activity, registered during init_, listens on this notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The earlier current notifier is kept and restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Flags and the address are injected before super.onCreate, so base-class setup already
        // sees them.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The notifier fires from here. activity_tabs must contain view_pager and tab_layout, or
        // those fields are null when afterViews runs.
        setContentView(R.layout.activity_tabs);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Used by onViewChanged for lookups. It returns null for ids missing from the layout.
        return this.findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefs = new Prefs_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView variant notifies after the layout changes, so the pager and tabs are
        // rebound and afterViews runs again.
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

    /**
     * Entry points for callers. A fragment must be attached, since its activity becomes the
     * context.
     */
    public static ActAddressAdd_.IntentBuilder_ intent(Context context) {
        return new ActAddressAdd_.IntentBuilder_(context);
    }

    public static ActAddressAdd_.IntentBuilder_ intent(Fragment fragment) {
        return new ActAddressAdd_.IntentBuilder_(fragment);
    }

    public static ActAddressAdd_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ActAddressAdd_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // No click handlers are bound on this screen; only the two tab views are assigned before
        // afterViews.
        viewPager = ((ViewPager) hasViews.internalFindViewById(R.id.view_pager));
        tabLayout = ((TabLayout) hasViews.internalFindViewById(R.id.tab_layout));
        afterViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow goes to homeClicked and returning true stops further handling.
        if (item.getItemId() == android.R.id.home) {
            this.homeClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void injectExtras_() {
        // Nothing is read when the intent has no extras.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // Each flag is overwritten only when its key is present. An absent flag keeps its
            // value, which is false on first creation.
            if (extras_.containsKey(IS_IN_ORDER_FLOW_EXTRA)) {
                isInOrderFlow = extras_.getBoolean(IS_IN_ORDER_FLOW_EXTRA);
            }
            if (extras_.containsKey(IN_EDIT_MODE_EXTRA)) {
                inEditMode = extras_.getBoolean(IN_EDIT_MODE_EXTRA);
            }
            if (extras_.containsKey(GPS_DISABLED_EXTRA)) {
                gpsDisabled = extras_.getBoolean(GPS_DISABLED_EXTRA);
            }
            if (extras_.containsKey(ADDRESS_EXTRA)) {
                // Cast to Address; a Serializable of another type under this key would fail here.
                address = ((Address) extras_.getSerializable(ADDRESS_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras when the intent is replaced; the tab views are not rebound.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ActAddressAdd_.IntentBuilder_>
    {

        /**
         * At most one fragment reference is set, chosen by the constructor. Both are null for a
         * Context-based builder.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActAddressAdd_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActAddressAdd_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActAddressAdd_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries a support fragment, then a platform fragment, then an Activity context, so the
         * result returns to the starter. A plain Context falls back to startActivity and
         * requestCode goes unused.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores one extra under the key that injectExtras_ reads and returns the
         * builder, so calls chain before startForResult.
         */
        public ActAddressAdd_.IntentBuilder_ isInOrderFlow(boolean isInOrderFlow) {
            return super.extra("isInOrderFlow", isInOrderFlow);
        }

        public ActAddressAdd_.IntentBuilder_ inEditMode(boolean inEditMode) {
            return super.extra("inEditMode", inEditMode);
        }

        public ActAddressAdd_.IntentBuilder_ gpsDisabled(boolean gpsDisabled) {
            return super.extra("gpsDisabled", gpsDisabled);
        }

        public ActAddressAdd_.IntentBuilder_ address(Address address) {
            return super.extra("address", address);
        }

    }

}
