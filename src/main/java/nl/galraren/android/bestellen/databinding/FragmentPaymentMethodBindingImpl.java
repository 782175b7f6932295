/*
 * Shows a payment method as a logo, a label and a progress bar, and wires the overflow icon to a
 * handler supplied by the caller. setItem marks bit 0x1, setOverflowHandler bit 0x2 and
 * invalidateAll bit 0x4. executeBindings takes and clears the bits, then refreshes the item views
 * under mask 0x5 and the overflow listener under mask 0x6. The handler reaches the view through
 * one OnClickListenerImpl cached in a field, so after the first non-null handler a rebind changes
 * the wrapped listener instead of allocating a new one.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.helpers.DataBinding;

public class FragmentPaymentMethodBindingImpl extends FragmentPaymentMethodBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the card view is found by id, at slot 5; it is never written by executeBindings.
        sViewsWithIds.put(R.id.card_view, 5);
    }
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView4;
    /**
     * Lazily created wrapper that is reused on every rebind that has a non-null handler.
     */
    private OnClickListenerImpl mOverflowHandlerOnClickAndroidViewViewOnClickListener;

    public FragmentPaymentMethodBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root top view at 0, logo, label, overflow, progress bar and card view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private FragmentPaymentMethodBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[5]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.logo.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (android.widget.ProgressBar) bindings[4];
        this.mboundView4.setTag(null);
        this.overflow.setTag(null);
        this.topView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x4, so the first pass writes both groups.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both 0x5 and 0x6.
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
            setItem((nl.galraren.android.bestellen.models.PaymentMethod) variable);
        }
        else if (BR.overflowHandler == variableId) {
            setOverflowHandler((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable nl.galraren.android.bestellen.models.PaymentMethod Item) {
        this.mItem = Item;
        synchronized(this) {
            // Bit 0x1 matches only mask 0x5, so the overflow listener is left untouched.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.item);
        super.requestRebind();
    }
    @Override
    public void setOverflowHandler(@Nullable android.view.View.OnClickListener OverflowHandler) {
        this.mOverflowHandler = OverflowHandler;
        synchronized(this) {
            // Bit 0x2 matches only mask 0x6, so the logo, label and progress bar are left
            // untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.overflowHandler);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so setters called during the pass mark bits for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nl.galraren.android.bestellen.models.PaymentMethod item = mItem;
        int itemGetLogoDrawable = 0;
        android.view.View.OnClickListener overflowHandler = mOverflowHandler;
        java.lang.String itemLabelText = null;
        boolean notItemIsLoading = false;
        android.view.View.OnClickListener overflowHandlerOnClickAndroidViewViewOnClickListener = null;
        boolean itemIsLoading = false;

        if ((dirtyFlags & 0x5L) != 0) {


                // A null item leaves isLoading false, the label null and the drawable 0, so the
                // logo and label get visible true and the progress bar false.
                if (item != null) {
                    // read item.isLoading
                    itemIsLoading = item.isLoading;
                    // read item.labelText
                    itemLabelText = item.getLabelText();
                    // read item.getLogoDrawable()
                    itemGetLogoDrawable = item.getLogoDrawable();
                }
                // read !item.isLoading
                notItemIsLoading = !itemIsLoading;
        }
        if ((dirtyFlags & 0x6L) != 0) {
                // A null handler skips this block, so the overflow icon receives a null listener.
                if (overflowHandler != null) {
                    // read overflowHandler::onClick
                    overflowHandlerOnClickAndroidViewViewOnClickListener = (((mOverflowHandlerOnClickAndroidViewViewOnClickListener == null) ? (mOverflowHandlerOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mOverflowHandlerOnClickAndroidViewViewOnClickListener).setValue(overflowHandler));
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // Passes the drawable value from getLogoDrawable, which is 0 when the item is null, to
            // the app's setImageDrawable helper.
            DataBinding.setImageDrawable(this.logo, itemGetLogoDrawable);
            DataBinding.setVisible(this.logo, notItemIsLoading);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, itemLabelText);
            DataBinding.setVisible(this.mboundView2, notItemIsLoading);
            // The progress bar gets the opposite flag to the logo and label: with isLoading true,
            // the logo and label get false and the bar gets true.
            DataBinding.setVisible(this.mboundView4, itemIsLoading);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Set under the same mask that computed the listener, so a stale null is never applied
            // on an item-only change.
            this.overflow.setOnClickListener(overflowHandlerOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The listener that clicks are forwarded to; it is replaced on each rebind.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null value lets the caller hand the view no listener at all
            // rather than a wrapper around null.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Forwards the click to the handler stored most recently; the binding only attaches
            // this wrapper after setValue has received a non-null value.
            this.value.onClick(view);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        mDirtyFlags[0]: item
        mDirtyFlags[1]: overflowHandler
        mDirtyFlags[2]: null
        flag mapping end
        */
}
