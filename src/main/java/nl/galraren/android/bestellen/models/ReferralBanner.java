/*
 * Builds the referral banner text by reading the stored user and inserting its referral discount
 * amount into a string resource. A null stored user makes this throw.
 */
package nl.galraren.android.bestellen.models;

import android.content.Context;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.data.backend.response.UserResponse;
import nl.galraren.android.bestellen.helpers.Storage;

public class ReferralBanner {
    public String bannerText(Context context) {
        UserResponse user = Storage.getInstance(context).getObject(UserResponse.class);
        return context.getString(R.string.referral_banner_text, user.getReferralDiscountAmount());
    }
}
