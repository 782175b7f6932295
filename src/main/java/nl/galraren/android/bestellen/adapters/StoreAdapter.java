/*
 * Lists stores together with promotion and referral banners, each item rendered by the delegate
 * whose type check accepts it. setPromotionBanner places a banner above everything else.
 */
package nl.galraren.android.bestellen.adapters;

import android.util.Log;

import java.util.ArrayList;

import nl.galraren.android.bestellen.adapters.delegates.BannerDelegate;
import nl.galraren.android.bestellen.adapters.delegates.ReferralBannerDelegate;
import nl.galraren.android.bestellen.adapters.delegates.StoreDelegate;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.Store;

public class StoreAdapter extends BaseDelegationAdapter {

    public StoreAdapter(ArrayAdapter.OnClickListener<Store> onStoreListener, ArrayAdapter.OnClickListener<Banner> onBannerClickListener) {
        super();

        // Starts from an empty list so setPromotionBanner can insert even before any stores are
        // added.
        this.items = new ArrayList<>();

        delegatesManager.addDelegate(new StoreDelegate(onStoreListener));
        delegatesManager.addDelegate(new BannerDelegate(onBannerClickListener));
        delegatesManager.addDelegate(new ReferralBannerDelegate());
    }

    public void setPromotionBanner(Banner banner) {
        Log.d(this.getClass().getSimpleName(), "setPromotionBanner() called with: banner = [" + banner + "]");

        // Inserted at position 0 on every call, so two calls show two banners at the top with the
        // latest one first.
        items.add(0, banner);
        notifyDataSetChanged();
    }
}
