/*
 * Keeps pickerRowText showing the label of the current DeliveryDateTime item. setItem and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits under the lock. When either bit is set, it copies item.label into the text
 * view, or null when there is no item.
 */
package nl.galraren.android.bestellen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.models.DeliveryDateTime;

public class PickerRowBindingImpl extends PickerRowBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Bit 0x1 marks a new item and 0x2 a full refresh; the constructor's invalidateAll replaces the
   * initial -1 with 0x2, so the first pass always writes the text.
   */
  private long mDirtyFlags = -1L;

  public PickerRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings collects one view from the inflated tree; index 0 of its result is the TextView
    // handed to the superclass.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private PickerRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[0]
        );

    this.pickerRowText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, so a pending 0x1 is folded into 0x2; both bits lead to the same
      // update.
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
      setItem((DeliveryDateTime) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable DeliveryDateTime Item) {
    this.mItem = Item;
    synchronized(this) {
      // ORs so an earlier 0x2 from invalidateAll survives until the next pass.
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
      // Reading and zeroing in one locked step means a setItem that runs after this point sets its
      // bit for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemLabel = null;
    DeliveryDateTime item = mItem;

    // 0x3 tests both bits: after setItem alone the flags are 0x1, and 0x1 & 0x3 is nonzero, so the
    // label is read.
    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          // read item.label
          itemLabel = item.label;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.pickerRowText, itemLabel);
    }
  }
}
