/*
 * Wraps the map-based address fragment so that its arguments, views, click handlers and threading
 * are filled in around the Android lifecycle. onCreate registers this object with its own notifier
 * and copies the arguments Bundle into fields. onViewCreated then fires that notifier, so
 * onViewChanged looks up the search view and both buttons, attaches click handlers and calls init.
 * Address lookups and position updates are pushed onto a background executor, while setAddress and
 * showAddressNotFound are handed to the main thread, so results found in the background can still
 * touch views. builder() returns a chainable builder that stores the arguments and creates this
 * subclass.
 */
package nl.galraren.android.bestellen.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SearchView;

import com.google.android.gms.maps.model.LatLng;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Address;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FragAddressAddViaMap_
    extends FragAddressAddViaMap
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys written by FragmentBuilder_ and read back by injectFragmentArguments_, so both
     * sides must use the same constant.
     */
    public final static String LABEL_ARG = "label";
    public final static String LAYOUT_RES_ARG = "layoutRes";
    public final static String IS_IN_ORDER_FLOW_ARG = "isInOrderFlow";
    public final static String IN_EDIT_MODE_ARG = "inEditMode";
    public final static String GPS_DISABLED_ARG = "gpsDisabled";
    public final static String ADDRESS_ARG = "address";
    /**
     * Root view returned by the parent's onCreateView; it is null before the view exists and after
     * onDestroyView, and in those windows internalFindViewById returns null.
     */
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static current notifier is swapped for this fragment's own so that the registration
        // in init_ lands on it; the previous one is restored afterwards so objects created later
        // are not registered here.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Guards lookups made while no view exists; every caller in onViewChanged null-checks the
        // result.
        if (contentView_ == null) {
            return null;
        }
        return ((T)(contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // There is no fallback inflation here: whatever the parent returns is kept, and if that is
        // null every later lookup yields null and no click handler gets attached.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the view references lets the destroyed hierarchy be collected while the
        // fragment object itself may live on; searchView is assigned again by the next
        // onViewChanged.
        contentView_ = null;
        searchView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read during onCreate before super.onCreate runs, so the parent already
        // sees label, layoutRes and the other fields there.
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewChanged runs only after the parent has finished its own onViewCreated work.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The cast assumes search_view is a SearchView; an id missing from the layout gives null
        // instead.
        searchView = ((SearchView) hasViews.internalFindViewById(R.id.search_view));
        View _view_location_button = hasViews.internalFindViewById(R.id.location_button);
        View _view_address_map_next = hasViews.internalFindViewById(R.id.address_map_next);
        if (_view_location_button!= null) {
            _view_location_button.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onLocationButtonClick();
                }

            }
            );
        }
        if (_view_address_map_next!= null) {
            _view_address_map_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    nextStep();
                }

            }
            );
        }
        // init is called last so that searchView and both click handlers are already in place when
        // it runs.
        init();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        if (args_!= null) {
            // Each field is overwritten only when its key is present; an absent key leaves the
            // field's existing value, so a builder chain that never calls gpsDisabled keeps that
            // field's default.
            if (args_.containsKey(LABEL_ARG)) {
                label = args_.getString(LABEL_ARG);
            }
            if (args_.containsKey(LAYOUT_RES_ARG)) {
                layoutRes = args_.getInt(LAYOUT_RES_ARG);
            }
            if (args_.containsKey(IS_IN_ORDER_FLOW_ARG)) {
                isInOrderFlow = args_.getBoolean(IS_IN_ORDER_FLOW_ARG);
            }
            if (args_.containsKey(IN_EDIT_MODE_ARG)) {
                inEditMode = args_.getBoolean(IN_EDIT_MODE_ARG);
            }
            if (args_.containsKey(GPS_DISABLED_ARG)) {
                gpsDisabled = args_.getBoolean(GPS_DISABLED_ARG);
            }
            if (args_.containsKey(ADDRESS_ARG)) {
                // This is the app's models Address, a different type from the
                // android.location.Address taken by setAddress.
                address = ((Address) args_.getSerializable(ADDRESS_ARG));
            }
        }
    }

    @Override
    void setAddress(final android.location.Address address, final boolean moveCamera) {
        // The parent's setAddress is handed to the main thread, which lets background lookups call
        // this method and still update views.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragAddressAddViaMap_.super.setAddress(address, moveCamera);
            }

        }
        , 0L);
    }

    @Override
    void showAddressNotFound() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FragAddressAddViaMap_.super.showAddressNotFound();
            }

        }
        , 0L);
    }

    @Override
    void onPositionUpdated(final LatLng position) {
        // The parent's work runs off the main thread; any Throwable is passed to the default
        // uncaught exception handler rather than vanishing inside the executor.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FragAddressAddViaMap_.super.onPositionUpdated(position);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void findAddressByPosition(final double latitude, final double longitude, final boolean moveCamera) {
        // latitude, longitude and moveCamera are captured as finals so the background task uses
        // the values from this call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FragAddressAddViaMap_.super.findAddressByPosition(latitude, longitude, moveCamera);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void findAddressByName(final String name) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FragAddressAddViaMap_.super.findAddressByName(name);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Each setter writes one key into args and returns this for chaining, and build creates this
     * subclass so argument injection and view wiring take place. For example
     * builder().label("Home").isInOrderFlow(true).build() gives a fragment whose label and
     * isInOrderFlow are set in onCreate while the other four fields keep their defaults.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, FragAddressAddViaMap>
    {


        @Override
        public FragAddressAddViaMap build() {
            FragAddressAddViaMap_ fragment_ = new FragAddressAddViaMap_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ label(String label) {
            args.putString(LABEL_ARG, label);
            return this;
        }

        public FragmentBuilder_ layoutRes(int layoutRes) {
            args.putInt(LAYOUT_RES_ARG, layoutRes);
            return this;
        }

        public FragmentBuilder_ isInOrderFlow(boolean isInOrderFlow) {
            args.putBoolean(IS_IN_ORDER_FLOW_ARG, isInOrderFlow);
            return this;
        }

        public FragmentBuilder_ inEditMode(boolean inEditMode) {
            args.putBoolean(IN_EDIT_MODE_ARG, inEditMode);
            return this;
        }

        public FragmentBuilder_ gpsDisabled(boolean gpsDisabled) {
            args.putBoolean(GPS_DISABLED_ARG, gpsDisabled);
            return this;
        }

        public FragmentBuilder_ address(Address address) {
            args.putSerializable(ADDRESS_ARG, address);
            return this;
        }

    }

}
