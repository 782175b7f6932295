/*
 * Declares the footer row's binding, with the bound Store in mItem and its TextView exposed to
 * outside code as shoppingCartFooter. setItem is left to the implementation, and the static
 * inflate and bind methods create instances through DataBindingUtil for
 * R.layout.row_shopping_footer, using DataBindingUtil.getDefaultComponent() when no component is
 * given.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Store;

/**
 * Binding for row_shopping_footer: the store's disclaimer text under the shopping cart.
 */
public abstract class RowShoppingFooterBinding extends ViewDataBinding {
  @NonNull
  public final TextView shoppingCartFooter;

  @Bindable
  protected Store mItem;

  protected RowShoppingFooterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView shoppingCartFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    // Assigned right after super, so the field is set before the implementation's constructor
    // calls invalidateAll.
    this.shoppingCartFooter = shoppingCartFooter;
  }

  public abstract void setItem(@Nullable Store item);

  @Nullable
  public Store getItem() {
    return mItem;
  }

  @NonNull
  public static RowShoppingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // When attachToRoot is true the row is added to root; otherwise root only shapes its layout
    // params.
    return DataBindingUtil.<RowShoppingFooterBinding>inflate(inflater, R.layout.row_shopping_footer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowShoppingFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowShoppingFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates detached, with no parent.
    return DataBindingUtil.<RowShoppingFooterBinding>inflate(inflater, R.layout.row_shopping_footer, null, false, bindingComponent);
  }

  public static RowShoppingFooterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowShoppingFooterBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // view must be the root of an inflated row_shopping_footer.
    return (RowShoppingFooterBinding)bind(bindingComponent, view, R.layout.row_shopping_footer);
  }
}
