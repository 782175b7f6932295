/*
 * Declares the binding for row_footer_history, with one bindable Package item. The static inflate
 * overloads route through DataBindingUtil.inflate with R.layout.row_footer_history. The bind
 * overloads wrap an already inflated view. Any overload without a component supplies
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
import nl.galraren.android.bestellen.models.Package;

/**
 * Binding for row_footer_history: the footer text of a past order.
 */
public abstract class RowFooterHistoryBinding extends ViewDataBinding {
  /**
   * Returned by getItem and assigned by the implementing setItem before the rebind request.
   */
  @Bindable
  protected Package mItem;

  protected RowFooterHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Package item);

  @Nullable
  public Package getItem() {
    return mItem;
  }

  @NonNull
  public static RowFooterHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component passed in.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowFooterHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowFooterHistoryBinding>inflate(inflater, R.layout.row_footer_history, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowFooterHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowFooterHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent and no attach, so the row view is created on its own without parent layout params.
    return DataBindingUtil.<RowFooterHistoryBinding>inflate(inflater, R.layout.row_footer_history, null, false, bindingComponent);
  }

  public static RowFooterHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowFooterHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps an existing row_footer_history view in its binding instead of inflating a new one.
    return (RowFooterHistoryBinding)bind(bindingComponent, view, R.layout.row_footer_history);
  }
}
