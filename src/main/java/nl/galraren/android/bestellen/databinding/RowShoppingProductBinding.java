/*
 * Declares the binding for a cart product row and exposes three of its views to outside code: the
 * HorizontalScrollView horizontalScroll, the LinearLayout shoppingCartProductLayout and the Button
 * shoppingCartRemove. The bound ShoppingCart.ShoppingCartItem is held in mItem and set through the
 * abstract setItem. Static inflate and bind methods create instances through DataBindingUtil for
 * R.layout.row_shopping_product, defaulting the DataBindingComponent to
 * DataBindingUtil.getDefaultComponent().
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.ShoppingCart;

/**
 * Binding for row_shopping_product: amount, name and price of one cart product, with a remove button beside it.
 */
public abstract class RowShoppingProductBinding extends ViewDataBinding {
  @NonNull
  public final HorizontalScrollView horizontalScroll;

  @NonNull
  public final LinearLayout shoppingCartProductLayout;

  @NonNull
  public final Button shoppingCartRemove;

  @Bindable
  protected ShoppingCart.ShoppingCartItem mItem;

  protected RowShoppingProductBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, HorizontalScrollView horizontalScroll, LinearLayout shoppingCartProductLayout, Button shoppingCartRemove) {
    // The views are stored right after super, so they are set before any subclass constructor step
    // uses them.
    super(_bindingComponent, _root, _localFieldCount);
    this.horizontalScroll = horizontalScroll;
    this.shoppingCartProductLayout = shoppingCartProductLayout;
    this.shoppingCartRemove = shoppingCartRemove;
  }

  public abstract void setItem(@Nullable ShoppingCart.ShoppingCartItem item);

  @Nullable
  public ShoppingCart.ShoppingCartItem getItem() {
    return mItem;
  }

  @NonNull
  public static RowShoppingProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // root supplies layout params, and with attachToRoot true the row is also added to it.
    return DataBindingUtil.<RowShoppingProductBinding>inflate(inflater, R.layout.row_shopping_product, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowShoppingProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached, with no parent.
    return DataBindingUtil.<RowShoppingProductBinding>inflate(inflater, R.layout.row_shopping_product, null, false, bindingComponent);
  }

  public static RowShoppingProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowShoppingProductBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated row_shopping_product.
    return (RowShoppingProductBinding)bind(bindingComponent, view, R.layout.row_shopping_product);
  }
}
