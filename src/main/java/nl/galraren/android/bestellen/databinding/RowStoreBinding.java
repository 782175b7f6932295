/*
 * Declares the binding for a store row: it holds the Store shown in the row and offers static ways
 * to inflate row_store or attach to a view inflated from it. The inflate overloads without a
 * DataBindingComponent pass DataBindingUtil's default component, and all of them end in
 * DataBindingUtil.inflate with R.layout.row_store. setItem is left to the implementing class,
 * which stores the store and schedules the views to be rewritten.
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
import nl.galraren.android.bestellen.models.Store;

/**
 * Binding for row_store: the store's cover image and name in the store list.
 */
public abstract class RowStoreBinding extends ViewDataBinding {
  /**
   * Holds the store set last. It is null until setItem is called, and getItem returns it as is.
   */
  @Bindable
  protected Store mItem;

  protected RowStoreBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Store item);

  @Nullable
  public Store getItem() {
    return mItem;
  }

  @NonNull
  public static RowStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the row is added to root, and the returned binding still refers to
    // the row itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowStoreBinding>inflate(inflater, R.layout.row_store, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowStoreBinding>inflate(inflater, R.layout.row_store, null, false, bindingComponent);
  }

  public static RowStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowStoreBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast relies on the binding registered for R.layout.row_store being this type.
    return (RowStoreBinding)bind(bindingComponent, view, R.layout.row_store);
  }
}
