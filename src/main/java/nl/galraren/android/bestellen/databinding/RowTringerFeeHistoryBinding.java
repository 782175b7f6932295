/*
 * Declares the binding for the delivery-cost row of an order's history. Unlike the cart row, its
 * item is a String that is shown as it is. The static inflate overloads all end in
 * DataBindingUtil.inflate with R.layout.row_tringer_fee_history and fill in DataBindingUtil's
 * default component when none is passed. bind attaches to a view already inflated from that
 * layout. setItem is implemented by the subclass, which stores the string and schedules the text
 * to be written.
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

/**
 * Binding for row_tringer_fee_history: the formatted delivery costs of a past order.
 */
public abstract class RowTringerFeeHistoryBinding extends ViewDataBinding {
  /**
   * The string is written to the text view unchanged. Null is allowed and leaves the view without
   * text.
   */
  @Bindable
  protected String mItem;

  protected RowTringerFeeHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static RowTringerFeeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowTringerFeeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowTringerFeeHistoryBinding>inflate(inflater, R.layout.row_tringer_fee_history, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowTringerFeeHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row is inflated without layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowTringerFeeHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowTringerFeeHistoryBinding>inflate(inflater, R.layout.row_tringer_fee_history, null, false, bindingComponent);
  }

  public static RowTringerFeeHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowTringerFeeHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Resolves the binding by the row_tringer_fee_history layout id and casts it to this type.
    return (RowTringerFeeHistoryBinding)bind(bindingComponent, view, R.layout.row_tringer_fee_history);
  }
}
