package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.karumi.dexter.MultiplePermissionsReport;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.BaseApplication;
import nl.galraren.android.bestellen.BuildConfig;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.LocationAwareActivity;
import nl.galraren.android.bestellen.activities.messages.ActMessages_;
import nl.galraren.android.bestellen.activities.settings.ActNumberConfirmation_;
import nl.galraren.android.bestellen.activities.settings.ActNumberInput_;
import nl.galraren.android.bestellen.activities.settings.ActSettings_;
import nl.galraren.android.bestellen.adapters.StoreAdapter;
import nl.galraren.android.bestellen.comparators.StoreComparator;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.RegisterDeviceRequest;
import nl.galraren.android.bestellen.data.backend.response.ErrorResponse;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.events.ListEndReachedEvent;
import nl.galraren.android.bestellen.helpers.BusHelper;
import nl.galraren.android.bestellen.helpers.Dialog;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.helpers.StoreConverter;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.FlashMessage;
import nl.galraren.android.bestellen.models.Location;
import nl.galraren.android.bestellen.models.ReferralBanner;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;
import nl.galraren.android.bestellen.views.FlashScreenDialog;
import nl.galraren.android.bestellen.views.MyRecyclerView;
import nl.galraren.android.bestellen.views.ShoppingCartView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home screen: the stores near the device, with the store promotion and the referral banner above
 * them and the cart bar below. It also registers the device for push messages, shows unseen flash
 * messages and claims a referral code it was started with.
 */
@SuppressLint("Registered")
@EActivity(R.layout.activity_stores)
public class ActStores extends LocationAwareActivity {

    private static final String TAG = "ActStores";
    private static final int FIRST_PAGE = 1;

    @Pref
    Prefs_ prefs;

    @Extra
    String referralToken;

    @ViewById
    protected TextView emptyText;
    @ViewById
    protected MyRecyclerView storesRecyclerView;
    @ViewById
    protected SwipeRefreshLayout storesSwipeRefreshLayout;
    @ViewById
    protected ShoppingCartView storesShoppingCart;
    @ViewById
    protected Toolbar toolbar;

    private Storage storage;
    private StoreAdapter adapter;
    private final List<Store> stores = new ArrayList<>();
    /**
     * Null until the first location is known. The first one loads the list; later ones are used by
     * a refresh.
     */
    private Location location;
    private int page;
    private boolean loading;
    private boolean lastPageReached;

    @AfterViews
    @Override
    protected void afterViews() {
        storage = Storage.getInstance(this);
        setSupportActionBar(toolbar);

        storesRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        storesRecyclerView.setAdapter(adapter = new StoreAdapter(this::onStoreClicked, this::onBannerClicked));
        storesSwipeRefreshLayout.setOnRefreshListener(this::loadStores);
        // Asks for location permission, once the list is ready; the stores load when a location
        // arrives.
        super.afterViews();

        ShoppingCartViewModel vm = ViewModelProviders.of(this).get(ShoppingCartViewModel.class);
        vm.getCurrentShoppingCart().observe(this, shoppingCart -> storesShoppingCart.setValues());

        registerDevice(storage.getObject(UserResponse.class));
        reloadProfile();
        getFlashMessages();
        claimReferral();

        Application.trackView(getString(R.string.screen_home));
    }

    @Override
    protected void onStart() {
        super.onStart();
        BusHelper.register(this);
    }

    @Override
    public void onStop() {
        // Registered only while visible, so list ends of screens above this one are not taken as
        // its own.
        BusHelper.unregister(this);
        super.onStop();
    }

    @Override
    public void onLocationUpdated(android.location.Location deviceLocation) {
        boolean first = location == null;
        location = new Location(deviceLocation.getLatitude(), deviceLocation.getLongitude());
        if (first) {
            loadStores();
        }
    }

    @Override
    public void onPermissionsChecked(final MultiplePermissionsReport report) {
        super.onPermissionsChecked(report);
        // Without the permission no location comes, so the stores are listed around the user's
        // stored address.
        if (!report.areAllPermissionsGranted() && location == null) {
            UserResponse user = storage.getObject(UserResponse.class);
            location = new Location(user.addressLat, user.addressLng);
            loadStores();
        }
    }

    protected void loadStores() {
        if (location == null) {
            stopRefresh();
            return;
        }

        storesSwipeRefreshLayout.setRefreshing(true);
        page = FIRST_PAGE;
        lastPageReached = false;
        getStores();
    }

    private void getStores() {
        loading = true;
        final boolean firstPage = page == FIRST_PAGE;
        Backend.getInstance(this)
                .getStores(location, page)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(result -> onStores(result, firstPage), throwable -> {
                    loading = false;
                    stopRefresh();
                    handleError(throwable);
                });
    }

