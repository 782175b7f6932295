/*
 * Binds the row_address_history layout to an AddressHistory item and exposes the address text
 * view. The inflate overloads that are given no component use DataBindingUtil's default component.
 * They then forward to DataBindingUtil.inflate with R.layout.row_address_history. The bind
 * overloads go through ViewDataBinding.bind. The subclass created there stores the item through
 * setItem and writes item.getAddress() into address on its binding pass.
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
import nl.galraren.android.bestellen.models.AddressHistory;

public abstract class RowAddressHistoryBinding extends ViewDataBinding {
  /**
   * Public so callers can reach the text view directly; the binding pass also writes to it, so a
   * caller's text is replaced on the next rebind.
   */
  @NonNull
  public final TextView address;

  /**
   * Last AddressHistory given to setItem; null until one is set.
   */
  @Bindable
  protected AddressHistory mItem;

  protected RowAddressHistoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView address) {
    super(_bindingComponent, _root, _localFieldCount);
    this.address = address;
  }

  /**
   * Implementations store the item and request a rebind; the text changes on the next binding
   * pass.
   */
  public abstract void setItem(@Nullable AddressHistory item);

  @Nullable
  public AddressHistory getItem() {
    return mItem;
  }

  @NonNull
  public static RowAddressHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot passes through unchanged: false returns a view the caller must add to root
   * itself.
   */
  @NonNull
  public static RowAddressHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowAddressHistoryBinding>inflate(inflater, R.layout.row_address_history, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowAddressHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowAddressHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attach, leaving the root detached.
    return DataBindingUtil.<RowAddressHistoryBinding>inflate(inflater, R.layout.row_address_history, null, false, bindingComponent);
  }

  public static RowAddressHistoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowAddressHistoryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from row_address_history.
    return (RowAddressHistoryBinding)bind(bindingComponent, view, R.layout.row_address_history);
  }
}
