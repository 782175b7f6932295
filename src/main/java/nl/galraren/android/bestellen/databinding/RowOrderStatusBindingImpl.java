/*
 * Turns an OrderStatus item into the state of one row: title text, description text, colour and
 * visibility, a checked or unchecked status icon, and the visibility of two plain views chosen
 * from the item's position. setItem or invalidateAll sets a bit in mDirtyFlags under the object
 * lock and asks for a rebind. executeBindings later takes and clears those bits under the same
 * lock. If either of the two low bits was set, it reads every value from the item and writes all
 * views in one pass. The constructor maps the laid-out views into a seven-slot array and calls
 * invalidateAll, so a new row is drawn once even before an item is set.
 */
package nl.galraren.android.bestellen.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import nl.galraren.android.bestellen.BR;
import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.adapters.OrderStatusAdapter;
import nl.galraren.android.bestellen.models.OrderStatus;

public class RowOrderStatusBindingImpl extends RowOrderStatusBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.start_relative_layout, 6);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final View mboundView3;

  public RowOrderStatusBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and fills a 7-element array (slots 0 to 6). The private
    // constructor then unpacks that array by index: 0 root, 1 top view, 2 status icon, 3
    // mboundView3, 4 title, 5 description, 6 relative layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private RowOrderStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[5]
        , (RelativeLayout) bindings[6]
        , (ImageView) bindings[2]
        , (TextView) bindings[4]
        , (View) bindings[1]
        );
    // Clears the tag each view carried so the mapping step could find it. Afterwards setRootTag
    // stores this binding on the root, so bind can find it again from that view.
    this.descriptionTextView.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView3 = (View) bindings[3];
    this.mboundView3.setTag(null);
    this.statusImageView.setTag(null);
    this.titleTextView.setTag(null);
    this.topOrderStatusView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so any pending bits are replaced by flag 1. This is enough
        // because executeBindings treats flags 0 and 1 alike and recomputes everything.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the item variable is known here, and any other id returns false. A value of the wrong
    // class throws ClassCastException at the cast.
    if (BR.item == variableId) {
      setItem((OrderStatus) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable OrderStatus Item) {
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies observers of BR.item, then schedules the refresh. The views themselves change only
    // when executeBindings runs.
    notifyPropertyChanged(BR.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked (local field count 0), so nothing reported here ever causes
    // a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Takes a snapshot and clears it under the lock. A setItem arriving while binding runs then
    // sets fresh bits and causes another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    OrderStatus item = mItem;
    String itemName = null;
    String itemGetDescription = null;
    int itemGetDescriptionColor = 0;
    boolean itemIsChecked = false;
    Drawable statusImageViewDrawable = null;
    int descriptionTextViewVisibility = 0;
    int boundView3Visibility = 0;
    int topOrderStatusViewVisibility = 0;

    // Mask 0x3 covers flag 0 (item set) and flag 1 (invalidateAll); either one recomputes every
    // value below.
    if ((dirtyFlags & 0x3L) != 0) {
        int itemTotalAmountOfOrderStatuses = 0;
        int itemIndex = 0;
        boolean itemIsChecked1 = false;
        boolean itemIsShowDescription = false;

        // With a null item every local keeps its default: null texts, colour 0, not checked (so
        // the unchecked icon), description GONE, and index 0 with total 0.
        if (item != null) {
          // read item.totalAmountOfOrderStatuses
          itemTotalAmountOfOrderStatuses = item.getTotalAmountOfOrderStatuses();
          // read item.name
          itemName = item.getName();
          // read item.checked
          itemIsChecked = item.isChecked();
          // read item.index
          itemIndex = item.getIndex();
          // read item.getDescriptionColor(root.context)
          itemGetDescriptionColor = item.getDescriptionColor(getRoot().getContext());
          // read item.checked
          itemIsChecked1 = item.isChecked();
          // read item.showDescription
          itemIsShowDescription = item.isShowDescription();
          // read item.description
          itemGetDescription = item.getDescription();
        }

        // These branch bits change only the local dirtyFlags copy and correspond to flags 2 to 9
        // in the mapping at the end. The view writes further down depend on the 0x3 mask alone.
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsChecked1) {
              dirtyFlags |= 0x8L;
          }
          else {
              dirtyFlags |= 0x4L;
          }
        }
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsShowDescription) {
              dirtyFlags |= 0x80L;
          }
          else {
              dirtyFlags |= 0x40L;
          }
        }
        // read item.index == (item.totalAmountOfOrderStatuses - 1)
        boolean itemIsLastPosition = itemIndex == itemTotalAmountOfOrderStatuses - 1;
        // read item.index == 0
        boolean itemIsFirstPosition = itemIndex == 0;
        // read item.checked ? @drawable/ic_order_status_checked : @drawable/ic_order_status_not_checked
        statusImageViewDrawable = itemIsChecked1 ? getDrawableFromResource(statusImageView, R.drawable.ic_order_status_checked) : getDrawableFromResource(statusImageView, R.drawable.ic_order_status_not_checked);
        // read item.showDescription ? View.VISIBLE : View.GONE
        descriptionTextViewVisibility = ((itemIsShowDescription) ? (View.VISIBLE) : (View.GONE));
        // Index 0 counts as first, which makes topOrderStatusView INVISIBLE. INVISIBLE keeps the
        // view's space in the layout, unlike the GONE used for the hidden description.
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsFirstPosition) {
              dirtyFlags |= 0x200L;
          }
          else {
              dirtyFlags |= 0x100L;
          }
        }
        // read item.index == 0 ? View.INVISIBLE : View.VISIBLE
        topOrderStatusViewVisibility = ((itemIsFirstPosition) ? (View.INVISIBLE) : (View.VISIBLE));
        // A row is last when index equals total minus one. Index 2 of 3 is last, so mboundView3
        // becomes INVISIBLE. A one-status list at index 0 is both first and last, so both views
        // are hidden. A null item gives 0 == -1, which is false, so mboundView3 stays VISIBLE.
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsLastPosition) {
              dirtyFlags |= 0x20L;
          }
          else {
              dirtyFlags |= 0x10L;
          }
        }
        // read item.index == (item.totalAmountOfOrderStatuses - 1) ? View.INVISIBLE : View.VISIBLE
        boundView3Visibility = ((itemIsLastPosition) ? (View.INVISIBLE) : (View.VISIBLE));
    }
    // All eight view writes happen together whenever either low bit is set; no single view is
    // updated on its own.
    if ((dirtyFlags & 0x3L) != 0) {
        TextViewBindingAdapter.setText(this.descriptionTextView, itemGetDescription);
        this.descriptionTextView.setTextColor(itemGetDescriptionColor);
        this.descriptionTextView.setVisibility(descriptionTextViewVisibility);
        this.mboundView3.setVisibility(boundView3Visibility);
        ImageViewBindingAdapter.setImageDrawable(this.statusImageView, statusImageViewDrawable);
        TextViewBindingAdapter.setText(this.titleTextView, itemName);
        OrderStatusAdapter.setBold(this.titleTextView, itemIsChecked);
        this.topOrderStatusView.setVisibility(topOrderStatusViewVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
      flag 2 (0x4L): item.checked ? @drawable/ic_order_status_checked : @drawable/ic_order_status_not_checked
      flag 3 (0x8L): item.checked ? @drawable/ic_order_status_checked : @drawable/ic_order_status_not_checked
      flag 4 (0x10L): item.index == (item.totalAmountOfOrderStatuses - 1) ? View.INVISIBLE : View.VISIBLE
      flag 5 (0x20L): item.index == (item.totalAmountOfOrderStatuses - 1) ? View.INVISIBLE : View.VISIBLE
      flag 6 (0x40L): item.showDescription ? View.VISIBLE : View.GONE
      flag 7 (0x80L): item.showDescription ? View.VISIBLE : View.GONE
      flag 8 (0x100L): item.index == 0 ? View.INVISIBLE : View.VISIBLE
      flag 9 (0x200L): item.index == 0 ? View.INVISIBLE : View.VISIBLE
    flag mapping end*/
}
