/*
 * Finds the coupon-code row's views and hands them to the abstract binding, binding no data to
 * them: executeBindings only clears the dirty bits. setItem still stores the CouponCodeHeader,
 * sets bit 0x1, notifies BR.item and requests a rebind, so hasPendingBindings is true until that
 * empty pass runs.
 */
package nl.galraren.android.bestellen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.CouponCodeHeader;

public class RowShoppingCouponCodeBindingImpl extends RowShoppingCouponCodeBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // The two child views are looked up by id rather than binding tag: coupon_code_text maps to
    // index 1 and action_icon to index 2, while the root is index 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.coupon_code_text, 1);
    sViewsWithIds.put(R.id.action_icon, 2);
  }

  private long mDirtyFlags = -1L;

  public RowShoppingCouponCodeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 is the root LinearLayout, 1 the TextView and 2 the ImageView, matching the
    // casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private RowShoppingCouponCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[1]
        );

    // Only the root had a binding tag to clear; the id-mapped children keep their ids.
    this.addCouponCode.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.item == variableId) {
      setItem((CouponCodeHeader) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable CouponCodeHeader Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Clearing is all a pass does, so hasPendingBindings goes false after it and nothing from
      // mItem reaches the views.
      mDirtyFlags = 0;
    }
    // batch finished
  }
}
