/*
 * Binds the picker_row layout to a DeliveryDateTime item and exposes the row's one text view.
 * Every static inflate or bind overload ends in DataBindingUtil.inflate or ViewDataBinding.bind
 * with R.layout.picker_row. Overloads without a component fill in DataBindingUtil's default
 * component. The object handed back is a subclass that stores the item through setItem and writes
 * its label into pickerRowText on the next binding pass.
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
import nl.galraren.android.bestellen.models.DeliveryDateTime;

public abstract class PickerRowBinding extends ViewDataBinding {
  @NonNull
  public final TextView pickerRowText;

  /**
   * Last value given to setItem; it may be null, and getItem returns it unchanged.
   */
  @Bindable
  protected DeliveryDateTime mItem;

  protected PickerRowBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView pickerRowText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pickerRowText = pickerRowText;
  }

  /**
   * Implementations store the item, mark it dirty and schedule a rebind, so the view text changes
   * on the next binding pass rather than inside this call.
   */
  public abstract void setItem(@Nullable DeliveryDateTime item);

  @Nullable
  public DeliveryDateTime getItem() {
    return mItem;
  }

  @NonNull
  public static PickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * attachToRoot is passed straight through: with false, root only shapes the layout parameters
   * and the caller must add the returned view itself.
   */
  @NonNull
  public static PickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<PickerRowBinding>inflate(inflater, R.layout.picker_row, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static PickerRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the returned root view starts detached.
   */
  @NonNull
  public static PickerRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<PickerRowBinding>inflate(inflater, R.layout.picker_row, null, false, bindingComponent);
  }

  public static PickerRowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Expects a view already inflated from picker_row, since the result is cast to this type.
   */
  public static PickerRowBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (PickerRowBinding)bind(bindingComponent, view, R.layout.picker_row);
  }
}
