package nl.galraren.android.bestellen.activities.base;

import nl.galraren.android.bestellen.Application;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.stores.ActProductDetails_;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.Store;

/**
 * Banners open product details in the store that the subclass returns.
 */
public abstract class BasePromotionActivity extends BaseActivity {
    /**
     * Results from the banner product screen come back with this request code.
     */
    protected static final int REQUEST_CODE_PROMOTIONAL_PRODUCT = 1337;

    protected abstract Store getCurrentStore();

    protected void openBannerStore(final Banner banner) {
        Application.trackEvent(
                getString(R.string.screen_home),
                getString(R.string.action_cta_click),
                getString(R.string.label_banner_store));

        openBanner(banner, false);
    }

    protected void openBannerCheckout(final Banner banner) {
        Application.trackEvent(
                getString(R.string.screen_home),
                getString(R.string.action_cta_click),
                getString(R.string.label_banner_checkout));

        openBanner(banner, true);
    }

    /**
     * fromShoppingCart is true for checkout banners. Null or several products, or no current
     * store, also leave the screen unchanged.
     */
    private void openBanner(final Banner banner, final boolean fromShoppingCart) {
        // check if there is exactly 1 product for this banner
        // if so, go to that product, otherwise ignore it
        if (banner.products != null && banner.products.size() == 1 && getCurrentStore() != null) {
            ActProductDetails_.intent(BasePromotionActivity.this)
                    .store(getCurrentStore())
                    .product(banner.products.get(0))
                    .fromShoppingCart(fromShoppingCart)
                    .fromBanner(true)
                    .startForResult(REQUEST_CODE_PROMOTIONAL_PRODUCT);

            // Must come right after the start call so the slide-up animation applies to that
            // transition.
            overridePendingTransition(R.anim.slide_up, R.anim.no_change);
        }
    }
}
