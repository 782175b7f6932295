/*
 * Hosts three address-entry pages (house, park and boat) as swipeable tabs and passes location
 * updates to all of them. afterViews builds one house fragment and two map fragments, labelled
 * "Park" and "Boot" with their own layouts, and gives all three the same extras. It puts them in a
 * pager adapter, links the tab strip to the pager and gives each tab a custom title and icon. An
 * existing address labelled "Park" or "Boot" opens on that tab. A RESULT_OK coming back from a
 * screen started here is forwarded to this activity's caller and closes it.
 */
package nl.galraren.android.bestellen.activities.settings;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.LocationAwareActivity;
import nl.galraren.android.bestellen.adapters.ANFragmentPagerAdapter;
import nl.galraren.android.bestellen.fragments.FragAddressAddHouse;
import nl.galraren.android.bestellen.fragments.FragAddressAddHouse_;
import nl.galraren.android.bestellen.fragments.FragAddressAddViaMap;
import nl.galraren.android.bestellen.fragments.FragAddressAddViaMap_;
import nl.galraren.android.bestellen.helpers.KeyboardUtils;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tabs)
public class ActAddressAdd
    extends LocationAwareActivity
    implements TabLayout.OnTabSelectedListener {

    /**
     * Passed unchanged to every page; its label also picks the tab that opens first.
     */
    @Extra
    Address address;
    @Extra
    boolean inEditMode;
    /**
     * Chooses which screen name is tracked, and is passed on to every page.
     */
    @Extra
    boolean isInOrderFlow;
    /**
     * Only the two map pages receive this.
     */
    @Extra
    boolean gpsDisabled;

    @ViewById
    protected ViewPager viewPager;
    @ViewById
    protected TabLayout tabLayout;

    private FragAddressAddHouse houseFragment;
    /**
     * Both map pages share one class and differ only in label and layout.
     */
    private FragAddressAddViaMap parkFragment;
    private FragAddressAddViaMap boatFragment;

    /*
     * Initialisation after views are initialized
     */
    @Override
    @AfterViews
    protected void afterViews() {
        super.afterViews();

        //set toolbar
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        //set fragments
        houseFragment = FragAddressAddHouse_.builder()
                                            .isInOrderFlow(isInOrderFlow)
                                            .inEditMode(inEditMode)
                                            .address(address)
                                            .build();

        parkFragment = FragAddressAddViaMap_.builder()
                                            .label("Park")
                                            .layoutRes(R.layout.fragment_address_add_park)
                                            .isInOrderFlow(isInOrderFlow)
                                            .inEditMode(inEditMode)
                                            .gpsDisabled(gpsDisabled)
                                            .address(address)
                                            .build();

        boatFragment = FragAddressAddViaMap_.builder()
                                            .label("Boot")
                                            .layoutRes(R.layout.fragment_address_add_boat)
                                            .isInOrderFlow(isInOrderFlow)
                                            .inEditMode(inEditMode)
                                            .gpsDisabled(gpsDisabled)
                                            .address(address)
                                            .build();

        // The order of addFragment fixes the tab indices 0, 1 and 2 that setTab and the label
        // check rely on.
        final ANFragmentPagerAdapter adapter = new ANFragmentPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(houseFragment);
        adapter.addFragment(parkFragment);
        adapter.addFragment(boatFragment);

        //set view pager
        viewPager.setAdapter(adapter);
        // With three pages, a limit of 2 keeps every page instantiated whichever tab is shown.
        // onLocationUpdated therefore reaches live fragments, and entered input survives tab
        // switches.
        viewPager.setOffscreenPageLimit(2);

        //set tab layout
        tabLayout.setupWithViewPager(viewPager, true);
        tabLayout.addOnTabSelectedListener(this);

        setTab(0, R.string.tab_house, R.drawable.icon_house);
        setTab(1, R.string.tab_park, R.drawable.icon_park);
        setTab(2, R.string.tab_boat, R.drawable.icon_boat);

        // A null address, or any label other than the two checked, leaves the house tab selected.
        if (address != null) {
            if (address.label.equals("Park")) {
                tabLayout.getTabAt(1).select();
            } else if (address.label.equals("Boot")) {
                tabLayout.getTabAt(2).select();
            }
        }

        if (isInOrderFlow) {
            Application.trackView(getString(R.string.screen_order_choose_address));
        } else {
            Application.trackView(getString(R.string.screen_account_add_address));
        }
    }

    /*
     * Creates a tab by its title and icon
     */
    private void setTab(final int index, final int titleResource, final int iconResource) {
        final View tabView = getLayoutInflater().inflate(R.layout.view_tab, null, false);

        final TextView tabTitle = tabView.findViewById(R.id.tab_title);
        tabTitle.setText(titleResource);

        final ImageView tabIcon = tabView.findViewById(R.id.tab_icon);
        // Multiplying by black turns the icon's colour channels black while keeping its alpha, so
        // every icon draws dark whatever its source colour.
        tabIcon.setColorFilter(ContextCompat.getColor(this, android.R.color.black), PorterDuff.Mode.MULTIPLY);
        tabIcon.setImageResource(iconResource);

        // Replaces the tab's default title and icon with the inflated view.
        tabLayout.getTabAt(index).setCustomView(tabView);
    }

    /*
     * Called when the location was updated, and provides the location
     */
    @Override
    public void onLocationUpdated(final Location location) {
        // Forwarded to all three pages rather than only the visible one, so each has the latest
        // fix when it is shown.
        houseFragment.onLocationUpdated(location);
        parkFragment.onLocationUpdated(location);
        boatFragment.onLocationUpdated(location);
    }

    /*
     * Hides the keyboard when a tab other than the first is selected
     */
    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // Uses the strip's current position; selecting the house tab at index 0 leaves the
        // keyboard as it is.
        if (tabLayout.getSelectedTabPosition() > 0) {
            KeyboardUtils.hide(this);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Any other result code, including a cancel, keeps this screen open so another page can be
        // tried. A success passes its data straight up to this activity's caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public void onTabUnselected(final TabLayout.Tab tab) {
        //not implemented
    }

    @Override
    public void onTabReselected(final TabLayout.Tab tab) {
        //not implemented
    }
}
