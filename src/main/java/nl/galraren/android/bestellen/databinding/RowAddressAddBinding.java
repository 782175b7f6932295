/*
 * Binds the row_address_add layout to a plain String item. This abstract class exposes no views,
 * only the item, its getter and the static factories. Each overload that is given no component
 * uses DataBindingUtil's default component. It then forwards to the overload that names
 * R.layout.row_address_add.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.R;

public abstract class RowAddressAddBinding extends ViewDataBinding {
  /**
   * Last string given to setItem; null until one is set.
   */
  @Bindable
  protected String mItem;

  protected RowAddressAddBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations record the string, flag it dirty and request a rebind; the shown text changes
   * on the next binding pass.
   */
  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static RowAddressAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the new view is added to root; with false, root may still supply its
   * layout parameters.
   */
  @NonNull
  public static RowAddressAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowAddressAddBinding>inflate(inflater, R.layout.row_address_add, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowAddressAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowAddressAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attach, so the caller must place the returned root.
    return DataBindingUtil.<RowAddressAddBinding>inflate(inflater, R.layout.row_address_add, null, false, bindingComponent);
  }

  public static RowAddressAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowAddressAddBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from row_address_add.
    return (RowAddressAddBinding)bind(bindingComponent, view, R.layout.row_address_add);
  }
}
