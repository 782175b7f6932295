/*
 * Keeps the address text view showing the current AddressHistory item's address. The constructor
 * maps the root LinearLayout at index 0 and the TextView at index 1, then invalidates so the first
 * pass runs. setItem sets bit 0x1 and requests a rebind. executeBindings clears the flags under
 * the lock and, when either bit is set, calls item.getAddress() and writes the result.
 */
package nl.galraren.android.bestellen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.models.AddressHistory;

public class RowAddressHistoryBindingImpl extends RowAddressHistoryBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Only has its tag cleared in the constructor; no binding pass writes to it.
   */
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public RowAddressHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 2 is the number of views mapBindings collects; the constructor reads indexes 0 and 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private RowAddressHistoryBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The address TextView sits at index 1 and the root LinearLayout at index 0.
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
        );

    this.address.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns 0x2 outright, so any pending 0x1 is folded into this full refresh.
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
      setItem((AddressHistory) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable AddressHistory Item) {
    this.mItem = Item;
    synchronized(this) {
      // ORs so a pending 0x2 survives until the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false because no observable fields are registered; the local field count passed up
    // was 0.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reading and clearing together under the lock keeps a setItem that arrives mid-pass from
      // being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String itemAddress = null;
    AddressHistory item = mItem;

    // Unlike a plain field read, this calls getAddress() on each pass in which either flag bit is
    // set.
    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          // read item.getAddress()
          itemAddress = item.getAddress();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null item, itemAddress stays null and that null is what the text view receives.
      TextViewBindingAdapter.setText(this.address, itemAddress);
    }
  }
}
