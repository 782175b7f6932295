/*
 * Checkout screen where the user picks a delivery address and a payment method in two swipeable
 * pagers, then places the order. Each pager holds one page per fetched item plus a trailing "add"
 * page, so a current index equal to the list size means the add page is selected. Both cost
 * estimation and ordering stop in that case. Page changes and fresh lists go through
 * updateDeliveryCosts, which asks the backend for an estimate for the selected address, saves it
 * into the persisted shopping cart, and only then enables the order button. Clicking order builds
 * a package request from the stored user, the stored cart and both selections, submits it, then
 * either opens a payment URL or shows the order status, records purchase history and finishes.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.ActPaymentReturn_;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.activities.messages.ActOrderStatus_;
import nl.galraren.android.bestellen.adapters.ANFragmentPagerAdapter;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.request.NewPackageRequest;
import nl.galraren.android.bestellen.data.backend.response.ErrorResponse;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.fragments.FragAddressAdd;
import nl.galraren.android.bestellen.fragments.FragAddressAdd_;
import nl.galraren.android.bestellen.fragments.FragAddressMap_;
import nl.galraren.android.bestellen.fragments.FragAddress_;
import nl.galraren.android.bestellen.fragments.FragPaymentMethodAdd;
import nl.galraren.android.bestellen.fragments.FragPaymentMethodAdd_;
import nl.galraren.android.bestellen.fragments.FragPaymentMethod_;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.Address;
import nl.galraren.android.bestellen.models.Discount;
import nl.galraren.android.bestellen.models.PackageEstimate;
import nl.galraren.android.bestellen.models.PaymentMethod;
import nl.galraren.android.bestellen.models.PurchageHistory;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Waypoint;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

@EActivity(R.layout.activity_shopping_situation)
@SuppressLint("Registered")
public class ActShoppingSituation extends BaseActivity {

    private static final String TAG = "ActShoppingSituation";
    @Pref
    Prefs_ prefs;
    @ViewById
    protected ViewPager addressesViewPager;
    @ViewById
    protected ViewPager paymentViewPager;
    @ViewById
    protected TabLayout addressesTabLayout;
    @ViewById
    protected TabLayout paymentTabLayout;
    @ViewById
    protected TextView shoppingCartButtonOrder;
    protected ANFragmentPagerAdapter addressesFragmentAdapter;
    protected ANFragmentPagerAdapter paymentFragmentAdapter;
    private ProgressDialog progressDialog;
    /**
     * Replaced wholesale by each backend response and read by index from the pager positions; the
     * initial empty list keeps both guards false-safe before the first response arrives.
     */
    private List<Address> addresses = new ArrayList<>();
    private List<PaymentMethod> paymentMethods = new ArrayList<>();
    /**
     * True once an estimate succeeded for the current address; cleared when an add page is
     * selected or any request fails, so the next payment page change recalculates.
     */
    private boolean hasDeliveryCostsInformation;
    /**
     * Handle to the in-flight estimate, kept so a newer selection can dispose of an older request.
     */
    private Disposable estimateRequest;
    /**
     * Shared persisted store holding the user, the shopping cart (with its delivery costs) and the
     * purchase history.
     */
    private Storage storage;

    /**
     * Runs once the views are bound. Each adapter starts with only its add page, so the pagers
     * work before the lists arrive; both fetches then replace the pages.
     */
    @AfterViews
    @Override
    protected void afterViews() {
        super.afterViews();
        storage = Storage.getInstance(this);

        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        addressesFragmentAdapter = new ANFragmentPagerAdapter(getSupportFragmentManager());
        addressesFragmentAdapter.addFragment(new FragAddressAdd_());
        addressesViewPager.setAdapter(addressesFragmentAdapter);
        addressesViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The estimate depends on the address location, so changing the address page
                // always forces a new request.
                updateDeliveryCosts(true);
            }
        });
        // The true flag makes the tabs follow later adapter changes, which matters because both
        // adapters are rebuilt when the lists arrive.
        addressesTabLayout.setupWithViewPager(addressesViewPager, true);

        getAddresses();

        paymentFragmentAdapter = new ANFragmentPagerAdapter(getSupportFragmentManager());
        paymentFragmentAdapter.addFragment(new FragPaymentMethodAdd_());
        paymentViewPager.setAdapter(paymentFragmentAdapter);
        paymentViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The estimate does not depend on the payment method, so a payment page change
                // reuses an existing estimate.
                updateDeliveryCosts(false);
            }
        });
        paymentTabLayout.setupWithViewPager(paymentViewPager, true);
        getPaymentMethods();

        // Bolds the button's initial label; the price version of the text replaces it only after
        // an estimate succeeds.
        setButtonSpannedText(this.shoppingCartButtonOrder.getText().toString());
        Application.trackView(getString(R.string.screen_order_request));
    }

    @Click(R.id.shopping_cart_button_order)
    void onShoppingCartButtonOrderClicked() {
        Application.trackEvent(
                getString(R.string.order_request),
                getString(R.string.action_cta_click),
                getString(R.string.label_complete_order)
        );

        // Nothing can be ordered until both lists have at least one entry.
        if (addresses.size() == 0 || paymentMethods.size() == 0) return;

        int currentAddress = addressesViewPager.getCurrentItem();
        int currentPayment = paymentViewPager.getCurrentItem();

        // An index equal to the list size means the trailing add page is selected, which has no
        // item behind it.
        if (currentAddress == addresses.size()) return;
        if (currentPayment == paymentMethods.size()) return;

        Address address = addresses.get(currentAddress);
        PaymentMethod paymentMethod = paymentMethods.get(currentPayment);

        // The user and cart come from storage; the cart must already hold delivery costs, which is
        // the case because the button is enabled only after a successful estimate.
        continueWithOrder(
                storage.getObject(UserResponse.class),
                storage.getObject(ShoppingCart.class),
                address,
                paymentMethod.id
        );
    }

    /**
     * @param selectionChanged true when the address selection has changed, so the costs are always recalculated
     */
    private void updateDeliveryCosts(boolean selectionChanged) {
        // With either list empty the button stays disabled; the dialog is hidden here because this
        // path ends the loading started by getAddresses or getPaymentMethods.
        if (addresses.size() == 0 || paymentMethods.size() == 0) {
            shoppingCartButtonOrder.setEnabled(false);
            setLoading(false);
            return;
        }

        int currentAddress = addressesViewPager.getCurrentItem();
        int currentPayment = paymentViewPager.getCurrentItem();

        if (currentAddress == addresses.size()) {
            shoppingCartButtonOrder.setEnabled(false);
            this.hasDeliveryCostsInformation = false;
            setLoading(false);
            return;
        }

        if (currentPayment == paymentMethods.size()) {
            shoppingCartButtonOrder.setEnabled(false);
            this.hasDeliveryCostsInformation = false;
            setLoading(false);
            return;
        }

        // Example: an estimate is loaded and the user swipes from payment page 0 to 1;
        // selectionChanged is false and the flag is true, so the dialog is just hidden and no
        // request is made.
        if (!selectionChanged && this.hasDeliveryCostsInformation) {
            setLoading(false);
            return;
        }

        // Ordering waits for this estimate: it is enabled again only when the estimate succeeds.
        shoppingCartButtonOrder.setEnabled(false);
        setLoading(true);

        Address address = addresses.get(currentAddress);
        getEstimatedCost(address.latitude, address.longitude);
    }

    /**
     * Builds an estimate request with a single waypoint at the given location (narrowed to float),
     * the cart's store id, its products serialized as JSON and its coupon code.
     */
    protected void getEstimatedCost(double latitude, double longitude) {
        Storage storage = Storage.getInstance(this);
        final ShoppingCart shoppingCart = storage.getObject(ShoppingCart.class);
        PackageEstimate packageEstimate = new PackageEstimate();
        packageEstimate.storeId = shoppingCart.store.id;
        packageEstimate.waypoints = new ArrayList<>();
        packageEstimate.waypoints.add(new Waypoint((float) latitude, (float) longitude));
        packageEstimate.products = new Gson().toJson(shoppingCart.products);
        packageEstimate.couponCode = shoppingCart.couponCode;
        // Only the latest selection's estimate may answer: an earlier one still on its way is
        // dropped.
        if (estimateRequest != null) estimateRequest.dispose();
        // Results are delivered on the main thread and the subscription is disposed with the
        // activity's lifecycle, so the callbacks never touch views after destruction.
        estimateRequest = Backend.getInstance(this)
                .getEstimatedDurationCost(packageEstimate)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(deliveryCosts -> {
                    // On success the costs are written into the cart and persisted;
                    // continueWithOrder later reads the discounts from this stored cart.
                    setLoading(false);
                    this.hasDeliveryCostsInformation = true;
                    shoppingCart.deliveryCosts = deliveryCosts;
                    storage.saveObject(shoppingCart);
                    shoppingCartButtonOrder.setEnabled(true);
                    setButtonSpannedText(shoppingCart.getOrderTotal());
                }, this::handleError);
    }

    /**
     * Formats the total with the German locale, so the amount uses a decimal comma, and appends
     * the age note on its own line.
     */
    private void setButtonSpannedText(double total) {
        String noteAgeLimit = getString(R.string.no_id_no_alcohol);
        String text = String.format(
                Locale.GERMAN,
                getString(R.string.shopping_cart_place_order_price),
                total
        ) + "\n" + noteAgeLimit;
        SpannableString spanStringTxt = new SpannableString(text);

        // The note is always the tail of the text. Example: a 40-character text with a
        // 25-character note gives bold over 0..15 (price line and newline) and the smaller size
        // over 15..40.
        int startNoteAgeLimit = spanStringTxt.length() - noteAgeLimit.length();
        int endNoteAgeLimit = spanStringTxt.length();

        spanStringTxt.setSpan(
                new CalligraphyTypefaceSpan(TypefaceUtils.load(getAssets(), "fonts/bold.ttf")),
                0,
                startNoteAgeLimit,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Shows the note at 80% of the button's text size.
        spanStringTxt.setSpan(
                new RelativeSizeSpan(.8f),
                startNoteAgeLimit,
                endNoteAgeLimit,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        shoppingCartButtonOrder.setText(spanStringTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Bolds the whole given text, with no note and no size change.
     */
    private void setButtonSpannedText(String text) {
        SpannableString spanStringTxt = new SpannableString(text);
        spanStringTxt.setSpan(
                new CalligraphyTypefaceSpan(TypefaceUtils.load(this.getAssets(), "fonts/bold.ttf")),
                0,
                text.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        shoppingCartButtonOrder.setText(spanStringTxt, TextView.BufferType.SPANNABLE);
    }

    /**
     * Resets the estimate flag and hides the dialog before the base class reports the error, so
     * the next selection requests a fresh estimate.
     */
    @Override
    public void handleError(Throwable throwable) {
        this.hasDeliveryCostsInformation = false;
        this.setLoading(false);
        super.handleError(throwable);
    }

    /**
     * One dialog is created lazily and reused by every request on this screen; continueWithOrder
     * replaces its message when the order is placed.
     */
    private void setLoading(boolean loading) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.calculating_delivery_costs));
        }

        // The isShowing check keeps overlapping requests from showing it twice; any false call
        // hides it, even while another request is still running.
        if (loading && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        if (!loading) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode);
        if (resultCode == RESULT_OK) {
            // 1000: address added, 2001: payment method added
            if (requestCode == FragAddressAdd.REQUEST_CODE) {
                getAddresses();
            } else if (requestCode == FragPaymentMethodAdd.REQUEST_CODE) {
                getPaymentMethods();
            }
        }
        // The base class is always called, whatever the result, so it still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * CALLS
     */
    public void getAddresses() {
        // The dialog shown here is hidden by updateDeliveryCosts after the list arrives, or by
        // handleError on failure.
        setLoading(true);
        Backend.getInstance(this)
                .getAddresses()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onAddresses, this::handleError);
    }

    public void onAddresses(List<Address> addresses) {
        this.addresses = addresses;
        // The estimate runs with the pager's current index as it stands before the pages below are
        // rebuilt.
        updateDeliveryCosts(true);

        // remove all current fragments
        addressesFragmentAdapter.clear();

        // add an fragment for each address
        for (Address address : addresses) {
            Fragment fragment;
            // Addresses labelled exactly "Boot" or "Park" get the map page; every other address,
            // including a null one or one without a label, gets the plain page.
            if (address != null && address.label != null && (address.label.equals("Boot") || address.label.equals("Park"))) {

                fragment = FragAddressMap_
                        .builder()
                        .address(address)
                        .build();
                addressesFragmentAdapter.addFragment(fragment);
            } else {
                fragment = FragAddress_
                        .builder()
                        .address(address)
                        .build();
                addressesFragmentAdapter.addFragment(fragment);
            }
        }
        // add fragment to add an address
        addressesFragmentAdapter.addFragment(new FragAddressAdd_());

        // notify the adapter of changes
        addressesFragmentAdapter.notifyDataSetChanged();

        // automatically jump to the first fragment (if available)
        addressesViewPager.setCurrentItem(0);
    }

    private void getPaymentMethods() {
        setLoading(true);
        Backend.getInstance(this)
                .getPaymentMethods()
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(this::onPaymentMethods, this::handleError);
    }

    /**
     * Passes false so an estimate already made for the selected address is kept.
     */
    private void onPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
        updateDeliveryCosts(false);

        // remove all current fragments
        paymentFragmentAdapter.clear();

        // add an fragment for each payment method
        boolean hasIdeal = false;
        for (PaymentMethod paymentMethod : paymentMethods) {
            // The add page is told whether any existing method is iDEAL.
            if (paymentMethod.isIdeal()) {
                hasIdeal = true;
            }

            Fragment fragment = FragPaymentMethod_
                    .builder()
                    .paymentMethod(paymentMethod)
                    .build();
            paymentFragmentAdapter.addFragment(fragment);
        }

        // add fragment to add an payment method
        FragPaymentMethodAdd fragment = FragPaymentMethodAdd_
                .builder()
                .hasIdeal(hasIdeal)
                .build();
        paymentFragmentAdapter.addFragment(fragment);

        // notify the adapter of changes
        paymentFragmentAdapter.notifyDataSetChanged();

        // automatically jump to the first fragment (if available)
        paymentViewPager.setCurrentItem(0);
    }

    /**
     * On success the whole list is fetched again, which rebuilds the pages and jumps back to the
     * first one.
     */
    public void deletePaymentMethod(PaymentMethod deletedPayment) {
        setLoading(true);
        Backend.getInstance(this)
                .deletePaymentMethod(deletedPayment.id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(deleteItemResponse -> getPaymentMethods(), this::handleError);
    }

    /**
     * As with payment methods, success fetches all addresses again and rebuilds their pages.
     */
    public void deleteAddress(Address deletedAddress) {
        setLoading(true);
        Backend.getInstance(this)
                .deleteAddress(deletedAddress.id)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(deleteItemResponse -> getAddresses(), this::handleError);
    }

    /**
     * The pickup location is the store and the single drop-off waypoint is the selected address,
     * named after the user and carrying their phone number.
     */
    private void continueWithOrder(final UserResponse user,
                                   final ShoppingCart shoppingCart,
                                   Address address,
                                   int paymentMethodId) {
        Application.trackEvent(shoppingCart.store.getName(),
                "order",
                "request");

        NewPackageRequest request = new NewPackageRequest();
        request.paymentMethod = paymentMethodId;
        request.name = shoppingCart.store.getName() + " naar " + user.getName();
        request.description = "Boodschappen doen bij " + shoppingCart.store.getName();

        request.products = new Gson().toJson(shoppingCart.products);

        request.fromAddress = new NewPackageRequest.Location();
        Waypoint waypoint = new Waypoint();
        request.fromAddress.latitude = shoppingCart.store.latitude;
        request.fromAddress.longitude = shoppingCart.store.longitude;
        request.fromAddress.name = shoppingCart.store.getName();
        request.fromAddress.address = shoppingCart.store.street;

        request.store = shoppingCart.store.id;
        waypoint.name = user.getName();
        waypoint.clientNumber = user.phoneNumber;
        waypoint.latitude = (float) address.latitude;
        waypoint.longitude = (float) address.longitude;
        // The two display parts of the address are joined with one space.
        waypoint.address = String.format("%s %s", address.displayFirstPart, address.displaySecondPart);
        request.waypoints.add(waypoint);

        request.startAt = shoppingCart.startAt;
        request.couponCode = shoppingCart.couponCode;

        // The dialog may not exist yet if no estimate ever ran; its message is replaced either
        // way.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("Bestellen...");
        progressDialog.show();
        // The discounts come from the estimate stored in the cart by getEstimatedCost.
        submitPackage(request, shoppingCart.deliveryCosts.discounts);
    }

    protected void submitPackage(final NewPackageRequest packageRequest, List<Discount> discounts) {
        packageRequest.discounts = discounts;
        Backend
                .getInstance(this, 60)
                .newPackage(packageRequest)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(newPackageResponse -> {
                    Application.trackEvent(
                            storage.getObject(ShoppingCart.class).store.getName(),
                            "order",
                            "pending");
                    // The dialog is hidden before the response is checked, so every outcome below
                    // leaves it closed.
                    if (progressDialog != null)
                        progressDialog.dismiss();

                    //check if the response is valid
                    if (newPackageResponse == null) {
                        //handle invalid case
                        Toast.makeText(this, "Contact GalraRen, something is wrong", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //check if a url was returned, if so do the following
                    if (!TextUtils.isEmpty(newPackageResponse.paymentUrl)) {
                        //start the payment return screen, open the payment url and finish
                        ActPaymentReturn_
                                .intent(this)
                                .packageId(newPackageResponse.newPackage.id)
                                .start();
                        Intent openPayment = new Intent(Intent.ACTION_VIEW);
                        openPayment.setData(Uri.parse(newPackageResponse.paymentUrl));
                        this.startActivity(openPayment);
                        finishActivity(false, newPackageResponse.newPackage);
                        return;
                    }

                    //no payment needed: track the completed purchase
                    //and finish the current activity
                    Adjust.trackEvent(new AdjustEvent(getResources().getString(R.string.purchase_complete)));
                    finishActivity(true, newPackageResponse.newPackage);
                }, e -> {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    // Backend errors are converted with ErrorResponse.from before the shared
                    // handling, which also resets the estimate flag.
                    handleError(ErrorResponse.from(e));
                })
        ;
    }

    /**
     * Runs on the main thread through the subclass override. The cart's products are added to the
     * purchase history in both paths, and the history is created when none is stored yet.
     */
    @UiThread
    protected void finishActivity(boolean startAwaitingTringer, nl.galraren.android.bestellen.models.Package aPackage) {
        if (progressDialog != null)
            progressDialog.dismiss();

        // prepare PurchasedItems for history
        ShoppingCart shoppingCart = storage.getObject(ShoppingCart.class);
        PurchageHistory purchageHistory = storage.getObject(PurchageHistory.class);
        if (purchageHistory == null)
            purchageHistory = new PurchageHistory();

        if (shoppingCart != null) {
            purchageHistory.addPurchagedItems(shoppingCart.store.id, shoppingCart.getProducts());
            storage.saveObject(purchageHistory);
        }

        if (startAwaitingTringer) {
            // The stored cart is deleted and the view model gets null so anything observing it
            // sees an empty cart.
            storage.deleteObject(ShoppingCart.class);
            new ShoppingCartViewModel().update(null);
            ActOrderStatus_
                    .intent(this)
                    .aPackage(aPackage)
                    .start();
            overridePendingTransition(R.anim.slide_left_into_screen, R.anim.slide_left_out_screen);
        }
        // Tells the calling activity that the order step completed, whichever path was taken.
        setResult(RESULT_OK);
        finish();
    }

    private void returnToStores() {
        Intent intent = new Intent(ActShoppingSituation.this, ActStores_.class);
        // CLEAR_TOP brings an existing stores screen to the front and removes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Pushes the stored cart, which may now include delivery costs, into the view model before
        // leaving, so the previous screen sees the latest state.
        ShoppingCart shoppingCart = storage.getObject(ShoppingCart.class);
        new ShoppingCartViewModel().update(shoppingCart);
        super.onBackPressed();
    }
}
