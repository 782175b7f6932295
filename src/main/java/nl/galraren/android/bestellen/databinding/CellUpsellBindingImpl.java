/*
 * Binds an upsell cell's image and price from a Product and a Store. setItem and setStore store
 * their object and set bits 0x1 and 0x2 in mDirtyFlags, and invalidateAll sets 0x4.
 * executeBindings takes and clears the bits, writes the image when any bit is set, and writes the
 * price only when the item changed or the whole binding was invalidated.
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

public class CellUpsellBindingImpl extends CellUpsellBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The plus button is found by id at slot 3 and is never written by executeBindings.
        sViewsWithIds.put(R.id.plus_button, 3);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public CellUpsellBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array: root, image, price and plus button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CellUpsellBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.facebook.drawee.view.SimpleDraweeView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the tags used for lookup on the views that bindings write to.
        this.mboundView0.setTag(null);
        this.productImage.setTag(null);
        this.productPrice.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with the full-refresh bit, so the first pass writes
        // both the image and the price.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both write masks, 0x7 and 0x5.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for an unknown id; a wrong object type for a known id throws
        // ClassCastException from the cast.
        if (BR.item == variableId) {
            setItem((nl.galraren.android.bestellen.models.Product) variable);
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
    public void setItem(@Nullable nl.galraren.android.bestellen.models.Product Item) {
        this.mItem = Item;
        synchronized(this) {
            // Example: setItem sets 0x1, which matches both 0x7 and 0x5, so the image and the
            // price are both rewritten.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setStore(@Nullable nl.galraren.android.bestellen.models.Store Store) {
        this.mStore = Store;
        synchronized(this) {
            // Example: setStore sets 0x2, which matches 0x7 but not 0x5, so only the image is
            // rewritten and the price text stays as it was.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.store);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so setters called during the pass are kept for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nl.galraren.android.bestellen.models.Product item = mItem;
        java.lang.String itemUnitPrice = null;
        nl.galraren.android.bestellen.models.Store store = mStore;
        Uri itemGetImageUriStoreIdentifier = null;
        java.lang.String storeIdentifier = null;

        if ((dirtyFlags & 0x7L) != 0) {

            // The price is read and written under the same mask, so the null default is never
            // written on a store-only change.
            if ((dirtyFlags & 0x5L) != 0) {
                if (item != null) {
                    // read item.unitPrice
                    itemUnitPrice = item.getUnitPrice();
                }
            }

            // A null store leaves the identifier null, and that null is passed to getImageUri.
            if (store != null) {
                // read store.identifier
                storeIdentifier = store.identifier;
            }

            // A null item leaves the image URI null, and bindImage receives that null.
            if (item != null) {
                // read item.getImageUri(store.identifier)
                itemGetImageUriStoreIdentifier = item.getImageUri(storeIdentifier);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            DataBinding.bindImage(this.productImage, itemGetImageUriStoreIdentifier);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.productPrice, itemUnitPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        mDirtyFlags[0]: item
        mDirtyFlags[1]: store
        mDirtyFlags[2]: null
        flag mapping end
        */
}
