/*
 * Turns layout resource ids and root-view tags into data-binding objects for 27 layouts. A static
 * table first maps each R.layout id to a dense local number from 1 to 27. getDataBinder switches
 * on that number, checks that the root view's tag equals the expected "layout/<name>_0" string,
 * and only then builds the matching binding class from the given component and view. getLayoutId
 * runs the other way, from such a tag back to an R.layout id, through a separate map, and
 * convertBrIdToString turns binding variable ids into names. Every table is filled once in a
 * static initializer and only read afterwards.
 */
package nl.galraren.android.bestellen;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.galraren.android.bestellen.databinding.ActivityOrderStatusBindingImpl;
import nl.galraren.android.bestellen.databinding.ActivityProductDetailsBindingImpl;
import nl.galraren.android.bestellen.databinding.CellUpsellBindingImpl;
import nl.galraren.android.bestellen.databinding.FragmentPaymentMethodBindingImpl;
import nl.galraren.android.bestellen.databinding.PickerRowBindingImpl;
import nl.galraren.android.bestellen.databinding.RowAddressAddBindingImpl;
import nl.galraren.android.bestellen.databinding.RowAddressBindingImpl;
import nl.galraren.android.bestellen.databinding.RowAddressHistoryBindingImpl;
import nl.galraren.android.bestellen.databinding.RowBannerBindingImpl;
import nl.galraren.android.bestellen.databinding.RowCountryBindingImpl;
import nl.galraren.android.bestellen.databinding.RowDiscountHistoryBindingImpl;
import nl.galraren.android.bestellen.databinding.RowFooterHistoryBindingImpl;
import nl.galraren.android.bestellen.databinding.RowHeaderBindingImpl;
import nl.galraren.android.bestellen.databinding.RowOrderStatusBindingImpl;
import nl.galraren.android.bestellen.databinding.RowPaymentMethodAddBindingImpl;
import nl.galraren.android.bestellen.databinding.RowPaymentMethodBindingImpl;
import nl.galraren.android.bestellen.databinding.RowProductHistoryBindingImpl;
import nl.galraren.android.bestellen.databinding.RowReferralBannerBindingImpl;
import nl.galraren.android.bestellen.databinding.RowReferralBindingImpl;
import nl.galraren.android.bestellen.databinding.RowShoppingCouponCodeBindingImpl;
import nl.galraren.android.bestellen.databinding.RowShoppingDiscountBindingImpl;
import nl.galraren.android.bestellen.databinding.RowShoppingFooterBindingImpl;
import nl.galraren.android.bestellen.databinding.RowShoppingProductBindingImpl;
import nl.galraren.android.bestellen.databinding.RowShoppingTringerFeeBindingImpl;
import nl.galraren.android.bestellen.databinding.RowStoreBindingImpl;
import nl.galraren.android.bestellen.databinding.RowTringerFeeHistoryBindingImpl;
import nl.galraren.android.bestellen.databinding.RowUpsellBindingImpl;

