/*
 * Binds the row_address layout to an Address item and makes three ImageViews public: actionDelete,
 * actionPreferred and labelImage. The static inflate and bind overloads all resolve to
 * R.layout.row_address, using DataBindingUtil's default component when none is given. The subclass
 * returned by them stores the item through setItem. On its binding pass it sets the two text
 * views, the actionPreferred icon and labelImage from that item.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Address;

public abstract class RowAddressBinding extends ViewDataBinding {
  /**
   * The binding pass never writes to this view, so whatever it shows or does comes from the layout
   * or from callers.
   */
  @NonNull
  public final ImageView actionDelete;

  /**
   * The binding pass swaps this icon between two star drawables based on item.isPreferred.
   */
  @NonNull
  public final ImageView actionPreferred;

  @NonNull
  public final ImageView labelImage;

  /**
   * Last Address given to setItem; null until one is set.
   */
  @Bindable
  protected Address mItem;

  protected RowAddressBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView actionDelete,
      ImageView actionPreferred, ImageView labelImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionDelete = actionDelete;
    this.actionPreferred = actionPreferred;
    this.labelImage = labelImage;
  }

  /**
   * Implementations store the address and request a rebind; the icons and texts update on the next
   * binding pass.
   */
  public abstract void setItem(@Nullable Address item);

  @Nullable
  public Address getItem() {
    return mItem;
  }

  @NonNull
  public static RowAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowAddressBinding>inflate(inflater, R.layout.row_address, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowAddressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached from any parent; the caller adds the returned root.
    return DataBindingUtil.<RowAddressBinding>inflate(inflater, R.layout.row_address, null, false, bindingComponent);
  }

  public static RowAddressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowAddressBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from row_address.
    return (RowAddressBinding)bind(bindingComponent, view, R.layout.row_address);
  }
}
