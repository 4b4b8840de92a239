/*
 * Declares the typed binding for the additional_barcode_view layout, holding the included header
 * binding and the AdditionalBarcodeViewModel variable. Every static inflate and bind overload ends
 * in ViewDataBinding with R.layout.additional_barcode_view. The short overloads pass
 * DataBindingUtil's default component on to the deprecated overloads that take one explicitly. A
 * subclass must supply setViewModel and the actual view updates.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.additionalbarcode.AdditionalBarcodeViewModel;

/**
 * Base for the additional barcode (excise label) prompt: the included header and the bindable view
 * model.
 */
public abstract class AdditionalBarcodeViewBinding extends ViewDataBinding {
  @NonNull
  public final HeaderBinding header;

  /**
   * Read back through getViewModel and assigned only by the subclass's setViewModel, which also
   * raises the change notification and schedules a rebind.
   */
  @Bindable
  protected AdditionalBarcodeViewModel mViewModel;

  protected AdditionalBarcodeViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Registers the header as contained in this binding, so it is handled as part of this layout
    // rather than as a separate root binding.
    setContainedBinding(this.header);
  }

  /**
   * Implementations store the model in mViewModel and schedule a rebind; null is accepted and
   * leaves the bound views with null values.
   */
  public abstract void setViewModel(@Nullable AdditionalBarcodeViewModel viewModel);

  @Nullable
  public AdditionalBarcodeViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AdditionalBarcodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast expects inflateInternal to build the binding registered for
   * R.layout.additional_barcode_view.
   */
  @Deprecated
  @NonNull
  public static AdditionalBarcodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AdditionalBarcodeViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.additional_barcode_view, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AdditionalBarcodeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdditionalBarcodeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With no parent and attachToRoot false, the inflated root comes back unattached, and the
    // caller must add it to a container.
    return (AdditionalBarcodeViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.additional_barcode_view, null, false, bindingComponent);
  }

  public static AdditionalBarcodeViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AdditionalBarcodeViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps a view that was already inflated from additional_barcode_view rather than inflating a
    // new one.
    return (AdditionalBarcodeViewBinding)bind(bindingComponent, view, R.layout.additional_barcode_view);
  }
}
