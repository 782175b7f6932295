/*
 * Binds a Banner to the row_banner layout by showing its image in the promotion view. setItem
 * stores the banner and sets dirty bit 0x1, and invalidateAll sets bit 0x2; both request a rebind.
 * executeBindings takes and clears the flags under this object's lock. When either bit is set, it
 * passes the banner's image to DataBinding.bindImage, or null when there is no banner.
 */
package nl.galraren.android.bestellen.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.helpers.DataBinding;
import nl.galraren.android.bestellen.models.Banner;
import nl.galraren.android.bestellen.models.Image;

public class RowBannerBindingImpl extends RowBannerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts with every bit set, so the first binding pass runs even if setItem is never called.
   */
  private long mDirtyFlags = -1L;

  public RowBannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private RowBannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed fields are registered, which matches onFieldChange always returning false.
    // bindings[1] is the promotion image view.
    super(bindingComponent, root, 0
        , (SimpleDraweeView) bindings[1]
        );

    this.mboundView0 = (FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.promotionImage.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This is an assignment, not an OR. It replaces any pending bits with the full-rebind bit,
      // which still passes the 0x3 mask.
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
      setItem((Banner) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable Banner Item) {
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
      mDirtyFlags = 0;
    }
    Image itemImage = null;
    Banner item = mItem;

    // The mask 0x3 covers both the item bit and the full-rebind bit. Flags of 0x1 after setItem or
    // 0x2 after invalidateAll both lead to a rebind.
    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          // read item.image
          itemImage = item.image;
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
      DataBinding.bindImage(this.promotionImage, itemImage);
    }
  }
}