    private void onStores(List<Store> result, boolean firstPage) {
        loading = false;
        stopRefresh();
        // An empty page ends the paging.
        lastPageReached = result.isEmpty();

        List<Store> pageStores = new ArrayList<>();
        for (Store store : result) {
            // Unpacked, every category of a store is listed as a store of its own.
            if (BuildConfig.UNPACK_STORE) {
                pageStores.addAll(StoreConverter.getStoresFromCategories(store));
            } else {
                pageStores.add(store);
            }
        }
        Collections.sort(pageStores, new StoreComparator());

        if (firstPage) {
            stores.clear();
            stores.addAll(pageStores);

            List<Object> items = new ArrayList<>();
            items.add(new ReferralBanner());
            items.addAll(pageStores);
            // Passed as List<?> so the adapter's notifying setItems is the one called, not its
            // base's plain setter.
            adapter.setItems((List<?>) items);

            setEmptyText(pageStores.isEmpty() ? getString(R.string.stores_empty) : null);
            // Asked after the list is set, which would otherwise drop the banner.
            getPromotions();
        } else {
            stores.addAll(pageStores);
            adapter.addItems(pageStores);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onListEndReached(ListEndReachedEvent event) {
        if (!loading && !lastPageReached && location != null) {
            page++;
            getStores();
        }
    }

    private void getPromotions() {
        Backend.getInstance(this)
                .getPromotions()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(response -> {
                    Banner banner = response.banners.store;
                    // The store list has a row only for banners with at most one product.
                    if (banner != null && banner.products != null && banner.products.size() <= 1) {
                        adapter.setPromotionBanner(banner);
                    }
                }, this::handleError);
    }

    private void getFlashMessages() {
        Backend.getInstance(this)
                .getFlashMessages()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::showFlashMessages, throwable -> Log.w(TAG, "Flash messages not loaded", throwable));
    }

    /**
     * Shows every flash message whose id is not in the seen ids yet; the dialog adds it there.
     */
    private void showFlashMessages(List<FlashMessage> flashMessages) {
        List<String> seenIds = new ArrayList<>(Arrays.asList(TextUtils.split(prefs.seenFlashMessageIds().getOr(""), ",")));
        for (FlashMessage flash : flashMessages) {
            if (!seenIds.contains(String.valueOf(flash.id))) {
                new FlashScreenDialog().showDialog(this, flash, prefs, seenIds);
            }
        }
    }

    /**
     * Claims the code of a referral link once; the token is cleared so a rebind does not claim it
     * again.
     */
    private void claimReferral() {
        if (TextUtils.isEmpty(referralToken)) {
            return;
        }

        final String code = referralToken;
        referralToken = null;
        Backend.getInstance(this)
                .claimReferralCode(code)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(() -> Dialog.createSimple(this, getString(R.string.stores_referral_claimed)).show(), throwable -> {
                    String message = ErrorResponse.from(throwable).getMessage();
                    showErrorDialog(TextUtils.isEmpty(message) ? getString(R.string.unknown_exception) : message);
                });
    }

    private void onStoreClicked(Store store) {
        // A closed store is told once per app start; the store opens after OK, to order for later.
        if (BuildConfig.SHOW_POPUP_WHEN_STORE_IS_CLOSED && !BaseApplication.seenClosedPopup
                && (!store.is_open || store.isClosedToday())) {
            BaseApplication.seenClosedPopup = true;
            new Dialog(this)
                    .setTitle(getString(R.string.stores_closed_title))
                    .setMessage(getString(R.string.stores_closed_message, store.getName()))
                    .setPositive(getString(R.string.ok), (dialog, which) -> openStore(store))
                    .show();
            return;
        }

        openStore(store);
    }

    private void openStore(Store store) {
        ActCategory_.intent(this).store(store).start();
    }

    /**
     * A banner with one product opens that product in the banner's store.
     */
    private void onBannerClicked(Banner banner) {
        if (banner.products == null || banner.products.size() != 1) {
            return;
        }

        for (Store store : stores) {
            if (store.id == banner.storeId) {
                Application.trackEvent(
                        getString(R.string.screen_home),
                        getString(R.string.action_cta_click),
                        getString(R.string.label_banner_store));

                ActProductDetails_.intent(this)
                        .store(store)
                        .product(banner.products.get(0))
                        .fromBanner(true)
                        .start();
                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                return;
            }
        }
    }

    @Click(R.id.dashboard_action_messages)
    void onDashboardActionMessagesClick() {
        ActMessages_.intent(this).start();
    }

    @Click(R.id.dashboard_action_settings)
    void onDashboardActionSettingsClick() {
        ActSettings_.intent(this).start();
    }

    /**
     * Stores the device with its push token, so MyFirebaseMessagingService can send it again when
     * the token changes, and sends it when a token is known already.
     */
    @Background
    protected void registerDevice(UserResponse user) {
        RegisterDeviceRequest request = new RegisterDeviceRequest();
        request.token = FirebaseInstanceId.getInstance().getToken();
        request.created_at = System.currentTimeMillis() / 1000;
        request.name = user.getName();
        storage.saveObject(request);

        if (request.token != null) {
            sendDeviceToServer(request);
        }
    }

    @UiThread
    void sendDeviceToServer(RegisterDeviceRequest request) {
        Backend.getInstance(this)
                .registerDevice(request)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(() -> Log.i(TAG, "Device registered"), throwable -> Log.w(TAG, "Device not registered", throwable));
    }

    /**
     * Reloads the user's profile, so the stored validated flag and referral amount are current. A
     * user that is no longer validated goes back to the phone number screens.
     */
    @Background
    protected void reloadProfile() {
        UserResponse user;
        try {
            user = Backend.getInstance(this).getUser(storage.getObject(UserResponse.class).id).blockingGet();
        } catch (Exception e) {
            Log.w(TAG, "Profile not loaded", e);
            return;
        }

        storage.saveObject(user);
        prefs.userReferralDiscount().put(user.getReferralDiscountAmount());
        if (!user.validated) {
            switchActivity();
        }
    }

    @UiThread
    protected void switchActivity() {
        UserResponse user = storage.getObject(UserResponse.class);
        if (user.phoneNumber != null && !user.phoneNumber.isEmpty()) {
            ActNumberConfirmation_.intent(this).start();
        } else {
            ActNumberInput_.intent(this).start();
        }
        finish();
    }

    /**
     * Null or empty hides the text.
     */
    @UiThread
    void setEmptyText(String text) {
        emptyText.setText(text);
        emptyText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    @UiThread
    void showErrorDialog(String msg) {
        Dialog.createSimple(this, msg).show();
    }

    @UiThread
    protected void stopRefresh() {
        storesSwipeRefreshLayout.setRefreshing(false);
    }
}
