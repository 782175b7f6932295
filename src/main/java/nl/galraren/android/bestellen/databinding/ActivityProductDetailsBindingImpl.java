/*
 * Pushes a product, a shopping cart and a store into the product detail screen's views, and
 * recomputes only the view values whose inputs changed. Each setter stores its object, sets one
 * bit in mDirtyFlags and asks the base class for a rebind. executeBindings later takes and clears
 * those bits under the lock. It derives texts, visibilities and an image URI from the three
 * objects and writes them to the views in groups selected by bit masks. The constructor finds the
 * fourteen views once through mapBindings and ends with invalidateAll, so the first pass writes
 * every bound view.
 */
package nl.galraren.android.bestellen.databinding;

import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.helpers.DataBinding;

public class ActivityProductDetailsBindingImpl extends ActivityProductDetailsBinding  {

    /**
     * Null because this layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the ids of the views that executeBindings never writes to onto their slots 9 to 13 in
     * the bindings array; mapBindings finds the remaining views by their binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.product_details_bullet_container, 9);
        sViewsWithIds.put(R.id.product_details_button_min, 10);
        sViewsWithIds.put(R.id.product_details_unit, 11);
        sViewsWithIds.put(R.id.product_details_button_plus, 12);
        sViewsWithIds.put(R.id.product_details_button_add, 13);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView5;

    public ActivityProductDetailsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root's view tree once and fills a 14-slot array, and the private
        // constructor below takes its views from that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityProductDetailsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of watched observable fields, which is why onFieldChange can simply
        // return false; slots 0 and 5 are kept privately instead of going to the superclass.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageButton) bindings[10]
            , (android.widget.ImageButton) bindings[12]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[11]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the tag each bound view carried for lookup, once mapBindings has used it.
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.LinearLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.productDetailsAmount.setTag(null);
        this.productDetailsButtonbar.setTag(null);
        this.productDetailsDescription.setTag(null);
        this.productDetailsGreetingText.setTag(null);
        this.productDetailsImage.setTag(null);
        this.productDetailsName.setTag(null);
        this.productDetailsPriceUnit.setTag(null);
        // Attaches this binding to the root view so a later bind call on that view can find it.
        setRootTag(root);
        // The field initializer leaves all bits set, and this call replaces them with the single
        // 0x8 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x8 alone is inside every write mask (0x9, 0xb,
                // 0xc, 0xd), so per-variable bits add nothing.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the dirty bits matter, because this layout has no included bindings whose
            // pending state would need checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.product == variableId) {
            setProduct((nl.galraren.android.bestellen.models.Product) variable);
        }
        else if (BR.shoppingcart == variableId) {
            setShoppingcart((nl.galraren.android.bestellen.models.ShoppingCart) variable);
        }
        else if (BR.store == variableId) {
            setStore((nl.galraren.android.bestellen.models.Store) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setProduct(@Nullable nl.galraren.android.bestellen.models.Product Product) {
        // The field is written before the lock; bit 0x1 falls inside masks 0x9, 0xb and 0xd, so a
        // product change refreshes the name, description, price, button bar, amount, greeting and
        // image, but not the remarks container.
        this.mProduct = Product;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners of this binding's BR.product property, then has the base class
        // schedule executeBindings.
        notifyPropertyChanged(BR.product);
        super.requestRebind();
    }
    @Override
    public void setShoppingcart(@Nullable nl.galraren.android.bestellen.models.ShoppingCart Shoppingcart) {
        this.mShoppingcart = Shoppingcart;
        synchronized(this) {
            // Bit 0x2 matches only mask 0xb, so a cart change rewrites just the amount and
            // greeting texts.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.shoppingcart);
        super.requestRebind();
    }
    @Override
    public void setStore(@Nullable nl.galraren.android.bestellen.models.Store Store) {
        this.mStore = Store;
        synchronized(this) {
            // Bit 0x4 matches masks 0xd and 0xc, so a store change rewrites the image and the
            // remarks container's visibility.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.store);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking a snapshot and clearing under the lock means a setter called during this pass
            // marks bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nl.galraren.android.bestellen.models.Product product = mProduct;
        nl.galraren.android.bestellen.models.ShoppingCart shoppingcart = mShoppingcart;
        nl.galraren.android.bestellen.models.Store store = mStore;
        java.lang.String productUnitPrice = null;
        int productIsOrderableViewVISIBLEViewGONE = 0;
        java.lang.String productDescription = null;
        java.lang.String productName = null;
        boolean productIsOrderable = false;
        java.lang.String shoppingcartGetGreetingTextProduct = null;
        boolean shoppingcartGetProductStringProductJavaLangObjectNull = false;
        java.lang.String shoppingcartGetProductStringProduct = null;
        java.lang.String productFormattedMinUnit = null;
        boolean storeHasProductRemarks = false;
        int storeHasProductRemarksViewVISIBLEViewGONE = 0;
        Uri productGetImageUriStoreIdentifier = null;
        java.lang.String storeIdentifier = null;

        if ((dirtyFlags & 0xfL) != 0) {

            // 0x9 is the product bit plus the full-refresh bit.
            if((dirtyFlags & 0x9L) != 0) {

                // With no product the texts stay null and productIsOrderable stays false, so the
                // button bar gets View.GONE.
                if (product != null) {
                    // read product.unitPrice
                    productUnitPrice = product.getUnitPrice();
                    // read product.isOrderable
                    productIsOrderable = product.isOrderable;
                    // read product.description
                    productDescription = product.getDescription();
                    // read product.name
                    productName = product.getName();
                }
                // Records which branch was taken, in bits 0x20 and 0x10, in the local copy only.
                if(productIsOrderable) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }

                // read !product.isOrderable ? View.GONE : View.VISIBLE
                productIsOrderableViewVISIBLEViewGONE = ((productIsOrderable) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        // 0xb covers product, cart and full refresh, because both cart strings are computed from
        // the cart with the product as argument.
        if ((dirtyFlags & 0xbL) != 0) {



                // With no cart both strings stay null; the product passed in may itself be null.
                if (shoppingcart != null) {
                    // read shoppingcart.getGreetingText(product)
                    shoppingcartGetGreetingTextProduct = shoppingcart.getGreetingText(product);
                    // read shoppingcart.getProductString(product)
                    shoppingcartGetProductStringProduct = shoppingcart.getProductString(product);
                }
            if((dirtyFlags & 0xbL) != 0) {
                // Bit 0x200 marks that the cart gave no amount string, which makes the read of
                // formattedMinUnit below happen.
                if(shoppingcartGetProductStringProduct == null) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                // read shoppingcart.getProductString(product) == null
                shoppingcartGetProductStringProductJavaLangObjectNull = (shoppingcartGetProductStringProduct) == (null);
        }
        // 0xd covers product, store and full refresh, because the image URI comes from the product
        // and the store's identifier.
        if ((dirtyFlags & 0xdL) != 0) {


            if (store != null) {
                // read store.identifier
                storeIdentifier = store.identifier;
            }
                // If the store is null, a null identifier is still passed to getImageUri.
                if (product != null) {
                    // read product.getImageUri(store.identifier)
                    productGetImageUriStoreIdentifier = product.getImageUri(storeIdentifier);
                }
            // 0xc is the store bit plus full refresh; a product-only change skips the remarks
            // visibility and also skips its write below.
            if((dirtyFlags & 0xcL) != 0) {
                // read store.hasProductRemarks()
                if (store != null) {
                    storeHasProductRemarks = store.hasProductRemarks();
                }
                if(storeHasProductRemarks) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }

                // read store.hasProductRemarks() ? View.VISIBLE : View.GONE
                storeHasProductRemarksViewVISIBLEViewGONE = ((storeHasProductRemarks) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }

        // The minimum unit is read only when the cart string was null, the only case in which it
        // is shown.
        if ((dirtyFlags & 0x200L) != 0) {
            if (product != null) {
                // read product.formattedMinUnit
                productFormattedMinUnit = product.getFormattedMinUnit();
            }
        }
        // Example: if getProductString returns null, the amount view shows
        // product.getFormattedMinUnit(); if it returns "3", "3" is shown as is.
        if ((dirtyFlags & 0xbL) != 0) {
            // read shoppingcart.getProductString(product) == null ? product.formattedMinUnit : shoppingcart.getProductString(product)
            shoppingcartGetProductStringProduct = ((shoppingcartGetProductStringProductJavaLangObjectNull) ? (productFormattedMinUnit) : (shoppingcartGetProductStringProduct));
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Shows the remarks container only when the store reports product remarks; a null
            // store gives View.GONE.
            this.mboundView5.setVisibility(storeHasProductRemarksViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // Computed and written under the same mask 0xb, so the null defaults never overwrite
            // texts when only the store changed.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDetailsAmount, shoppingcartGetProductStringProduct);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDetailsGreetingText, shoppingcartGetGreetingTextProduct);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            this.productDetailsButtonbar.setVisibility(productIsOrderableViewVISIBLEViewGONE);
            // The description goes through the app's bindHtml helper rather than a plain setText.
            DataBinding.bindHtml(this.productDetailsDescription, productDescription);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDetailsName, productName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productDetailsPriceUnit, productUnitPrice);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Passes a null URI when the product is null.
            DataBinding.bindImage(this.productDetailsImage, productGetImageUriStoreIdentifier);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        mDirtyFlags[0]: product
        mDirtyFlags[1]: shoppingcart
        mDirtyFlags[2]: store
        mDirtyFlags[3]: null
        mDirtyFlags[4]: product.isOrderable ? View.VISIBLE : View.GONE
        mDirtyFlags[5]: product.isOrderable ? View.VISIBLE : View.GONE
        mDirtyFlags[6]: store.hasProductRemarks() ? View.VISIBLE : View.GONE
        mDirtyFlags[7]: store.hasProductRemarks() ? View.VISIBLE : View.GONE
        mDirtyFlags[8]: shoppingcart.getProductString(product) == null ? product.formattedMinUnit : shoppingcart.getProductString(product)
        mDirtyFlags[9]: shoppingcart.getProductString(product) == null ? product.formattedMinUnit : shoppingcart.getProductString(product)
        flag mapping end
        */
}
