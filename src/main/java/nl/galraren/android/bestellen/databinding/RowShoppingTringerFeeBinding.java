/*
 * Declares the binding for the delivery-cost row of the shopping cart: it holds the
 * DeliveryCostsResponse shown in the row and offers static ways to inflate the row layout or
 * attach to an already inflated view. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.row_shopping_tringer_fee. The overloads without a component pass DataBindingUtil's
 * default one. setItem is left to the implementing class, which stores the item and schedules the
 * views to be rewritten.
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
import nl.galraren.android.bestellen.data.backend.response.DeliveryCostsResponse;

/**
 * Binding for row_shopping_tringer_fee: the delivery costs in the shopping cart.
 */
public abstract class RowShoppingTringerFeeBinding extends ViewDataBinding {
  @Bindable
  protected DeliveryCostsResponse mItem;

  protected RowShoppingTringerFeeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable DeliveryCostsResponse item);

  @Nullable
  public DeliveryCostsResponse getItem() {
    return mItem;
  }

  @NonNull
  public static RowShoppingTringerFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the parent is used only for layout params, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingTringerFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowShoppingTringerFeeBinding>inflate(inflater, R.layout.row_shopping_tringer_fee, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowShoppingTringerFeeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingTringerFeeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given, so the root gets no layout params from a container and is not attached.
    return DataBindingUtil.<RowShoppingTringerFeeBinding>inflate(inflater, R.layout.row_shopping_tringer_fee, null, false, bindingComponent);
  }

  public static RowShoppingTringerFeeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowShoppingTringerFeeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Looks up the binding by the row_shopping_tringer_fee layout id, so the view must have been
    // inflated from that layout for the cast to hold.
    return (RowShoppingTringerFeeBinding)bind(bindingComponent, view, R.layout.row_shopping_tringer_fee);
  }
}
