/*
 * Concrete binding for the order-status layout. It maps the layout's views into the base fields
 * and keeps a bit mask of what has changed. When bindings run, it pushes the banner into the
 * included banner row. Setters and change callbacks OR bits into mDirtyFlags under the object's
 * lock and then request a rebind. executeBindings takes and clears the mask under the same lock
 * and applies the work outside it. Invalidation and pending checks also cover the included row.
 */
package nl.galraren.android.bestellen.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.R;

public class ActivityOrderStatusBindingImpl extends ActivityOrderStatusBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // 11 slots: 0 is the root, 1 the LinearLayout that holds the include, 2 the included
        // banner binding, and 3 to 10 the id'd views mapped below.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        // The include sits inside the view at index 1, and its binding is stored at index 2.
        sIncludes.setIncludes(1, 
            new String[] {"row_referral_banner"},
            new int[] {2},
            new int[] {R.layout.row_referral_banner});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.bottom_view_wrapper, 4);
        sViewsWithIds.put(R.id.arrive_at_order_status_planned_now_linear_layout, 5);
        sViewsWithIds.put(R.id.arrive_at_hours_text_view, 6);
        sViewsWithIds.put(R.id.arrive_at_separator_text_view, 7);
        sViewsWithIds.put(R.id.arrive_at_minutes_text_view, 8);
        sViewsWithIds.put(R.id.arrive_at_order_status_planned_later_linear_layout, 9);
        sViewsWithIds.put(R.id.add_to_calendar_button, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ActivityOrderStatusBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 11-slot array from the include table and the id map before the
        // private constructor casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityOrderStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 local fields are watched, matching ids 0 and 1 in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[4]
            , (nl.galraren.android.bestellen.views.MyRecyclerView_) bindings[3]
            , (nl.galraren.android.bestellen.databinding.RowReferralBannerBinding) bindings[2]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        // Clears the tags used while mapping on both tagged views.
        this.mboundView1.setTag(null);
        this.swipeRefreshLayout.setTag(null);
        // Stores this binding on the root, so a later bind on the same root finds this instance.
        setRootTag(root);
        // Ensures the first pass applies the banner.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so the earlier bits are dropped. 0x8 alone
                // still passes the 0xc test in executeBindings.
                mDirtyFlags = 0x8L;
        }
        // The included row is invalidated too, so its own views refresh on the same pass.
        referralBanner.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included row counts as pending here. It is checked after the lock is
        // released.
        if (referralBanner.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id is rejected by returning false.
        if (BR.banner == variableId) {
            // A value of the wrong type throws ClassCastException here rather than returning
            // false.
            setBanner((nl.galraren.android.bestellen.models.ReferralBanner) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setBanner(@Nullable nl.galraren.android.bestellen.models.ReferralBanner Banner) {
        this.mBanner = Banner;
        synchronized(this) {
            // Bit 0x4 marks the banner. Observers of BR.banner are notified before the rebind is
            // requested.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.banner);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included row uses the same owner.
        referralBanner.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local id 0 goes to onChangeRecyclerView and 1 to onChangeReferralBanner. Other ids
        // report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeRecyclerView((androidx.databinding.ViewDataBinding) object, fieldId);
            case 1 :
                return onChangeReferralBanner((nl.galraren.android.bestellen.databinding.RowReferralBannerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRecyclerView(androidx.databinding.ViewDataBinding RecyclerView, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x1. Returning true reports the change as handled.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeReferralBanner(nl.galraren.android.bestellen.databinding.RowReferralBannerBinding ReferralBanner, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets bit 0x2 for the included row.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the mask under the lock means changes made while binding land in a
        // fresh mask for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nl.galraren.android.bestellen.models.ReferralBanner banner = mBanner;

        // 0xc covers the banner bit 0x4 and the full-invalidate bit 0x8. After setBanner the mask
        // is 0x4, 0x4 & 0xc is non-zero, and setItem runs. A mask of 0x1 or 0x2 alone skips it.
        if ((dirtyFlags & 0xcL) != 0) {

            this.referralBanner.setItem(banner);
        }
        // The included row's pending bindings run on every pass, whatever the mask holds.
        executeBindingsOn(referralBanner);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recyclerView
        flag 1 (0x2L): referralBanner
        flag 2 (0x4L): banner
        flag 3 (0x8L): null
    flag mapping end*/
}
