/*
 * Shows a shopping cart as one list of mixed rows. The constructor registers one delegate per row
 * kind. updateShoppingCart rebuilds the items from a ShoppingCart in a fixed order: the coupon
 * header, products, delivery costs, discounts, an optional referral line, the banner and the store
 * footer. setBanner can be called before or after a cart is loaded. The banner is kept in a field
 * so every rebuild adds it again, and the store passed with it goes to the upsell delegate.
 */
package nl.galraren.android.bestellen.adapters;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Locale;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.delegates.BannerDelegate;
import nl.galraren.android.bestellen.adapters.delegates.CouponCodeDelegate;
import nl.galraren.android.bestellen.adapters.delegates.DiscountDelegate;
import nl.galraren.android.bestellen.adapters.delegates.FooterDelegate;
import nl.galraren.android.bestellen.adapters.delegates.ReferralDelegate;
import nl.galraren.android.bestellen.adapters.delegates.ShoppingProductDelegate;
import nl.galraren.android.bestellen.adapters.delegates.TringerFeeDelegate;
import nl.galraren.android.bestellen.adapters.delegates.UpsellDelegate;
import nl.galraren.android.bestellen.data.Prefs_;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.CouponCodeHeader;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;

public class ShoppingCartAdapter extends BaseDelegationAdapter {

    /**
     * Kept so setBanner can hand it the current store after construction.
     */
    private UpsellDelegate upsellDelegate;

    public interface OnClickListener {
        void onRemoveClicked(ShoppingCart.ShoppingCartItem item);

        void onCouponCodeInput(String couponCode);

        void onCouponCodeRemove();
    }

    /**
     * The banner last passed to setBanner. updateShoppingCart adds it again on every rebuild, and
     * setBanner uses it to find the row to replace.
     */
    private Banner banner;

    /**
     * Each delegate claims the items its isForViewType accepts. The delegate manager tries them in
     * the order they are added here, so when two could match the same item, the one added first
     * renders it.
     */
    public ShoppingCartAdapter(Context context, OnClickListener onClickListener, ArrayAdapter.OnClickListener<Banner> onBannerClickListener, UpsellDelegate.OnUpsellClickListener onUpsellClickListener) {
        super();

        delegatesManager.addDelegate(new CouponCodeDelegate(context, onClickListener));
        delegatesManager.addDelegate(new ShoppingProductDelegate(context, onClickListener));
        delegatesManager.addDelegate(new TringerFeeDelegate());
        delegatesManager.addDelegate(new DiscountDelegate());
        delegatesManager.addDelegate(new BannerDelegate(onBannerClickListener));
        delegatesManager.addDelegate(upsellDelegate = new UpsellDelegate(onUpsellClickListener));
        delegatesManager.addDelegate(new ReferralDelegate());
        delegatesManager.addDelegate(new FooterDelegate(context));
    }

    public void setBanner(Store store, @Nullable Banner banner) {
        // Looked up before the field is overwritten, since afterwards indexOf would search for the
        // new banner rather than the one on screen.
        int shown = items.indexOf(this.banner);
        this.banner = banner;
        this.upsellDelegate.setStore(store);

        // Replaces a banner already shown, or else inserts it where updateShoppingCart puts it,
        // just above the store footer, so repeated calls neither stack nor move it. On an empty
        // list the banner is just stored and added by the next updateShoppingCart.
        if (shown >= 0 && banner != null) {
            items.set(shown, banner);
        } else if (items.size() > 0 && banner != null) {
            items.add(items.size() - 1, banner);
        }

        notifyDataSetChanged();
    }

    public void updateShoppingCart(ShoppingCart shoppingCart, Context context) {
        // Clearing first makes each call a full rebuild, so loading the same cart again does not
        // duplicate rows.
        clear();

        // The header only records whether a coupon is applied; the coupon row uses this to offer
        // either adding or removing one.
        addItem(new CouponCodeHeader(!TextUtils.isEmpty(shoppingCart.couponCode)));
        addItems(shoppingCart.products);

        // Check if we have delivery.
        if (shoppingCart.deliveryCosts != null)
            addItem(shoppingCart.deliveryCosts);

        // Discounts and the referral offer hang off the delivery costs, so when those are null
        // neither is shown.
        if (shoppingCart.deliveryCosts != null && shoppingCart.deliveryCosts.discounts != null)
            addItems(shoppingCart.deliveryCosts.discounts);

        if (shoppingCart.deliveryCosts != null && shoppingCart.deliveryCosts.referral != null)
            if (shoppingCart.deliveryCosts.referral.canEnable && !shoppingCart.deliveryCosts.referral.enabled) {
                final Prefs_ prefs = new Prefs_(context);

                // Fills the string resource with the stored referral discount and the minimum
                // order amount. Locale.GERMAN makes any locale-sensitive conversions use German
                // conventions, such as a decimal comma.
                addItem(String.format(Locale.GERMAN, context.getString(R.string.referral_claim_shopping_cart),
                        prefs.userReferralDiscount().get(),
                        shoppingCart.deliveryCosts.referral.minOrderAmount));
            }

        if (banner != null)
            addItem(banner);

        // The store has to stay the last item, because setBanner inserts a new banner at size - 1,
        // just above it.
        addItem(shoppingCart.store);

        notifyDataSetChanged();
    }
}
