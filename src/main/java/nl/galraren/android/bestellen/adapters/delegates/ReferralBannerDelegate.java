/*
 * Shows ReferralBanner items with the row_referral_banner layout and opens the referral screen
 * when the row is clicked. getViewHolder supplies a BannerVH, whose onClick override starts
 * ActReferral_; no listener is passed to the base delegate.
 */
package nl.galraren.android.bestellen.adapters.delegates;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.activities.ActReferral_;
import nl.galraren.android.bestellen.adapters.ArrayAdapter;
import nl.galraren.android.bestellen.models.ReferralBanner;

public class ReferralBannerDelegate extends BindableDelegate<ReferralBanner> {

    public ReferralBannerDelegate() {
        super(R.layout.row_referral_banner, null);
    }

    @Override
    protected boolean isForViewType(@NonNull Object item, @NonNull List<Object> items, int position) {
        return item instanceof ReferralBanner;
    }

    @Override
    ArrayAdapter.BindableVHRow<ReferralBanner> getViewHolder(View v) {
        return new BannerVH(v);
    }

    class BannerVH extends ArrayAdapter.BindableVHRow<ReferralBanner> {
        BannerVH(View v) {
            super(v);
        }

        @Override
        public void onClick(View v) {
            // Uses the clicked view's context, so the delegate never needs to store a Context.
            ActReferral_.intent(v.getContext()).start();
        }
    }
}
