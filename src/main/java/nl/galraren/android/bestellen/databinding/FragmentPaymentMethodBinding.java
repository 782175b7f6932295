/*
 * Holds the payment method card's view references and its bindable PaymentMethod and click-handler
 * slots, with static factories that inflate or bind the fragment_payment_method layout through
 * DataBindingUtil. A subclass implements the setters; the getters return mItem and
 * mOverflowHandler as last stored.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.models.PaymentMethod;

public abstract class FragmentPaymentMethodBinding extends ViewDataBinding {
  /**
   * Final view references handed in by the subclass constructor after lookup.
   */
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ImageView overflow;

  @NonNull
  public final FrameLayout topView;

  @Bindable
  protected PaymentMethod mItem;

  /**
   * The handler that the subclass wires to the overflow icon's clicks.
   */
  @Bindable
  protected View.OnClickListener mOverflowHandler;

  /**
   * Stores the four views after passing the root and the local field count to ViewDataBinding.
   */
  protected FragmentPaymentMethodBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, ImageView logo, ImageView overflow,
      FrameLayout topView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.logo = logo;
    this.overflow = overflow;
    this.topView = topView;
  }

  public abstract void setItem(@Nullable PaymentMethod item);

  @Nullable
  public PaymentMethod getItem() {
    return mItem;
  }

  public abstract void setOverflowHandler(@Nullable View.OnClickListener overflowHandler);

  @Nullable
  public View.OnClickListener getOverflowHandler() {
    return mOverflowHandler;
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the inflated view is added to root.
    return DataBindingUtil.<FragmentPaymentMethodBinding>inflate(inflater, nl.galraren.android.bestellen.R.layout.fragment_payment_method, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentPaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching.
    return DataBindingUtil.<FragmentPaymentMethodBinding>inflate(inflater, nl.galraren.android.bestellen.R.layout.fragment_payment_method, null, false, bindingComponent);
  }

  public static FragmentPaymentMethodBinding bind(@NonNull View view) {
    // Binds a view that is already inflated instead of inflating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentPaymentMethodBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view came from fragment_payment_method.
    return (FragmentPaymentMethodBinding)bind(bindingComponent, view, nl.galraren.android.bestellen.R.layout.fragment_payment_method);
  }
}
