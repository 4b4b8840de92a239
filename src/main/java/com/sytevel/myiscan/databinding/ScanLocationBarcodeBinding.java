/*
 * Declares the typed view handles and the view-model slot for the scan-location-barcode layout,
 * plus static factories that inflate that layout or bind an already inflated view. Each variant
 * without a component argument passes DataBindingUtil.getDefaultComponent() to the deprecated
 * variant that takes one. That variant hands off to ViewDataBinding.inflateInternal or bind with
 * R.layout.scan_location_barcode, and the concrete class supplies the views and setViewModel.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel;

public abstract class ScanLocationBarcodeBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final android.widget.Button btScan;
  @NonNull
  public final TextView content;
  @NonNull
  public final HeaderBinding header;
  @NonNull
  public final ImageView ivQrCode;
  @NonNull
  public final DrawerLayout navigationDrawer;
  @NonNull
  public final TextView tvTitle;
  /**
   * Holds the view model last passed to setViewModel; getViewModel returns it, and it stays null
   * until one is set.
   */
  @Bindable
  protected ScanLocationBarcodeViewModel mViewModel;

  protected ScanLocationBarcodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btScan, TextView content, HeaderBinding header, ImageView ivQrCode,
      DrawerLayout navigationDrawer, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btScan = btScan;
    this.content = content;
    this.header = header;
    // Marks the included header as a contained binding, so its rebind requests go through this
    // binding.
    setContainedBinding(this.header);
    this.ivQrCode = ivQrCode;
    this.navigationDrawer = navigationDrawer;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable ScanLocationBarcodeViewModel viewModel);

  @Nullable
  public ScanLocationBarcodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ScanLocationBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged: when true, the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanLocationBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ScanLocationBarcodeBinding>inflateInternal(inflater, R.layout.scan_location_barcode, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ScanLocationBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScanLocationBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view to
    // a hierarchy.
    return ViewDataBinding.<ScanLocationBarcodeBinding>inflateInternal(inflater, R.layout.scan_location_barcode, null, false, bindingComponent);
  }

  public static ScanLocationBarcodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanLocationBarcodeBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The cast holds only when the view was inflated from scan_location_barcode, the layout id
    // passed to bind.
    return (ScanLocationBarcodeBinding)bind(bindingComponent, view, R.layout.scan_location_barcode);
  }
}
