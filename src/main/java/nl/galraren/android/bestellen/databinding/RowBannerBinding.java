/*
 * Binds the row_banner layout to a Banner item and exposes one SimpleDraweeView, promotionImage.
 * The inflate overloads that are given no component use DataBindingUtil's default component. They
 * then forward to DataBindingUtil.inflate with R.layout.row_banner. The bind overloads go through
 * ViewDataBinding.bind with the same layout and cast the result.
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

import com.facebook.drawee.view.SimpleDraweeView;

import nl.galraren.android.bestellen.R;
import nl.galraren.android.bestellen.models.Banner;

public abstract class RowBannerBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor; public so callers can reach the image view directly.
   */
  @NonNull
  public final SimpleDraweeView promotionImage;

  /**
   * Last Banner given to setItem; null until one is set.
   */
  @Bindable
  protected Banner mItem;

  protected RowBannerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, SimpleDraweeView promotionImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promotionImage = promotionImage;
  }

  /**
   * Implementations decide how the stored Banner reaches the views.
   */
  public abstract void setItem(@Nullable Banner item);

  @Nullable
  public Banner getItem() {
    return mItem;
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the view is added to root; with false, root may still supply its layout
   * parameters.
   */
  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<RowBannerBinding>inflate(inflater, R.layout.row_banner, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates without a parent, so the caller must place the returned root.
    return DataBindingUtil.<RowBannerBinding>inflate(inflater, R.layout.row_banner, null, false, bindingComponent);
  }

  public static RowBannerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static RowBannerBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from row_banner.
    return (RowBannerBinding)bind(bindingComponent, view, R.layout.row_banner);
  }
}
