/*
 * Fills an address row from the current Address item: two text lines, a star icon on
 * actionPreferred and labelImage. setItem sets bit 0x1 and invalidateAll sets 0x2; each requests a
 * rebind. executeBindings then clears the flags under the lock. When either bit is set, it reads
 * displayFirstPart, displaySecondPart and isPreferred from the item. From isPreferred it picks the
 * closed or open star drawable and writes all four views. A null item leaves the texts null, reads
 * isPreferred as false, and so shows the open star.
 */
package nl.galraren.android.bestellen.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.helpers.DataBinding;
import nl.galraren.android.bestellen.models.Address;

public class RowAddressBindingImpl extends RowAddressBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only action_delete is mapped by id, and it lands at index 5, after the other five views at
    // indexes 0 to 4.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.action_delete, 5);
  }

  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;

  private long mDirtyFlags = -1L;

  public RowAddressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the number of views mapBindings collects, matching indexes 0 to 5 read below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private RowAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[5]
        , (ImageView) bindings[4]
        , (ImageView) bindings[1]
        );

    // actionDelete is absent from these setTag calls because it is mapped through sViewsWithIds.
    this.actionPreferred.setTag(null);
    this.labelImage.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView3 = (TextView) bindings[3];
    this.mboundView3.setTag(null);
    setRootTag(root);
    // Sets 0x2 so the first pass writes every view even before any item is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, folding any pending 0x1 into a full refresh.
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
      setItem((Address) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable Address Item) {
    this.mItem = Item;
    synchronized(this) {
      // ORs so a pending 0x2 is kept until the next pass.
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
      // Reading and clearing in one locked step means a setItem arriving mid-pass sets its bit for
      // the next pass instead of being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults apply when no item is set; preferredIcon 0 and a null drawable are only left
    // in place if the flags are clear, and then no view is written.
    int preferredIcon = 0;
    Drawable preferredDrawable = null;
    java.lang.String itemDisplayFirstPart = null;
    java.lang.String itemDisplaySecondPart = null;
    Address item = mItem;
    boolean itemIsPreferred = false;

    // Example: an item with isPreferred true gives ic_star_closed; with item null, isPreferred
    // stays false and ic_star_open is chosen.
    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          // read item.displayFirstPart
          itemDisplayFirstPart = item.displayFirstPart;
        }
        if (item != null) {
          // read item.isPreferred
          itemIsPreferred = item.isPreferred;
        }
        if (item != null) {
          // read item.displaySecondPart
          itemDisplaySecondPart = item.displaySecondPart;
        }

        // closed star for the preferred address, open star otherwise
        preferredIcon = ((itemIsPreferred) ? (R.drawable.ic_star_closed) : (R.drawable.ic_star_open));
        // Resolves the chosen resource id into a drawable through actionPreferred, the view that
        // will show it.
        preferredDrawable = getDrawableFromResource(actionPreferred, preferredIcon);
    }
    if ((dirtyFlags & 0x3L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.actionPreferred, preferredDrawable);
      // labelImage receives the whole item, possibly null, through the app's DataBinding helper
      // rather than a single field.
      DataBinding.setImageViewResource(this.labelImage, item);
      TextViewBindingAdapter.setText(this.mboundView2, itemDisplayFirstPart);
      TextViewBindingAdapter.setText(this.mboundView3, itemDisplaySecondPart);
    }
  }
}
