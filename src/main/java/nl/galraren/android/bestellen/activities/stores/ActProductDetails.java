/*
 * Shows one product of a store, lets the user choose a quantity and a handwritten greeting, and
 * writes the result into the locally stored shopping cart before closing with a slide-down
 * animation. init binds the store, the product and the stored cart to the layout, sets the button
 * label and the input type, and lists the product keywords as bullets. The minus and plus buttons
 * step the amount field by product.minUnit. The add button turns that field into a cart change: a
 * new cart, a warning when the cart belongs to another store, or an update or removal. Each cart
 * change ends in finishActivity, which saves or deletes the stored cart. A brand-new cart for a
 * user with a known address also requests delivery costs, which are saved when they arrive.
 */
package nl.galraren.android.bestellen.activities.stores;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Locale;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.BuildConfig;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.base.BaseActivity;
import nl.galraren.android.bestellen.activities.base.TextInputActivity_;
import nl.galraren.android.bestellen.data.backend.Backend;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.databinding.ActivityProductDetailsBinding;
import nl.galraren.android.bestellen.helpers.Converter;
import nl.galraren.android.bestellen.helpers.DigitFilter;
import nl.galraren.android.bestellen.helpers.Storage;
import nl.galraren.android.bestellen.models.PackageEstimate;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;
import nl.galraren.android.bestellen.models.Waypoint;
import nl.galraren.android.bestellen.viewmodels.ShoppingCartViewModel;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity
@SuppressLint("Registered")
public class ActProductDetails extends BaseActivity {

    @ViewById
    protected LinearLayout productDetailsButtonbar;

    @ViewById
    protected TextView productDetailsAmount;

    @ViewById
    protected ImageButton productDetailsButtonMin;

    @ViewById
    protected ImageButton productDetailsButtonPlus;

