/*
 * Declares the binding for the upsell row: it exposes upsellWrapper, the container that other code
 * fills, and holds the Banner the row belongs to. The implementing class writes nothing from the
 * Banner, so mItem is only stored and read back through getItem. The static inflate overloads all
 * end in DataBindingUtil.inflate with R.layout.row_upsell and use DataBindingUtil's default
 * component when none is given. bind attaches to a view inflated from that layout.
 */
package nl.galraren.android.bestellen.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Banner;

/**
 * Binding for row_upsell; UpsellDelegate adds one cell_upsell per product into upsellWrapper.
 */
public abstract class RowUpsellBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout upsellWrapper;

  /**
   * Stored only. Nothing in this binding reads it to change a view, so setting a new banner leaves
   * upsellWrapper's children as they are.
   */
  @Bindable
  protected Banner mItem;

  protected RowUpsellBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout upsellWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.upsellWrapper = upsellWrapper;
  }

  public abstract void setItem(@Nullable Banner item);

  @Nullable
  public Banner getItem() {
    return mItem;
  }

  @NonNull
  public static RowUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowUpsellBinding>inflate(inflater, R.layout.row_upsell, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowUpsellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowUpsellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Without a parent, the row's root gets no layout params from a container until it is added to
    // one.
    return DataBindingUtil.<RowUpsellBinding>inflate(inflater, R.layout.row_upsell, null, false, bindingComponent);
  }

  public static RowUpsellBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowUpsellBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (RowUpsellBinding)bind(bindingComponent, view, R.layout.row_upsell);
  }
}
