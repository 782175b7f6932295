/*
 * Groups two banners, store and checkout, under one nested banners object.
 */
package nl.galraren.android.bestellen.data.backend.response;

import nl.galraren.android.bestellen.models.Banner;

public class PromotionsResponse {

    public Banners banners;

    public class Banners {
        public Banner store;
        public Banner checkout;
    }
}
