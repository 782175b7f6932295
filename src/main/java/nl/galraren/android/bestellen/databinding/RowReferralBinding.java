/*
 * Declares the binding for the referral row, whose only variable is a plain String. Subclasses
 * supply setItem, and the static factories inflate R.layout.row_referral or bind an existing view
 * through DataBindingUtil, defaulting the DataBindingComponent to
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

/**
 * Binding for row_referral: the referral line of the shopping cart.
 */
public abstract class RowReferralBinding extends ViewDataBinding {
  @Bindable
  protected String mItem;

  protected RowReferralBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable String item);

  @Nullable
  public String getItem() {
    return mItem;
  }

  @NonNull
  public static RowReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowReferralBinding>inflate(inflater, R.layout.row_referral, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowReferralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowReferralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the returned root has no parent-derived layout params and must
    // be added by the caller.
    return DataBindingUtil.<RowReferralBinding>inflate(inflater, R.layout.row_referral, null, false, bindingComponent);
  }

  public static RowReferralBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowReferralBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated row_referral layout for the binding to find its views.
    return (RowReferralBinding)bind(bindingComponent, view, R.layout.row_referral);
  }
}
