/*
 * Displays the stored shopping cart and lets the user remove items, apply or drop a coupon, pick a
 * delivery time and start ordering. afterViews reads the cart from Storage, and each change
 * (removal, coupon result, chosen time, backend estimate) is written back with storage.saveObject.
 * getEstimatedCost is the central refresh: it takes the first saved address, asks the backend for
 * delivery costs, decides whether the coupon stays, and then redraws the total, the order button
 * and the list. A ShoppingCartViewModel observer and a home address event both rerun that refresh,
 * and a null cart from the observer deletes the stored cart and closes the screen.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.BuildConfig;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BasePromotionActivity;
import nl.galraren.android.bestellen.activities.settings.ActNumberConfirmation_;
import nl.galraren.android.bestellen.activities.settings.ActNumberInput_;
import nl.galraren.android.bestellen.adapters.ShoppingCartAdapter;
import nl.galraren.android.bestellen.adapters.delegates.UpsellDelegate;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.response.DeliveryCostsResponse;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.events.HomeAddressChangedEvent;
import nl.galraren.android.bestellen.helpers.DeliveryTimeHelper;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.Address;
import nl.galraren.android.bestellen.models.Discount;
import nl.galraren.android.bestellen.models.PackageEstimate;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.models.Waypoint;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;
import nl.galraren.android.bestellen.views.DeliveryDateTimePickerDialog;
import nl.galraren.android.bestellen.views.MyRecyclerView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.OptionsMenuItem;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("Registered")
@EActivity(R.layout.activity_shopping_cart)
@OptionsMenu(R.menu.act_shopping_cart)
public class ActShoppingCart extends BasePromotionActivity implements DeliveryDateTimePickerDialog.DeliveryDateTimeListener, ShoppingCartAdapter.OnClickListener,
        UpsellDelegate.OnUpsellClickListener {

    @ViewById
    protected TextView shoppingCartDeliveryTimeHeader;
    @ViewById
    protected TextView shoppingCartDeliveryTime;
    @ViewById
    protected TextView shoppingCartOrderTotal;
    @ViewById
    protected Button shoppingCartButtonOrder;
    @ViewById
    protected MyRecyclerView shoppingCartRecyclerView;
    @ViewById
    protected TextView shoppingCartCreditCard;

    @OptionsMenuItem
    protected MenuItem shoppingCartDelete;

    @Pref
    Prefs_ prefs;

    /**
     * In-memory cart read by nearly every handler; afterViews must have loaded it, or finished the
     * activity when it is missing, before other methods run.
     */
    private ShoppingCart shoppingCart;
    private Store store;
    private ShoppingCartAdapter adapter;
    private Dialog deliveryDateTimeDialog;
    private Storage storage;
    /**
     * Delivery moment picked in the dialog during this visit, in milliseconds; 0 means as soon as
     * possible or nothing picked. Only onDeliveryDateTimeSelected sets it, so it starts at 0 even
     * when the stored cart has a startAt.
     */
    private long selectedDeliveryTimeStamp;
    /**
     * Substring searched for in each discount name the backend returns; a coupon is kept only when
     * some discount name contains it.
     */
    private static final String DISCOUNT_COUPON_IDENTIFIER = "Kortingscode";

    @Override
    public Store getCurrentStore() {
        // Returns null until afterViews has loaded a cart with a store.
        return shoppingCart != null ? shoppingCart.store : null;
    }

    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();
        shoppingCartCreditCard.setVisibility(View.GONE);
        storage = Storage.getInstance(this);
        // Loads the persisted cart; with no cart or no store the activity shows a toast and
        // finishes, and the return skips the later steps, all of which dereference
        // shoppingCart.store.
        shoppingCart = storage.getObject(ShoppingCart.class);
        if (shoppingCart == null || shoppingCart.store == null) {
            Toast.makeText(this, "Could not find shopping cart", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (BuildConfig.TRACK_EXTRA) {
            Application.trackView(getString(R.string.screen_shoppingcart));
        } else {
            Application.trackView(String.format(getString(R.string.screen_shopping_cart),
                    shoppingCart.store.getName()));
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Runs before the store field is assigned, which works because it reads shoppingCart.store
        // directly; it may also reset a past startAt to 0 in memory.
        setupDeliveryDateTimeHeader();
        store = shoppingCart.store;
        setShoppingCartOrderTotal(shoppingCart);
        shoppingCartRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter has to exist before getEstimatedCost, because the estimate's success
        // callback and getBanner both call into it.
        shoppingCartRecyclerView.setAdapter(adapter = new ShoppingCartAdapter(this, this, banner -> openBannerCheckout(banner), this));
        shoppingCartRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Shows the stored cart at once; the list is drawn again when the estimate arrives.
        adapter.updateShoppingCart(shoppingCart, this);
        getEstimatedCost(shoppingCart.couponCode);
        ShoppingCartViewModel model = ViewModelProviders.of(this).get(ShoppingCartViewModel.class);
        // The lambda parameter shadows the field, and the field is not reassigned here, so
        // getEstimatedCost still builds its request from the field's store and products. A null
        // value deletes the persisted cart and closes the screen.
        model.getCurrentShoppingCart().observe(this, shoppingCart -> {
            if (shoppingCart != null) {
                adapter.updateShoppingCart(shoppingCart, this);
                getEstimatedCost(shoppingCart.couponCode);
            } else {
                storage.deleteObject(ShoppingCart.class);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.shopping_cart_delete);
        if (item != null && item.getIcon() != null) {
            // mutate gives this menu item its own drawable state, so tinting it with the accent
            // colour does not change other users of the same icon resource.
            item.getIcon().mutate();
            item.getIcon().setColorFilter(getResources().getColor(R.color.accent), PorterDuff.Mode.SRC_IN);
        }
        return result;
    }

    /**
     * Loads the promotions and passes a checkout banner to the adapter together with the current
     * store; when there is none the list is left as it is. Errors go to handleError.
     */
    protected void getBanner() {
        Backend.getInstance(this).getPromotions()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        response -> {
                            if (response.banners.checkout != null) {
                                adapter.setBanner(store, response.banners.checkout);
                            }
                        },
                        this::handleError);
    }

    private void setupDeliveryDateTimeHeader() {
        // Colours the last nine characters of the header text; the string resource must be at
        // least that long, otherwise setSpan throws.
        SpannableString spannableString = new SpannableString(getString(R.string.delivery_time_text));
        int startingIndex = spannableString.length() - 9;
        int endingIndex = spannableString.length();
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimaryDark)),
                startingIndex, endingIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        shoppingCartDeliveryTimeHeader.setText(spannableString, TextView.BufferType.SPANNABLE);
        // startAt is kept in seconds and converted to milliseconds here; for example 1700000000
        // becomes 1700000000000. A time already in the past sets startAt to 0, so the estimate
        // text is shown instead; this reset is not saved here.
        long selectedDate = shoppingCart.startAt * 1000;
        if (selectedDate < System.currentTimeMillis()) {
            shoppingCart.startAt = 0;
        }
        // A closed store always shows the placeholder, whatever startAt holds; the smaller text
        // size is used only when a concrete date and time are shown.
        if (shoppingCart.store.is_open) {
            if (shoppingCart.startAt > 0) {
                shoppingCartDeliveryTime.setTextSize(12);
                shoppingCartDeliveryTime.setText(DeliveryTimeHelper.formatDayWithTime(selectedDate));
            } else {
                shoppingCartDeliveryTime.setText(R.string.delivery_time_estimate);
            }
        } else {
            shoppingCartDeliveryTime.setText(R.string.delivery_time_placeholder);
        }
    }

    /**
     * Reruns the estimate with no coupon, which stores couponCode as an empty string once the
     * response arrives.
     */
    protected void getEstimatedCost() {
        getEstimatedCost("");
    }

    /**
     * Shows a progress dialog and sends the store id, the products as JSON and the coupon; on
     * success it saves the delivery costs and redraws the screen. The success path and both error
     * paths each dismiss the dialog.
     */
    protected void getEstimatedCost(final String couponCode) {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage(getString(R.string.loading));
        dialog.show();
        final PackageEstimate estimate = new PackageEstimate();
        estimate.storeId = shoppingCart.store.id;
        estimate.products = new Gson().toJson(shoppingCart.products);
        estimate.couponCode = couponCode;
        // The first saved address becomes the only waypoint; with no addresses no waypoint is
        // added and the estimate request is sent anyway.
        Backend.getInstance(this).getAddresses()
                .observeOn(AndroidSchedulers.mainThread()).
                as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        addresses -> {
                            if (addresses.size() > 0) {
                                Address address = addresses.get(0);
                                estimate.waypoints = new ArrayList<>();
                                estimate.waypoints.add(new Waypoint((float) address.latitude, (float) address.longitude));
                            }
                            Backend.getInstance(this).getEstimatedDurationCost(estimate)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                                    .subscribe(
                                            response -> {
                                                dialog.dismiss();
                                                shoppingCart.deliveryCosts = response;
                                                // The coupon survives only if the response has a
                                                // discount whose name contains
                                                // DISCOUNT_COUPON_IDENTIFIER; for example code "ABC"
                                                // with an empty discounts list is stored as "". An
                                                // empty input code always stores "".
                                                if (!TextUtils.isEmpty(couponCode)) {
                                                    if (hasDiscountCouponCode(response.discounts)) {
                                                        shoppingCart.couponCode = couponCode;
                                                    } else {
                                                        shoppingCart.couponCode = "";
                                                    }
                                                } else {
                                                    shoppingCart.couponCode = "";
                                                }
                                                // Saved before the UI is redrawn, so the persisted
                                                // cart already holds the new deliveryCosts and
                                                // coupon.
                                                storage.saveObject(shoppingCart);
                                                setShoppingCartOrderTotal(shoppingCart);
                                                updateShoppingCartButtonOrder(response);
                                                adapter.updateShoppingCart(shoppingCart, this);
                                            },
                                            e -> {
                                                dialog.dismiss();
                                                handleError(e);
                                            }
                                    );
                        },
                        e -> {
                            dialog.dismiss();
                            handleError(e);
                        }
                );
        // Called right after the estimate request is started, not from its callback, so the banner
        // and estimate requests run side by side.
        getBanner();
    }

    /**
     * Returns true at the first discount whose name contains the identifier; a null or empty list
     * gives false.
     */
    private boolean hasDiscountCouponCode(List<Discount> discounts) {
        if (discounts != null && discounts.size() > 0) {
            for (Discount discount : discounts) {
                if (discount.name.contains(DISCOUNT_COUPON_IDENTIFIER)) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }


    @UiThread
    protected void setShoppingCartOrderTotal(ShoppingCart shoppingCart) {
        if (shoppingCart != null) {
            // Shows the full order total once an estimate has filled deliveryCosts, and only the
            // product sum before that. Locale.GERMAN makes the decimal separator a comma.
            shoppingCartOrderTotal.setText(shoppingCart.deliveryCosts != null ? String.format(Locale.GERMAN, getString(R.string.price_format), shoppingCart.getOrderTotal()) : String.format(Locale.GERMAN, getString(R.string.price_format), shoppingCart.getTotalPriceProducts()));
        }
    }

    private void updateShoppingCartButtonOrder(DeliveryCostsResponse deliveryCostsResponse) {
        // Whether ordering is allowed and what the button says both come from the backend
        // response, not from local checks.
        shoppingCartButtonOrder.setEnabled(deliveryCostsResponse.canOrder);
        shoppingCartButtonOrder.setText(deliveryCostsResponse.orderButtonText);
    }

    @UiThread
    protected void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Click
    protected void shoppingCartButtonOrder() {
        Application.trackEvent(getString(R.string.cat_shoppingcart), getString(R.string.action_cta_click), getString(R.string.label_shoppingcart_start_order));
        UserResponse user = storage.getObject(UserResponse.class);
        // An unvalidated user is sent to phone number entry when no number is known, otherwise to
        // number confirmation, and ordering stops here.
        if (!user.validated) {

            if (user.phoneNumber == null) {
                startActivity(new Intent(getBaseContext(), ActNumberInput_.class));
            } else {
                startActivity(ActNumberConfirmation_.intent(this).fromShoppingCart(true).get());
            }

            return;
        }

        /*
         * If the shop is closed and the customer doesn't have a scheduled order
         */
        if (!shoppingCart.store.is_open && selectedDeliveryTimeStamp == 0) {

            // The OK button opens the delivery time picker, so the user can schedule the order;
            // only a time picked in this visit lets the next tap get past this check.
            nl.galraren.android.bestellen.helpers.Dialog dialog = nl.galraren.android.bestellen.helpers.Dialog.createSimple(this, String.format("We bezorgen vanaf %s uur. \nPlan alvast je bestelling in!", store.getTodaysOpeningTimeAsString()));
            dialog.setPositive("OK", (dialogInterface, which) -> onDeliveryTimeClick());
            dialog.show();
            return;
        }
        // Reached only by a validated user whose store is open or who picked a time in this visit.
        ActShoppingSituation_.intent(this).start();
    }

    @OptionsItem
    protected void shoppingCartDelete() {
        Application.trackEvent(getString(R.string.cat_shoppingcart), getString(R.string.action_cta_click), getString(R.string.label_empty_shoppingcart));
        nl.galraren.android.bestellen.helpers.Dialog dialog = new nl.galraren.android.bestellen.helpers.Dialog(this);
        dialog.setMessage(getString(R.string.shopping_cart_delete));
        // Confirming deletes the persisted cart and posts null through a ShoppingCartViewModel;
        // cancelling does nothing.
        dialog.setPositive(getString(R.string.confirm_long), (dialogInterface, which) -> {
            storage.deleteObject(ShoppingCart.class);
            new ShoppingCartViewModel().update(null);
        });
        dialog.setNegative(getString(R.string.cancel), null);
        dialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up navigation finishes with the same slide-down exit animation as the back button.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.no_change,
                        R.anim.slide_down);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void getUserData() {
        // Fetches the user by the stored user's id and saves the response over the stored copy.
        Backend.getInstance(this).getUser(Storage.getInstance(this).getObject(UserResponse.class).id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(
                        response -> {
                            Storage storage = Storage.getInstance(this);
                            // A locally stored usingIdeal of true is copied onto the fresh
                            // response, so this refresh never turns it off.
                            if (storage.getObject(UserResponse.class).usingIdeal) {
                                response.usingIdeal = true;
                            }
                            storage.saveObject(response);

                        },
                        this::handleError
                );
    }

    /**
     * Runs when the product details screen opened from an upsell returns; the cart is reread from
     * storage, replacing the in-memory copy, before the list and the estimate are refreshed.
     */
    @OnActivityResult(REQUEST_CODE_PROMOTIONAL_PRODUCT)
    protected void onPromotionalProductAdded() {
        shoppingCart = storage.getObject(ShoppingCart.class);
        adapter.updateShoppingCart(shoppingCart, this);
        getEstimatedCost(shoppingCart.couponCode);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stored user that shoppingCartButtonOrder checks is refreshed each time the screen
        // comes back to the foreground.
        getUserData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The picker is dismissed after super.onBackPressed, and the slide-down animation replaces
        // the default exit transition.
        if (deliveryDateTimeDialog != null && deliveryDateTimeDialog.isShowing()) {
            deliveryDateTimeDialog.dismiss();
        }
        overridePendingTransition(R.anim.no_change,
                R.anim.slide_down);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs every time the screen becomes visible, while registration lasts until
        // onDestroy, so the isRegistered check prevents a second registration.
        if (!getEventBus().isRegistered(this)) {
            getEventBus().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (getEventBus().isRegistered(this)) {
            getEventBus().unregister(this);
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HomeAddressChangedEvent event) {
        // The estimate's waypoint comes from the first saved address, so an address change reruns
        // it with the current coupon.
        getEstimatedCost(shoppingCart.couponCode);
    }

    @Click(R.id.shopping_cart_header_time)
    void onDeliveryTimeClick() {
        // Kept in a field so onBackPressed can dismiss it; the picker gets whether the store is
        // open and the store's delivery day intervals.
        deliveryDateTimeDialog = new DeliveryDateTimePickerDialog(this).create(this, store.is_open, store.openingTimes.getAllIntervalsForDeliveryDays());
        deliveryDateTimeDialog.show();
    }

    @Override
    public void onDeliveryDateTimeSelected(long selectedDeliveryDate) {
        this.selectedDeliveryTimeStamp = selectedDeliveryDate;
        // A value of 0 from the picker means as soon as possible: the estimate text and the larger
        // text size come back.
        if (selectedDeliveryTimeStamp > 0) {
            String formattedTime = DeliveryTimeHelper.formatDayWithTime(selectedDeliveryTimeStamp);
            shoppingCartDeliveryTime.setTextSize(12);
            shoppingCartDeliveryTime.setText(formattedTime);
        } else {
            shoppingCartDeliveryTime.setTextSize(20);
            shoppingCartDeliveryTime.setText(getResources().getString(R.string.delivery_time_estimate));
        }
        // Converts back to seconds, the inverse of the conversion in setupDeliveryDateTimeHeader.
        // For example, 1700000000000 ms becomes 1700000000; as soon as possible is saved as 0.
        shoppingCart.startAt = selectedDeliveryTimeStamp / 1000;
        storage.saveObject(shoppingCart);
    }

    @Override
    public void onRemoveClicked(ShoppingCart.ShoppingCartItem item) {
        // The removal is persisted before tracking, and the total is then recalculated from the
        // remaining products.
        shoppingCart.remove(item);
        storage.saveObject(shoppingCart);
        if (BuildConfig.TRACK_EXTRA) {
            Application.trackEvent(getString(R.string.cat_shoppingcart), getString(R.string.action_swipe), getString(R.string.label_product_delete, item.getProduct().getName()));
        } else {
            Application.trackEvent(shoppingCart.store.getName(), "product", "removeShoppingCartProduct");
        }
        shoppingCart.products.remove(item);
        setShoppingCartOrderTotal(shoppingCart);
        // An emptied cart posts null instead of an empty cart through a ShoppingCartViewModel.
        if (shoppingCart.products.size() == 0) {
            new ShoppingCartViewModel().update(null);
        } else {
            new ShoppingCartViewModel().update(shoppingCart);
        }
    }

    @Override
    public void onCouponCodeInput(String couponCode) {
        // The code is sent to the backend and kept only if the response has a matching discount.
        getEstimatedCost(couponCode);
    }

    @Override
    public void onCouponCodeRemove() {
        // Confirming reruns the estimate without a coupon, which stores couponCode as an empty
        // string.
        nl.galraren.android.bestellen.helpers.Dialog.createSimple(this, getString(R.string.remove_coupon_code_dialog))
                .setPositive(getString(R.string.yes), (dialog, which) -> getEstimatedCost())
                .setNegative(getString(R.string.cancel), null)
                .show();
    }

    @Override
    public void onUpsellProductClick(Product product) {
        // Spaces in the product name become underscores in the event category, for example "Fresh
        // Juice" gives "upsell_Fresh_Juice".
        Application.trackEvent("upsell_" + product.getName().replace(" ", "_"), getString(R.string.action_cta_click), getString(R.string.label_upsell));
        // Started for REQUEST_CODE_PROMOTIONAL_PRODUCT, so onPromotionalProductAdded rereads the
        // cart when the details screen returns.
        ActProductDetails_.intent(this)
                .fromShoppingCart(true)
                .store(getCurrentStore())
                .product(product)
                .startForResult(REQUEST_CODE_PROMOTIONAL_PRODUCT);
        overridePendingTransition(R.anim.slide_up, R.anim.no_change);
    }
}
