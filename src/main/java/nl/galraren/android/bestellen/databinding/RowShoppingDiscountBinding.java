/*
 * Declares the typed binding for a discount row, holding the bound Discount and leaving setItem to
 * the implementing class. The static inflate and bind methods all go through DataBindingUtil with
 * R.layout.row_shopping_discount, and those without a DataBindingComponent argument use
 * DataBindingUtil.getDefaultComponent().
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
import nl.galraren.android.bestellen.models.Discount;

/**
 * Binding for row_shopping_discount: a discount's name and amount in the shopping cart.
 */
public abstract class RowShoppingDiscountBinding extends ViewDataBinding {
  @Bindable
  protected Discount mItem;

  protected RowShoppingDiscountBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    // _localFieldCount sizes the observable-field tracking; the implementation passes 0, so the
    // Discount is not observed.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Discount item);

  @Nullable
  public Discount getItem() {
    return mItem;
  }

  @NonNull
  public static RowShoppingDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument overload, using the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowShoppingDiscountBinding>inflate(inflater, R.layout.row_shopping_discount, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowShoppingDiscountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingDiscountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller adds getRoot() to its
    // container.
    return DataBindingUtil.<RowShoppingDiscountBinding>inflate(inflater, R.layout.row_shopping_discount, null, false, bindingComponent);
  }

  public static RowShoppingDiscountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowShoppingDiscountBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated row_shopping_discount.
    return (RowShoppingDiscountBinding)bind(bindingComponent, view, R.layout.row_shopping_discount);
  }
}
