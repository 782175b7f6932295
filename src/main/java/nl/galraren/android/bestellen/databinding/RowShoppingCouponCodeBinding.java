/*
 * Declares the binding for the coupon-code row and exposes three of its views as public final
 * fields: the root LinearLayout addCouponCode, the TextView couponCodeText and the ImageView
 * actionIcon. The bound CouponCodeHeader is kept in mItem, but the implementation binds no
 * expression from it, so setting it does not change the views. Static inflate and bind methods
 * produce instances through DataBindingUtil for R.layout.row_shopping_coupon_code, using the
 * default component when none is given.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.CouponCodeHeader;

/**
 * Binding for row_shopping_coupon_code; CouponCodeDelegate fills in the text and icon.
 */
public abstract class RowShoppingCouponCodeBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final LinearLayout addCouponCode;

  @NonNull
  public final TextView couponCodeText;

  @Bindable
  protected CouponCodeHeader mItem;

  protected RowShoppingCouponCodeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView actionIcon, LinearLayout addCouponCode, TextView couponCodeText) {
    // The view fields are assigned right after super, so they are set before the subclass
    // constructor calls invalidateAll.
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.addCouponCode = addCouponCode;
    this.couponCodeText = couponCodeText;
  }

  public abstract void setItem(@Nullable CouponCodeHeader item);

  @Nullable
  public CouponCodeHeader getItem() {
    return mItem;
  }

  @NonNull
  public static RowShoppingCouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingCouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowShoppingCouponCodeBinding>inflate(inflater, R.layout.row_shopping_coupon_code, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowShoppingCouponCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingCouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowShoppingCouponCodeBinding>inflate(inflater, R.layout.row_shopping_coupon_code, null, false, bindingComponent);
  }

  public static RowShoppingCouponCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowShoppingCouponCodeBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (RowShoppingCouponCodeBinding)bind(bindingComponent, view, R.layout.row_shopping_coupon_code);
  }
}
