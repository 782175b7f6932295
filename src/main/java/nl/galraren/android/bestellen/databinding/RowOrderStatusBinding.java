/*
 * Declares the typed handle for one order-status row: five row views exposed as final fields, plus
 * the OrderStatus item the row displays. Callers get an instance through inflate, which builds the
 * row from R.layout.row_order_status, or through bind, which attaches to a row that is already
 * inflated. Both paths go through DataBindingUtil, which returns the concrete
 * RowOrderStatusBindingImpl. The item is pushed in with setItem and read back with getItem. The
 * subclass turns it into view state on the next rebind.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.OrderStatus;

public abstract class RowOrderStatusBinding extends ViewDataBinding {
  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final RelativeLayout startRelativeLayout;

  @NonNull
  public final ImageView statusImageView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final View topOrderStatusView;

  /**
   * Holds the last value passed to setItem. It is null until then, and null is accepted and
   * renders the row's default state.
   */
  @Bindable
  protected OrderStatus mItem;

  protected RowOrderStatusBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView descriptionTextView, RelativeLayout startRelativeLayout,
      ImageView statusImageView, TextView titleTextView, View topOrderStatusView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descriptionTextView = descriptionTextView;
    this.startRelativeLayout = startRelativeLayout;
    this.statusImageView = statusImageView;
    this.titleTextView = titleTextView;
    this.topOrderStatusView = topOrderStatusView;
  }

  /**
   * The subclass implements this and also marks the binding dirty and schedules a rebind.
   * Assigning mItem directly would therefore leave the views unchanged.
   */
  public abstract void setItem(@Nullable OrderStatus item);

  @Nullable
  public OrderStatus getItem() {
    return mItem;
  }

  @NonNull
  public static RowOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowOrderStatusBinding>inflate(inflater, R.layout.row_order_status, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowOrderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With a null root and attachToRoot false, the row comes back detached, and no parent layout
    // parameters are applied to it.
    return DataBindingUtil.<RowOrderStatusBinding>inflate(inflater, R.layout.row_order_status, null, false, bindingComponent);
  }

  public static RowOrderStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowOrderStatusBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The view has to be the root of a row_order_status layout; the result of the base bind is
    // cast to this type.
    return (RowOrderStatusBinding)bind(bindingComponent, view, R.layout.row_order_status);
  }
}
