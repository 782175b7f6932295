/*
 * Declares the binding for the row_country layout, with a Country as its one bindable variable.
 * The static inflate and bind overloads all resolve through DataBindingUtil with
 * R.layout.row_country. When no binding component is given, they fall back to
 * DataBindingUtil.getDefaultComponent(). Writing the views is left to the implementing subclass's
 * setItem.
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
import nl.galraren.android.bestellen.models.Country;

/**
 * Binding for row_country: the country's name and calling code.
 */
public abstract class RowCountryBinding extends ViewDataBinding {
  /**
   * Returned by getItem. The implementing setItem assigns it before asking for a rebind.
   */
  @Bindable
  protected Country mItem;

  protected RowCountryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setItem(@Nullable Country item);

  @Nullable
  public Country getItem() {
    return mItem;
  }

  @NonNull
  public static RowCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, so both paths inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowCountryBinding>inflate(inflater, R.layout.row_country, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with a null parent and without attaching, so the root gets no layout params from a
    // parent.
    return DataBindingUtil.<RowCountryBinding>inflate(inflater, R.layout.row_country, null, false, bindingComponent);
  }

  public static RowCountryBinding bind(@NonNull View view) {
    // For a view already inflated from row_country, this reuses it with the default component
    // instead of inflating again.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowCountryBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (RowCountryBinding)bind(bindingComponent, view, R.layout.row_country);
  }
}
