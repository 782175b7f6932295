/*
 * Binds a ShoppingCart.ShoppingCartItem into a shopping-cart product row. The product text and
 * price go into the two private text views, and the scroll view, product layout and remove button
 * are passed to the parent class as named views. setItem and invalidateAll set a bit in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and, if any is set, reads both strings from the item with the root view's context and
 * writes them. Nothing inside the item is observed, so changes to it show only after setItem or
 * invalidateAll is called again.
 */
package nl.galraren.android.bestellen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.ShoppingCart;

public class RowShoppingProductBindingImpl extends RowShoppingProductBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Views that have an id but no expression get fixed slots 3 to 5, after the bound views in
    // slots 0 to 2. That is why mapBindings is asked for 6 slots.
    sViewsWithIds.put(R.id.horizontal_scroll, 3);
    sViewsWithIds.put(R.id.shopping_cart_product_layout, 4);
    sViewsWithIds.put(R.id.shopping_cart_remove, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView1;
  @NonNull
  private final TextView mboundView2;

  /**
   * Bit 0x1 means the item changed and 0x2 means everything is invalid. Starting at -1 sets all
   * bits, so the first executeBindings always writes the views.
   */
  private long mDirtyFlags = -1L;

  public RowShoppingProductBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the view tree once and returns the found views in an array indexed by
    // slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private RowShoppingProductBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (HorizontalScrollView) bindings[3]
        , (LinearLayout) bindings[4]
        , (Button) bindings[5]
        );

    this.mboundView0 = (LinearLayout) bindings[0];
    // Clearing the tag removes the marker mapBindings used to find this view.
    this.mboundView0.setTag(null);
    this.mboundView1 = (TextView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    setRootTag(root);
    // Marks everything dirty so the first scheduled pass fills the row even before any item is
    // set.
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
      setItem((ShoppingCart.ShoppingCartItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ShoppingCart.ShoppingCartItem Item) {
    this.mItem = Item;
    synchronized(this) {
      // OR keeps a pending 0x2 from invalidateAll; either bit leads to the same full write.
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
      // Copying and zeroing under the lock means a setItem that races with this pass sets a fresh
      // bit and triggers another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.text.Spanned itemGetProductTextContext = null;
    java.lang.String itemGetProductPriceContext = null;
    ShoppingCart.ShoppingCartItem item = mItem;

    if ((dirtyFlags & 0x3L) != 0) {
        // With a null item both strings stay null, so the text views are set to null and show no
        // text.
        if (item != null) {
          // read item.getProductText(context)
          itemGetProductTextContext = item.getProductText(getRoot().getContext());
          // read item.getProductPrice(context)
          itemGetProductPriceContext = item.getProductPrice(getRoot().getContext());
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      // TextViewBindingAdapter.setText compares with the current text and skips the call when the
      // contents are unchanged.
      TextViewBindingAdapter.setText(this.mboundView1, itemGetProductTextContext);
      TextViewBindingAdapter.setText(this.mboundView2, itemGetProductPriceContext);
    }
  }
}