    @ViewById
    protected Button productDetailsButtonAdd;
    @Extra
    Product product;
    @Extra
    Store store;
    /**
     * fromShoppingCart and fromBanner only choose the analytics labels when a product is first
     * added.
     */
    @Extra
    boolean fromShoppingCart = false;
    @Extra
    boolean fromBanner = false;
    ActivityProductDetailsBinding binding;
    /**
     * Reloaded from storage before each cart decision; null means no cart is stored.
     */
    ShoppingCart shoppingCart;
    @ViewById(R.id.product_details_greeting_text)
    protected TextView greeting;
    @ViewById(R.id.product_details_bullet_container)
    protected LinearLayout bulletContainer;
    @Bean
    Storage storage;
    /**
     * Links greetingClicked to the onActivityResult handler below.
     */
    static final int GREETING_REQUEST_CODE = 987;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding sets the layout, so init, which reads the views, has to run after it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_product_details);
        init();
    }

    protected void init() {
        Application.addImpression(store.getName(), product.name, product.price);

        if (BuildConfig.TRACK_EXTRA) {
            Application.trackView(String.format(getString(R.string.screen_product_detail_name), product.name.replace(" ", "_")));
        } else {
            Application.trackView(String.format(getString(R.string.screen_product_detail), store.getName(), product.name));
        }

        setTitle(store.getName());
        shoppingCart = storage.getObject(ShoppingCart.class);

        // Binding variable ids for store, product and shopping cart
        binding.setVariable(BR.store, store);
        binding.setVariable(BR.product, product);
        binding.setVariable(BR.shoppingcart, shoppingCart);
        binding.executePendingBindings();

        // getProductAmount() is used as the quantity already in the cart, so above zero means this
        // is an edit.
        if (shoppingCart != null && shoppingCart.getProductAmount(product) > 0) {
            productDetailsButtonAdd.setText(R.string.product_details_button_edit);
        } else {
            productDetailsButtonAdd.setText(R.string.product_details_button_add);
        }

        productDetailsAmount.setFilters(new InputFilter[]{new DigitFilter()});

        // A whole minUnit such as 1.0 allows only digits; a fractional one such as 0.5 also allows
        // a decimal point.
        if (product.minUnit == Math.ceil(product.minUnit)) {
            productDetailsAmount.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            productDetailsAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }

        // Splits on a literal |, so "a|b" gives two bullets; an empty keywords string still gives
        // one bullet with no text.
        String[] keywordsArray = product.keywords.split("\\|");
        int length = keywordsArray.length;
        for (int i = 0; i < length; i++) {
            String keyword = keywordsArray[i];
            TextView textView = new TextView(this);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setTextSize(16);
            textView.setAutoLinkMask(Linkify.ALL);
            keyword = String.format("%s%s", Html.fromHtml("<big>&#8226;</big> "), keyword.trim());
            textView.setText(keyword);
            textView.setTextColor(getResources().getColor(R.color.content_text_color));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Every bullet gets a 16dp left margin and a 4dp right margin; only the last one also
            // gets an 8dp bottom margin (px * 2) to separate the list from what follows.
            int px = (int) Converter.convertDpToPx(this, 4);
            if (i == length - 1) {
                params.setMargins((int) Converter.convertDpToPx(this, 16), 0, px, px * 2);
            } else {
                params.setMargins((int) Converter.convertDpToPx(this, 16), 0, px, 0);
            }

            textView.setLayoutParams(params);
            bulletContainer.addView(textView);
        }
    }

    @Click(R.id.product_details_button_min)
    protected void productDetailsButtonMin() {
        // A label starting with Change_ marks a product that is already in the cart.
        Application.trackEvent((shoppingCart != null && shoppingCart.getProductAmount(product) > 0
                ? "Change_"
                : "") + product.getName(), getString(R.string.action_cta_click), getString(R.string.label_product_minus));

        // The leading 0 makes an emptied field (or a lone dot) count as 0.
        double amount = Double.parseDouble("0" + productDetailsAmount.getText());
        // Stepping down only when a full minUnit is available keeps the amount from going
        // negative: a typed 0.3 with minUnit 0.5 stays 0.3.
        if (amount >= product.minUnit)
            amount = amount - product.minUnit;

        updateMinButtonEnabled(amount);
        updatePlusButtonEnabled(amount);
        // Whole units print with no decimals. Fractional units print one decimal with Locale.ROOT,
        // so the separator is a dot that Double.parseDouble can read on the next click, e.g. 1.5
        // rather than 1,5.
        if (product.minUnit == Math.ceil(product.minUnit)) {
            productDetailsAmount.setText(String.format(Locale.getDefault(), "%.0f", amount));
        } else {
            productDetailsAmount.setText(String.format(Locale.ROOT, "%.1f", amount));
        }
    }

    private void updateMinButtonEnabled(double amount) {
        // The minus button dims and disables once the amount reaches zero.
        boolean enabled = amount > 0;
        productDetailsButtonMin.setEnabled(enabled);
        productDetailsButtonMin.animate().alpha(enabled ? 1f : 0.5f).setDuration(200).start();
    }

    @Click(R.id.product_details_button_plus)
    protected void productDetailsButtonPlus() {
        Application.trackEvent((shoppingCart != null && shoppingCart.getProductAmount(product) > 0
                ? "Change_"
                : "") + product.getName(), getString(R.string.action_cta_click), getString(R.string.label_product_plus));

        double amount = Double.parseDouble("0" + productDetailsAmount.getText());
        // No upper check here; updatePlusButtonEnabled disables the button once maxUnit is
        // reached.
        amount = amount + product.minUnit;

        updateMinButtonEnabled(amount);
        updatePlusButtonEnabled(amount);
        if (product.minUnit == Math.ceil(product.minUnit)) {
            productDetailsAmount.setText(String.format(Locale.getDefault(), "%.0f", amount));
        } else {
            productDetailsAmount.setText(String.format(Locale.ROOT, "%.1f", amount));
        }
    }

    private void updatePlusButtonEnabled(double amount) {
        // A maxUnit of 0 means no upper limit; otherwise the button turns off once the amount
        // reaches maxUnit, e.g. at 3 with maxUnit 3 and minUnit 1.
        boolean enabled = (amount < product.maxUnit || product.maxUnit == 0);
        productDetailsButtonPlus.setEnabled(enabled);
        productDetailsButtonPlus.animate().alpha(enabled ? 1f : 0.5f).setDuration(200).start();
    }

    @Click(R.id.product_details_button_add)
    protected void productDetailsButtonAdd() {
        if (shoppingCart != null && shoppingCart.getProductAmount(product) > 0) {
            Application.trackEvent("Change_" + product.getName(), getString(R.string.action_cta_click), getString(R.string.label_product_updated));
        } else {
            Application.trackEvent(product.getName(), getString(R.string.action_cta_click), getString(R.string.label_product_add_to_cart));

            if (fromBanner) {
                String name = product.getName();
                if (fromShoppingCart) {
                    Application.trackEvent("Actie: " + name, getString(R.string.action_cta_click), getString(R.string.label_product_add_to_cart_shoppingcart));
                } else {
                    Application.trackEvent("Actie: " + name, getString(R.string.action_cta_click), getString(R.string.label_product_add_to_cart_home));
                }
            }

        }
        // Counted on every add or change press, including one that ends at the other-store
        // warning.
        Adjust.trackEvent(new AdjustEvent(getResources().getString(R.string.purchase_start)));


        // Reloads the stored cart so the decision below uses the latest saved state.
        shoppingCart = storage.getObject(ShoppingCart.class);
        double quantity = Double.parseDouble("0" + productDetailsAmount.getText());
        // There is no cart yet, so a new one is started for this store.
        if (shoppingCart == null) {
            shoppingCart = new ShoppingCart(store);

            // get userResponse for addresses etc.
            UserResponse userResponse = storage.getObject(UserResponse.class);

            PackageEstimate packageEstimate = new PackageEstimate();
            packageEstimate.storeId = shoppingCart.store.id;

            // Serialised again by getDeliveryCost() once this product is added.
            packageEstimate.products = new Gson().toJson(shoppingCart.products);

            // With a known street, the first item also triggers a delivery cost request for the
            // user's coordinates; otherwise the item is added directly and no cost is fetched.
            if (userResponse.addressStreet != null) {
                packageEstimate.waypoints = new ArrayList<>();
                packageEstimate.waypoints.add(new Waypoint((float) userResponse.addressLat, (float) userResponse.addressLng));
                getDeliveryCost(shoppingCart, packageEstimate);
            } else {
                // A zero amount adds nothing, so finishActivity finds the cart empty and deletes
                // the stored entry.
                if (quantity > 0) {
                    shoppingCart.addItem(product, quantity, greeting.getText().toString());
                    Application.trackFacebookEvent("Add to basket");
                    Application.trackEvent(store.getName(), "product", "add");
                }

                finishActivity(shoppingCart);
            }
        } else if (shoppingCart.isNewStore(store)) {
            ActShoppingCartWarning_.intent(this).start();
            overridePendingTransition(R.anim.slide_up, R.anim.no_change);
        } else {
            // Setting the amount to 0 for a product in this store's cart removes it.
            if (quantity == 0) {
                shoppingCart.remove(product);
                Application.trackEvent(store.getName(), "product", "remove");
            } else {
                shoppingCart.setQuantity(product, quantity, greeting.getText().toString());
                Application.trackFacebookEvent("Add to basket");
                Application.trackEvent(store.getName(), "product", "add");
            }

            finishActivity(shoppingCart);
        }
    }

    @Click(R.id.product_details_greeting_text)
    protected void greetingClicked() {
        TextInputActivity_.intent(this)
                .title("Persoonlijk bericht")
                .hint("Je bericht wordt met de hand geschreven door het winkel team")
                .text(greeting.getText().toString())
                .startForResult(GREETING_REQUEST_CODE);
    }

    @OnActivityResult(GREETING_REQUEST_CODE)
    protected void onActivityResult(int resultCode, @OnActivityResult.Extra("text_input_value") String text) {
        if (resultCode == Activity.RESULT_OK) {
            greeting.setText(text);

            // If the product is already in the stored cart, its line is rewritten with the same
            // amount and the new greeting; otherwise the text waits in the field until the add
            // button is pressed.
            shoppingCart = storage.getObject(ShoppingCart.class);
            double quantity = shoppingCart != null ? shoppingCart.getProductAmount(product) : 0;
            if (shoppingCart != null && quantity != 0) {
                shoppingCart.setQuantity(product, quantity, greeting.getText().toString());
            }
        }
    }

    @SuppressLint("CheckResult")
    protected void getDeliveryCost(ShoppingCart shoppingCart, PackageEstimate packageEstimate) {
        // Adds the chosen amount to the new cart and serialises its products again so the estimate
        // includes this item; with a zero amount the estimate keeps the empty list from before.
        double quantity = Double.parseDouble("0" + productDetailsAmount.getText());
        if (quantity > 0) {
            shoppingCart.addItem(product, quantity, greeting.getText().toString());
            packageEstimate.products = new Gson().toJson(shoppingCart.products);
        }
        finishActivity(shoppingCart);

        // Unbound: the screen has finished by the time the costs arrive, and they are still saved
        // unless nothing was added (finishActivity then deleted the cart).
        Backend.getInstance(this)
                .getEstimatedDurationCost(packageEstimate)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(ScopeProvider.UNBOUND))
                .subscribe(deliveryCosts -> {
                    // A cart that already has costs or has no items is left as it is.
                    if (shoppingCart.deliveryCosts == null && shoppingCart.hasItems()) {
                        shoppingCart.deliveryCosts = deliveryCosts;
                        storage.saveObject(shoppingCart);
                    }
                }, this::handleError);
    }

    /**
     * Closes the screen with RESULT_OK on every path. A non-null cart is saved when it has items
     * and otherwise removed from storage, then passed to ShoppingCartViewModel.update. A null
     * cart, which back and home pass, leaves storage untouched.
     */
    @UiThread
    protected void finishActivity(ShoppingCart shoppingCart) {
        if (shoppingCart != null) {
            if (shoppingCart.hasItems()) {
                storage.saveObject(shoppingCart);
            } else {
                storage.deleteObject(ShoppingCart.class);
            }

            new ShoppingCartViewModel().update(shoppingCart);
        }

        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.no_change, R.anim.slide_down);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home and back both close without touching the cart and still report RESULT_OK.
            finishActivity(null);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finishActivity(null);
    }
}
