/*
 * Declares the typed handle for one payment-method row: a logo image and two action images exposed
 * as final fields, plus the PaymentMethod item behind them. inflate builds the row from
 * R.layout.row_payment_method, and bind attaches to an existing one. Both go through
 * DataBindingUtil, which returns RowPaymentMethodBindingImpl. setItem hands the item to that
 * subclass, which derives the icon, label and visibility from it on the next rebind.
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
import nl.galraren.android.bestellen.models.PaymentMethod;

public abstract class RowPaymentMethodBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionDelete;

  @NonNull
  public final ImageView actionPreferred;

  @NonNull
  public final ImageView logo;

  /**
   * Read back through getItem. It stays null until setItem runs, and a null item renders the row's
   * defaults.
   */
  @Bindable
  protected PaymentMethod mItem;

  protected RowPaymentMethodBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView actionDelete, ImageView actionPreferred, ImageView logo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionDelete = actionDelete;
    this.actionPreferred = actionPreferred;
    this.logo = logo;
  }

  /**
   * Must be called instead of assigning mItem, because only the implementation marks the binding
   * dirty and schedules a refresh.
   */
  public abstract void setItem(@Nullable PaymentMethod item);

  @Nullable
  public PaymentMethod getItem() {
    return mItem;
  }

  @NonNull
  public static RowPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowPaymentMethodBinding>inflate(inflater, R.layout.row_payment_method, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Returns a row that is not attached to any parent, without parent layout parameters.
    return DataBindingUtil.<RowPaymentMethodBinding>inflate(inflater, R.layout.row_payment_method, null, false, bindingComponent);
  }

  public static RowPaymentMethodBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowPaymentMethodBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Works only on a view that is the root of row_payment_method; the result is cast to this
    // type.
    return (RowPaymentMethodBinding)bind(bindingComponent, view, R.layout.row_payment_method);
  }
}
