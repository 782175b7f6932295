/*
 * Declares the view references and the bindable Product and Store slots of the upsell cell, with
 * static factories that inflate or bind the cell_upsell layout through DataBindingUtil. Subclasses
 * implement the two setters; the getters return whatever was last stored in mItem and mStore.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.drawee.view.SimpleDraweeView;

import nl.galraren.android.bestellen.models.Product;
import nl.galraren.android.bestellen.models.Store;

public abstract class CellUpsellBinding extends ViewDataBinding {
  /**
   * Final view references, assigned once in the constructor from the views that the subclass
   * looked up.
   */
  @NonNull
  public final ImageView plusButton;

  @NonNull
  public final SimpleDraweeView productImage;

  @NonNull
  public final TextView productPrice;

  @Bindable
  protected Product mItem;

  @Bindable
  protected Store mStore;

  /**
   * Passes the root view and the local field count to ViewDataBinding and keeps the three views
   * for callers.
   */
  protected CellUpsellBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ImageView plusButton, SimpleDraweeView productImage, TextView productPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.plusButton = plusButton;
    this.productImage = productImage;
    this.productPrice = productPrice;
  }

  public abstract void setItem(@Nullable Product item);

  @Nullable
  public Product getItem() {
    return mItem;
  }

  public abstract void setStore(@Nullable Store store);

  @Nullable
  public Store getStore() {
    return mStore;
  }

  @NonNull
  public static CellUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Overloads that take no component fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CellUpsellBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot decides whether the inflated cell is added to root or only sized against it.
    return DataBindingUtil.<CellUpsellBinding>inflate(inflater, nl.galraren.android.bestellen.R.layout.cell_upsell, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static CellUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CellUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching.
    return DataBindingUtil.<CellUpsellBinding>inflate(inflater, nl.galraren.android.bestellen.R.layout.cell_upsell, null, false, bindingComponent);
  }

  /**
   * Binds a view that is already inflated instead of inflating a new one.
   */
  public static CellUpsellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static CellUpsellBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on the view having been inflated from cell_upsell.
    return (CellUpsellBinding)bind(bindingComponent, view, nl.galraren.android.bestellen.R.layout.cell_upsell);
  }
}
