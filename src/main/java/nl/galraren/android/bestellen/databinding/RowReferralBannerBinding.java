/*
 * Declares the typed binding for the referral banner row: it holds the bound ReferralBanner in
 * mItem, leaves setItem to the implementing class, and offers static inflate and bind entry
 * points. Each overload without a component argument uses DataBindingUtil.getDefaultComponent(),
 * and all of them go through DataBindingUtil with R.layout.row_referral_banner.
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
import nl.galraren.android.bestellen.models.ReferralBanner;

/**
 * Binding for row_referral_banner: the referral banner text; also included in activity_order_status.
 */
public abstract class RowReferralBannerBinding extends ViewDataBinding {
  @Bindable
  protected ReferralBanner mItem;

  protected RowReferralBannerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    // _localFieldCount is how many observable fields the binding watches; the implementation
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable ReferralBanner item);

  @Nullable
  public ReferralBanner getItem() {
    return mItem;
  }

  @NonNull
  public static RowReferralBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowReferralBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root supplies layout params, and when attachToRoot is true the inflated row is also added to
    // it.
    return DataBindingUtil.<RowReferralBannerBinding>inflate(inflater, R.layout.row_referral_banner, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowReferralBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowReferralBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // hierarchy itself.
    return DataBindingUtil.<RowReferralBannerBinding>inflate(inflater, R.layout.row_referral_banner, null, false, bindingComponent);
  }

  public static RowReferralBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowReferralBannerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated row_referral_banner for the binding to find its views.
    return (RowReferralBannerBinding)bind(bindingComponent, view, R.layout.row_referral_banner);
  }
}
