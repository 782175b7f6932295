/*
 * Declares the binding for row_discount_history, with one bindable DiscountHistory item. Every
 * inflate overload ends in DataBindingUtil.inflate with R.layout.row_discount_history. The bind
 * overloads attach to a view already inflated from that layout. Overloads without a component use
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
import nl.galraren.android.bestellen.models.DiscountHistory;

/**
 * Binding for row_discount_history: the discount's name and amount in order history.
 */
public abstract class RowDiscountHistoryBinding extends ViewDataBinding {
  /**
   * Held here so getItem can return it. The implementing setItem assigns it before a rebind.
   */
  @Bindable
  protected DiscountHistory mItem;

  protected RowDiscountHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable DiscountHistory item);

  @Nullable
  public DiscountHistory getItem() {
    return mItem;
  }

  @NonNull
  public static RowDiscountHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, so callers without a custom component get the same
    // layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowDiscountHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowDiscountHistoryBinding>inflate(inflater, R.layout.row_discount_history, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowDiscountHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowDiscountHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null parent and attach set to false, the row is built detached and receives no layout
    // params from a parent.
    return DataBindingUtil.<RowDiscountHistoryBinding>inflate(inflater, R.layout.row_discount_history, null, false, bindingComponent);
  }

  public static RowDiscountHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowDiscountHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Binds to an existing view instead of inflating, with the cast giving the typed binding.
    return (RowDiscountHistoryBinding)bind(bindingComponent, view, R.layout.row_discount_history);
  }
}
