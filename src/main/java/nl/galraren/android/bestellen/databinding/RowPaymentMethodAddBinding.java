/*
 * Declares the typed handle for the row laid out in row_payment_method_add, which exposes no views
 * and carries only a String item. inflate builds that layout and bind attaches to an existing one.
 * Both go through DataBindingUtil, which returns RowPaymentMethodAddBindingImpl. setItem is
 * implemented there; it stores the text and schedules the refresh that shows it.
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

public abstract class RowPaymentMethodAddBinding extends ViewDataBinding {
  /**
   * Holds the last value given to setItem and stays null until the first call. getItem reads it
   * back unchanged.
   */
  @Bindable
  protected String mItem;

  protected RowPaymentMethodAddBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Callers must use this rather than writing mItem, because only the implementation marks the
   * binding dirty.
   */
  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static RowPaymentMethodAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowPaymentMethodAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowPaymentMethodAddBinding>inflate(inflater, R.layout.row_payment_method_add, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowPaymentMethodAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowPaymentMethodAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent with attachToRoot false, so the row is returned detached and without
    // parent layout parameters.
    return DataBindingUtil.<RowPaymentMethodAddBinding>inflate(inflater, R.layout.row_payment_method_add, null, false, bindingComponent);
  }

  public static RowPaymentMethodAddBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowPaymentMethodAddBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Works only when the view is the root of row_payment_method_add.
    return (RowPaymentMethodAddBinding)bind(bindingComponent, view, R.layout.row_payment_method_add);
  }
}
