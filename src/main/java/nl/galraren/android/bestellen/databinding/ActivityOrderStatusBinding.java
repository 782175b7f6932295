/*
 * Exposes the order-status screen's views as typed final fields and holds the bindable referral
 * banner. Static factories inflate the activity_order_status layout or bind an existing view of
 * it, reaching the concrete binding through DataBindingUtil. The concrete subclass passes in the
 * mapped views and implements setBanner. The short factory overloads fall back to
 * DataBindingUtil's default component, and overloads without a parent inflate a detached root.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.ReferralBanner;
import nl.galraren.android.bestellen.views.MyRecyclerView_;

public abstract class ActivityOrderStatusBinding extends ViewDataBinding {
  @NonNull
  public final Button addToCalendarButton;

  @NonNull
  public final TextView arriveAtHoursTextView;

  @NonNull
  public final TextView arriveAtMinutesTextView;

  @NonNull
  public final LinearLayout arriveAtOrderStatusPlannedLaterLinearLayout;

  @NonNull
  public final LinearLayout arriveAtOrderStatusPlannedNowLinearLayout;

  @NonNull
  public final TextView arriveAtSeparatorTextView;

  @NonNull
  public final FrameLayout bottomViewWrapper;

  /**
   * A project list view type, passed in already cast by the subclass.
   */
  @NonNull
  public final MyRecyclerView_ recyclerView;

  /**
   * A binding object for the included banner row, not a plain view. The subclass feeds it the
   * current banner.
   */
  @NonNull
  public final RowReferralBannerBinding referralBanner;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Written by the subclass's setBanner, which also marks it changed and schedules a rebind.
   * getBanner only reads it.
   */
  @Bindable
  protected ReferralBanner mBanner;

  protected ActivityOrderStatusBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button addToCalendarButton, TextView arriveAtHoursTextView,
      TextView arriveAtMinutesTextView, LinearLayout arriveAtOrderStatusPlannedLaterLinearLayout,
      LinearLayout arriveAtOrderStatusPlannedNowLinearLayout,
      TextView arriveAtSeparatorTextView, FrameLayout bottomViewWrapper, MyRecyclerView_ recyclerView,
      RowReferralBannerBinding referralBanner, SwipeRefreshLayout swipeRefreshLayout) {
    // _localFieldCount sizes the base class's tracking of observed fields. The subclass passes 2.
    super(_bindingComponent, _root, _localFieldCount);
    this.addToCalendarButton = addToCalendarButton;
    this.arriveAtHoursTextView = arriveAtHoursTextView;
    this.arriveAtMinutesTextView = arriveAtMinutesTextView;
    this.arriveAtOrderStatusPlannedLaterLinearLayout = arriveAtOrderStatusPlannedLaterLinearLayout;
    this.arriveAtOrderStatusPlannedNowLinearLayout = arriveAtOrderStatusPlannedNowLinearLayout;
    this.arriveAtSeparatorTextView = arriveAtSeparatorTextView;
    this.bottomViewWrapper = bottomViewWrapper;
    this.recyclerView = recyclerView;
    this.referralBanner = referralBanner;
    // Registering the included row as a contained binding ties it to this outer binding. Its
    // rebind requests then go through this binding instead of running alone.
    setContainedBinding(this.referralBanner);
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  /**
   * Implemented by the concrete binding, which stores the value, sets a dirty bit and requests a
   * rebind.
   */
  public abstract void setBanner(@Nullable ReferralBanner banner);

  @Nullable
  public ReferralBanner getBanner() {
    return mBanner;
  }

  @NonNull
  public static ActivityOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent bindingComponent) {
    // With attachToParent true the root is added to parent at once. With false, parent only
    // supplies layout params.
    return DataBindingUtil.<ActivityOrderStatusBinding>inflate(inflater, R.layout.activity_order_status, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static ActivityOrderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent, the root is created detached and without parent layout params.
    return DataBindingUtil.<ActivityOrderStatusBinding>inflate(inflater, R.layout.activity_order_status, null, false, bindingComponent);
  }

  public static ActivityOrderStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityOrderStatusBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view already inflated from this layout instead of inflating a new one. The cast
    // assumes the view came from activity_order_status.
    return (ActivityOrderStatusBinding)bind(bindingComponent, view, R.layout.activity_order_status);
  }
}