/**
 * Holds no instance fields, only static tables, so one instance can serve any number of lookups.
 * For anything not listed here, each lookup method returns null or 0 rather than throwing, except
 * where a known layout meets a wrong or missing tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Local layout numbers start at 1 and run without gaps to 27, because 0 is what the lookup
     * table returns for an unknown resource id and must never name a real layout.
     */
    private static final int LAYOUT_ACTIVITYORDERSTATUS = 1;

    private static final int LAYOUT_ACTIVITYPRODUCTDETAILS = 2;

    private static final int LAYOUT_CELLUPSELL = 3;

    private static final int LAYOUT_FRAGMENTPAYMENTMETHOD = 4;

    private static final int LAYOUT_PICKERROW = 5;

    private static final int LAYOUT_ROWADDRESS = 6;

    private static final int LAYOUT_ROWADDRESSADD = 7;

    private static final int LAYOUT_ROWADDRESSHISTORY = 8;

    private static final int LAYOUT_ROWBANNER = 9;

    private static final int LAYOUT_ROWCOUNTRY = 10;

    private static final int LAYOUT_ROWDISCOUNTHISTORY = 11;

    private static final int LAYOUT_ROWFOOTERHISTORY = 12;

    private static final int LAYOUT_ROWHEADER = 13;

    private static final int LAYOUT_ROWORDERSTATUS = 14;

    private static final int LAYOUT_ROWPAYMENTMETHOD = 15;

    private static final int LAYOUT_ROWPAYMENTMETHODADD = 16;

    private static final int LAYOUT_ROWPRODUCTHISTORY = 17;

    private static final int LAYOUT_ROWREFERRAL = 18;

    private static final int LAYOUT_ROWREFERRALBANNER = 19;

    private static final int LAYOUT_ROWSHOPPINGCOUPONCODE = 20;

    private static final int LAYOUT_ROWSHOPPINGDISCOUNT = 21;

    private static final int LAYOUT_ROWSHOPPINGFOOTER = 22;

    private static final int LAYOUT_ROWSHOPPINGPRODUCT = 23;

    private static final int LAYOUT_ROWSHOPPINGTRINGERFEE = 24;

    private static final int LAYOUT_ROWSTORE = 25;

    private static final int LAYOUT_ROWTRINGERFEEHISTORY = 26;

    /**
     * Highest local number. It equals the table capacity below and the number of switch cases in
     * getDataBinder, so a new layout needs a new constant, a table entry, a case and a tag entry
     * in InnerLayoutIdLookup.
     */
    private static final int LAYOUT_ROWUPSELL = 27;

    /**
     * Keyed by R.layout resource id and valued by the local numbers above. The initial capacity of
     * 27 matches the entries put in the block below, so the array does not have to grow while it
     * is filled.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

    static {
        // Each entry pairs a resource id with its local number, e.g.
        // R.layout.activity_order_status maps to 1. A resource id put twice would keep only its
        // last value, since put replaces an existing key.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_order_status, LAYOUT_ACTIVITYORDERSTATUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_product_details, LAYOUT_ACTIVITYPRODUCTDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.cell_upsell, LAYOUT_CELLUPSELL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_payment_method, LAYOUT_FRAGMENTPAYMENTMETHOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.picker_row, LAYOUT_PICKERROW);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_address, LAYOUT_ROWADDRESS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_address_add, LAYOUT_ROWADDRESSADD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_address_history, LAYOUT_ROWADDRESSHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_banner, LAYOUT_ROWBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_country, LAYOUT_ROWCOUNTRY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_discount_history, LAYOUT_ROWDISCOUNTHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_footer_history, LAYOUT_ROWFOOTERHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_header, LAYOUT_ROWHEADER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_order_status, LAYOUT_ROWORDERSTATUS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_payment_method, LAYOUT_ROWPAYMENTMETHOD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_payment_method_add, LAYOUT_ROWPAYMENTMETHODADD);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_product_history, LAYOUT_ROWPRODUCTHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_referral, LAYOUT_ROWREFERRAL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_referral_banner, LAYOUT_ROWREFERRALBANNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_shopping_coupon_code, LAYOUT_ROWSHOPPINGCOUPONCODE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_shopping_discount, LAYOUT_ROWSHOPPINGDISCOUNT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_shopping_footer, LAYOUT_ROWSHOPPINGFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_shopping_product, LAYOUT_ROWSHOPPINGPRODUCT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_shopping_tringer_fee, LAYOUT_ROWSHOPPINGTRINGERFEE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_store, LAYOUT_ROWSTORE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_tringer_fee_history, LAYOUT_ROWTRINGERFEEHISTORY);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_upsell, LAYOUT_ROWUPSELL);
    }

    /**
     * Builds the binding for a single inflated root view; layoutId is an R.layout id, not a local
     * number. Returns null when the layout is not in the table. Throws when the layout is known
     * but the view's tag is missing or wrong, so a known layout never yields a binding over the
     * wrong view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for a missing key, so an unknown resource id comes out as 0
        // here.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Only positive values are real layouts. A value of 0 skips straight to the final null
        // without touching the view, so the tag is never read for layouts this mapper does not
        // know.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A null tag is a hard error rather than a miss, because the layout id says this view
            // belongs to one of the layouts listed here.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Worked case: for R.layout.row_store the table gives 25 and the LAYOUT_ROWSTORE case
            // runs. The view must be tagged "layout/row_store_0" to get a RowStoreBindingImpl; any
            // other tag, even another layout's valid one, throws IllegalArgumentException.
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYORDERSTATUS: {
                    // Calling equals on the literal compares by content. A tag that is not a
                    // String simply fails the check instead of throwing a cast error.
                    if ("layout/activity_order_status_0".equals(tag)) {
                        return new ActivityOrderStatusBindingImpl(component, view);
                    }
                    // Reaching this throw means the layout id and the view disagree. The received
                    // tag goes into the message to show what the view actually carried.
                    throw new IllegalArgumentException("The tag for activity_order_status is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYPRODUCTDETAILS: {
                    if ("layout/activity_product_details_0".equals(tag)) {
                        return new ActivityProductDetailsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_product_details is invalid. Received: " + tag);
                }
                case  LAYOUT_CELLUPSELL: {
                    if ("layout/cell_upsell_0".equals(tag)) {
                        return new CellUpsellBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for cell_upsell is invalid. Received: " + tag);
                }
                case  LAYOUT_FRAGMENTPAYMENTMETHOD: {
                    if ("layout/fragment_payment_method_0".equals(tag)) {
                        return new FragmentPaymentMethodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_payment_method is invalid. Received: " + tag);
                }
                case  LAYOUT_PICKERROW: {
                    if ("layout/picker_row_0".equals(tag)) {
                        return new PickerRowBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for picker_row is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWADDRESS: {
                    if ("layout/row_address_0".equals(tag)) {
                        return new RowAddressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_address is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWADDRESSADD: {
                    if ("layout/row_address_add_0".equals(tag)) {
                        return new RowAddressAddBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_address_add is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWADDRESSHISTORY: {
                    if ("layout/row_address_history_0".equals(tag)) {
                        return new RowAddressHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_address_history is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWBANNER: {
                    if ("layout/row_banner_0".equals(tag)) {
                        return new RowBannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_banner is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWCOUNTRY: {
                    if ("layout/row_country_0".equals(tag)) {
                        return new RowCountryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_country is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWDISCOUNTHISTORY: {
                    if ("layout/row_discount_history_0".equals(tag)) {
                        return new RowDiscountHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_discount_history is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWFOOTERHISTORY: {
                    if ("layout/row_footer_history_0".equals(tag)) {
                        return new RowFooterHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_footer_history is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWHEADER: {
                    if ("layout/row_header_0".equals(tag)) {
                        return new RowHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_header is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWORDERSTATUS: {
                    if ("layout/row_order_status_0".equals(tag)) {
                        return new RowOrderStatusBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_order_status is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWPAYMENTMETHOD: {
                    if ("layout/row_payment_method_0".equals(tag)) {
                        return new RowPaymentMethodBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_payment_method is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWPAYMENTMETHODADD: {
                    if ("layout/row_payment_method_add_0".equals(tag)) {
                        return new RowPaymentMethodAddBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_payment_method_add is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWPRODUCTHISTORY: {
                    if ("layout/row_product_history_0".equals(tag)) {
                        return new RowProductHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_product_history is invalid. Received: " + tag);
                }
                // Exact matching matters here: "layout/row_referral_banner_0" begins like
                // "layout/row_referral_0" but is not equal to it, so each of the two referral
                // layouts accepts only its own tag.
                case  LAYOUT_ROWREFERRAL: {
                    if ("layout/row_referral_0".equals(tag)) {
                        return new RowReferralBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_referral is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWREFERRALBANNER: {
                    if ("layout/row_referral_banner_0".equals(tag)) {
                        return new RowReferralBannerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_referral_banner is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWSHOPPINGCOUPONCODE: {
                    if ("layout/row_shopping_coupon_code_0".equals(tag)) {
                        return new RowShoppingCouponCodeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_shopping_coupon_code is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWSHOPPINGDISCOUNT: {
                    if ("layout/row_shopping_discount_0".equals(tag)) {
                        return new RowShoppingDiscountBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_shopping_discount is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWSHOPPINGFOOTER: {
                    if ("layout/row_shopping_footer_0".equals(tag)) {
                        return new RowShoppingFooterBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_shopping_footer is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWSHOPPINGPRODUCT: {
                    if ("layout/row_shopping_product_0".equals(tag)) {
                        return new RowShoppingProductBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_shopping_product is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWSHOPPINGTRINGERFEE: {
                    if ("layout/row_shopping_tringer_fee_0".equals(tag)) {
                        return new RowShoppingTringerFeeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_shopping_tringer_fee is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWSTORE: {
                    if ("layout/row_store_0".equals(tag)) {
                        return new RowStoreBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_store is invalid. Received: " + tag);
                }
                case  LAYOUT_ROWTRINGERFEEHISTORY: {
                    if ("layout/row_tringer_fee_history_0".equals(tag)) {
                        return new RowTringerFeeHistoryBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_tringer_fee_history is invalid. Received: " + tag);
                }
                // Last case. row_upsell and cell_upsell are separate layouts with distinct tags,
                // so a view tagged for cell_upsell is rejected here even though both bind upsell
                // content.
                case  LAYOUT_ROWUPSELL: {
                    if ("layout/row_upsell_0".equals(tag)) {
                        return new RowUpsellBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for row_upsell is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids missing from the table, where localizedLayoutId is 0. Every
        // known layout either returns a binding or throws inside its case, since the table holds
        // only the values 1 to 27 and each has a case.
        return null;
    }

    /**
     * Variant for a layout inflated as several root views; only views[0] has its tag checked.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array yields null before any lookup, so views[0] below cannot go out of
        // bounds.
        if(views == null || views.length == 0) {
            return null;
        }
        // Same unknown-id rule as the single-view method: 0 means the layout is not listed here
        // and skips the tag check.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            // For a known layout the first root view must still carry a tag, so a missing tag
            // throws here exactly as in the single-view path.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // No layout here is bound from multiple root views
        return null;
    }

    /**
     * Reverse of the tag check in getDataBinder. Given "layout/row_banner_0" it returns
     * R.layout.row_banner. A null tag, or one not in the map such as "layout/row_banner_1",
     * returns 0.
     */
    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // The first access here loads InnerLayoutIdLookup, which runs its static block; until then
        // the string map is not built.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // HashMap.get gives null for an unknown key. Testing tmpVal before returning avoids
        // unboxing null into an int, which would throw NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Looks up the name for a binding variable id: 4 gives "item" and 9 gives "store". An id with
     * no entry gives null, which SparseArray.get returns for missing keys and this method passes
     * on unchanged.
     */
    @Override
    public String convertBrIdToString(int localId) {
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Returns a new one-element list on every call, holding a fresh mapper from the androidx base
     * adapters library. That mapper is offered as a dependency, so its layouts and variable ids
     * are resolved alongside the ones listed here.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Variable-name table used only by convertBrIdToString. As a nested holder class, it is
     * initialized on the first call to that method.
     */
    private static class InnerBrLookup {
        static final SparseArray<String> sKeys = new SparseArray<String>(11);

        static {
            // Keys run from 0 to 9 without gaps. "viewmodel" at 1 and "viewModel" at 3 are
            // separate entries; lookups go by id, and the two strings differ in case.
            sKeys.put(0, "_all");
            sKeys.put(1, "viewmodel");
            sKeys.put(2, "validator");
            sKeys.put(3, "viewModel");
            sKeys.put(4, "item");
            sKeys.put(5, "product");
            sKeys.put(6, "shoppingcart");
            sKeys.put(7, "banner");
            sKeys.put(8, "overflowHandler");
            sKeys.put(9, "store");
        }
    }

    /**
     * Tag-to-resource map used only by getLayoutId. It holds the same 27 layouts as
     * INTERNAL_LAYOUT_ID_LOOKUP, keyed by the tag string that getDataBinder expects rather than by
     * local number.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(27);

        static {
            // Every key has the form "layout/<layout name>_0" and must equal, character for
            // character, the literal checked in the matching getDataBinder case, or getLayoutId
            // and getDataBinder would disagree about a view.
            sKeys.put("layout/activity_order_status_0", R.layout.activity_order_status);
            sKeys.put("layout/activity_product_details_0", R.layout.activity_product_details);
            sKeys.put("layout/cell_upsell_0", R.layout.cell_upsell);
            sKeys.put("layout/fragment_payment_method_0", R.layout.fragment_payment_method);
            sKeys.put("layout/picker_row_0", R.layout.picker_row);
            sKeys.put("layout/row_address_0", R.layout.row_address);
            sKeys.put("layout/row_address_add_0", R.layout.row_address_add);
            sKeys.put("layout/row_address_history_0", R.layout.row_address_history);
            sKeys.put("layout/row_banner_0", R.layout.row_banner);
            sKeys.put("layout/row_country_0", R.layout.row_country);
            sKeys.put("layout/row_discount_history_0", R.layout.row_discount_history);
            sKeys.put("layout/row_footer_history_0", R.layout.row_footer_history);
            sKeys.put("layout/row_header_0", R.layout.row_header);
            sKeys.put("layout/row_order_status_0", R.layout.row_order_status);
            sKeys.put("layout/row_payment_method_0", R.layout.row_payment_method);
            sKeys.put("layout/row_payment_method_add_0", R.layout.row_payment_method_add);
            sKeys.put("layout/row_product_history_0", R.layout.row_product_history);
            sKeys.put("layout/row_referral_0", R.layout.row_referral);
            sKeys.put("layout/row_referral_banner_0", R.layout.row_referral_banner);
            sKeys.put("layout/row_shopping_coupon_code_0", R.layout.row_shopping_coupon_code);
            sKeys.put("layout/row_shopping_discount_0", R.layout.row_shopping_discount);
            sKeys.put("layout/row_shopping_footer_0", R.layout.row_shopping_footer);
            sKeys.put("layout/row_shopping_product_0", R.layout.row_shopping_product);
            sKeys.put("layout/row_shopping_tringer_fee_0", R.layout.row_shopping_tringer_fee);
            sKeys.put("layout/row_store_0", R.layout.row_store);
            sKeys.put("layout/row_tringer_fee_history_0", R.layout.row_tringer_fee_history);
            sKeys.put("layout/row_upsell_0", R.layout.row_upsell);
        }
    }
}
