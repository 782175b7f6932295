/*
 * Exposes the product details screen's views as typed final fields and holds three bindable
 * values: store, product and shopping cart. Static factories inflate the activity_product_details
 * layout or bind an existing view of it through DataBindingUtil. A concrete subclass supplies the
 * views and implements the three setters. The getters only return the stored fields, which stay
 * null until a setter runs. The short overloads fall back to DataBindingUtil's default component,
 * and overloads without a parent inflate a detached root.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.ShoppingCart;
import nl.galraren.android.bestellen.models.Store;

public abstract class ActivityProductDetailsBinding extends ViewDataBinding {
  @NonNull
  public final TextView productDetailsAmount;

  @NonNull
  public final LinearLayout productDetailsBulletContainer;

  @NonNull
  public final Button productDetailsButtonAdd;

  @NonNull
  public final ImageButton productDetailsButtonMin;

  @NonNull
  public final ImageButton productDetailsButtonPlus;

  @NonNull
  public final LinearLayout productDetailsButtonbar;

  @NonNull
  public final TextView productDetailsDescription;

  @NonNull
  public final TextView productDetailsGreetingText;

  /**
   * Fresco's image view type, passed in by the subclass like the other views.
   */
  @NonNull
  public final SimpleDraweeView productDetailsImage;

  @NonNull
  public final TextView productDetailsName;

  @NonNull
  public final TextView productDetailsPriceUnit;

  @NonNull
  public final TextView productDetailsUnit;

  /**
   * The three bindable fields are written only through the subclass setters. Those setters can
   * mark them changed and notify observers.
   */
  @Bindable
  protected Store mStore;

  @Bindable
  protected Product mProduct;

  @Bindable
  protected ShoppingCart mShoppingcart;

  protected ActivityProductDetailsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView productDetailsAmount,
      LinearLayout productDetailsBulletContainer, Button productDetailsButtonAdd,
      ImageButton productDetailsButtonMin, ImageButton productDetailsButtonPlus,
      LinearLayout productDetailsButtonbar, TextView productDetailsDescription,
      TextView productDetailsGreetingText, SimpleDraweeView productDetailsImage,
      TextView productDetailsName, TextView productDetailsPriceUnit, TextView productDetailsUnit) {
    // _localFieldCount is handed to ViewDataBinding to size its tracking of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    // No included layout is bound here, so unlike the order-status binding no contained binding is
    // registered.
    this.productDetailsAmount = productDetailsAmount;
    this.productDetailsBulletContainer = productDetailsBulletContainer;
    this.productDetailsButtonAdd = productDetailsButtonAdd;
    this.productDetailsButtonMin = productDetailsButtonMin;
    this.productDetailsButtonPlus = productDetailsButtonPlus;
    this.productDetailsButtonbar = productDetailsButtonbar;
    this.productDetailsDescription = productDetailsDescription;
    this.productDetailsGreetingText = productDetailsGreetingText;
    this.productDetailsImage = productDetailsImage;
    this.productDetailsName = productDetailsName;
    this.productDetailsPriceUnit = productDetailsPriceUnit;
    this.productDetailsUnit = productDetailsUnit;
  }

  /**
   * Implemented by the concrete binding. getStore returns the last value stored.
   */
  public abstract void setStore(@Nullable Store store);

  @Nullable
  public Store getStore() {
    return mStore;
  }

  /**
   * Implemented by the concrete binding. getProduct returns the last value stored.
   */
  public abstract void setProduct(@Nullable Product product);

  @Nullable
  public Product getProduct() {
    return mProduct;
  }

  /**
   * Implemented by the concrete binding. getShoppingcart returns the last value stored.
   */
  public abstract void setShoppingcart(@Nullable ShoppingCart shoppingcart);

  @Nullable
  public ShoppingCart getShoppingcart() {
    return mShoppingcart;
  }

  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Delegates with DataBindingUtil's default component.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToParent decides whether the new root is added to parent right away. With false,
    // parent only supplies layout params.
    return DataBindingUtil.<ActivityProductDetailsBinding>inflate(inflater, R.layout.activity_product_details, parent, attachToParent, bindingComponent);
  }

  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the detached overload with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProductDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent, the root is created detached and without parent layout params.
    return DataBindingUtil.<ActivityProductDetailsBinding>inflate(inflater, R.layout.activity_product_details, null, false, bindingComponent);
  }

  public static ActivityProductDetailsBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of creating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityProductDetailsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from activity_product_details.
    return (ActivityProductDetailsBinding)bind(bindingComponent, view, R.layout.activity_product_details);
  }
}
