/*
 * Declares the binding for row_product_history, with a ShoppingCart.ShoppingCartItem as its one
 * bindable variable. The static inflate overloads go through DataBindingUtil.inflate with
 * R.layout.row_product_history. The bind overloads wrap an already inflated view. Overloads
 * without a component use DataBindingUtil.getDefaultComponent(). setItem is abstract, so writing
 * the views belongs to the implementing subclass.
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
import nl.galraren.android.bestellen.models.ShoppingCart;

/**
 * Binding for row_product_history: amount, name and price of one product of a past order.
 */
public abstract class RowProductHistoryBinding extends ViewDataBinding {
  /**
   * The cart line being shown. getItem returns it, and the implementing setItem assigns it.
   */
  @Bindable
  protected ShoppingCart.ShoppingCartItem mItem;

  protected RowProductHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the item and schedule a rebind; a null item is accepted.
   */
  public abstract void setItem(@Nullable ShoppingCart.ShoppingCartItem item);

  @Nullable
  public ShoppingCart.ShoppingCartItem getItem() {
    return mItem;
  }

  @NonNull
  public static RowProductHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, then follows the same path as the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowProductHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowProductHistoryBinding>inflate(inflater, R.layout.row_product_history, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowProductHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowProductHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached from any parent, so no parent layout params are applied to the row.
    return DataBindingUtil.<RowProductHistoryBinding>inflate(inflater, R.layout.row_product_history, null, false, bindingComponent);
  }

  public static RowProductHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowProductHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Reuses a view already inflated from row_product_history, casting the result to this binding
    // type.
    return (RowProductHistoryBinding)bind(bindingComponent, view, R.layout.row_product_history);
  }
}
