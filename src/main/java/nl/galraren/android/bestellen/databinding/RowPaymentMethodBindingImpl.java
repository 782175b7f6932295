/*
 * Renders a PaymentMethod into one row: logo, label, and a star image chosen by the preferred
 * state. A loading flag drives the rest: its value goes to the progress bar and its negation to
 * the other views. setItem or invalidateAll sets bits in mDirtyFlags under the object lock and
 * requests a rebind. When flag 0 or 1 is set, executeBindings takes and clears the bits, reads the
 * item's four values and writes all six views in one pass. The constructor maps six views and
 * calls invalidateAll, so the first pass runs before any item is set.
 */
package nl.galraren.android.bestellen.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import nl.galraren.android.bestellen.models.PaymentMethod;

public class RowPaymentMethodBindingImpl extends RowPaymentMethodBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final ProgressBar mboundView5;

  public RowPaymentMethodBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots, as unpacked by the private constructor: 0 root, 1 logo, 2 label, 3 preferred
    // action, 4 delete action, 5 progress bar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private RowPaymentMethodBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (ImageView) bindings[3]
        , (ImageView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView5 = (ProgressBar) bindings[5];
    this.mboundView5.setTag(null);
    this.actionDelete.setTag(null);
    this.actionPreferred.setTag(null);
    this.logo.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces pending bits with flag 1; flags 0 and 1 trigger the same full recompute.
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
    // Only BR.item is handled and other ids return false. A value that is not a PaymentMethod
    // throws ClassCastException.
    if (BR.item == variableId) {
      setItem((PaymentMethod) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable PaymentMethod Item) {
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
      // Takes a snapshot and clears it under the lock, so a setItem during binding queues another
      // pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    PaymentMethod item = mItem;
    boolean itemIsPreferred = false;
    boolean itemIsLoadingBooleanFalseBooleanTrue = false;
    boolean itemIsLoading = false;
    int itemGetLogoDrawable = 0;
    String itemGetLabelText = null;
    Drawable actionPreferredIsPreferredActionPreferredGetDrawableActionPreferredIcStarClosedActionPreferredGetDrawableActionPreferredIcStarOpen = null;

    if ((dirtyFlags & 0x3L) != 0) {

        // isLoading and isPreferred are read as fields, the label and logo through methods. With a
        // null item the defaults stand: not loading, not preferred, logo resource 0 and no label.
        if (item != null) {
          // read item.isLoading
          itemIsLoading = item.isLoading;
          // read item.isPreferred
          itemIsPreferred = item.isPreferred;
          // read item.getLabelText()
          itemGetLabelText = item.getLabelText();
          // read item.getLogoDrawable()
          itemGetLogoDrawable = item.getLogoDrawable();
        }

        // These branch bits change only the local copy and correspond to flags 2 and 3 in the
        // mapping below. The view writes depend on the 0x3 mask alone.
        if((dirtyFlags & 0x3L) != 0) {
          if(itemIsPreferred) {
              dirtyFlags |= 0x8L;
          }
          else {
              dirtyFlags |= 0x4L;
          }
        }
        // read item.isLoading == false
        itemIsLoadingBooleanFalseBooleanTrue = (itemIsLoading) == (false);
        // read item.isPreferred ? @drawable/ic_star_closed : @drawable/ic_star_open
        actionPreferredIsPreferredActionPreferredGetDrawableActionPreferredIcStarClosedActionPreferredGetDrawableActionPreferredIcStarOpen = itemIsPreferred ? getDrawableFromResource(actionPreferred, R.drawable.ic_star_closed) : getDrawableFromResource(actionPreferred, R.drawable.ic_star_open);
    }
    // With isLoading true, actionDelete, actionPreferred, logo and label get false and the
    // progress bar gets true. With isLoading false every one of those values flips, so the two
    // groups always receive opposite values.
    if ((dirtyFlags & 0x3L) != 0) {
        DataBinding.setVisible(this.actionDelete, itemIsLoadingBooleanFalseBooleanTrue);
        DataBinding.setVisible(this.actionPreferred, itemIsLoadingBooleanFalseBooleanTrue);
        ImageViewBindingAdapter.setImageDrawable(this.actionPreferred, actionPreferredIsPreferredActionPreferredGetDrawableActionPreferredIcStarClosedActionPreferredGetDrawableActionPreferredIcStarOpen);
        // The logo gets a resource id from getLogoDrawable rather than a Drawable; with a null
        // item that id is 0.
        DataBinding.setImageDrawable(this.logo, itemGetLogoDrawable);
        DataBinding.setVisible(this.logo, itemIsLoadingBooleanFalseBooleanTrue);
        TextViewBindingAdapter.setText(this.mboundView2, itemGetLabelText);
        DataBinding.setVisible(this.mboundView2, itemIsLoadingBooleanFalseBooleanTrue);
        DataBinding.setVisible(this.mboundView5, itemIsLoading);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
      flag 2 (0x4L): item.isPreferred ? @drawable/ic_star_closed : @drawable/ic_star_open
      flag 3 (0x8L): item.isPreferred ? @drawable/ic_star_closed : @drawable/ic_star_open
    flag mapping end*/
}
