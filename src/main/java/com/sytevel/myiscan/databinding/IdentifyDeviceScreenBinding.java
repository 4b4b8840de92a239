/*
 * Declares the typed binding for the identify_device_screen layout, holding the included header
 * binding and the IdentifyDeviceScreenViewModel variable. The static inflate and bind overloads
 * all reach ViewDataBinding with the identify_device_screen layout id, supplying DataBindingUtil's
 * default component when none is given, and cast the result to this type.
 * IdentifyDeviceScreenBindingImpl supplies the concrete setViewModel and the rebinding.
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
import com.sytevel.myiscan.gui.identifydevicescreen.IdentifyDeviceScreenViewModel;

/**
 * Base for the identify device screen binding: the included header and the bindable view model.
 */
public abstract class IdentifyDeviceScreenBinding extends ViewDataBinding {
  @NonNull
  public final HeaderBinding header;

  @Bindable
  protected IdentifyDeviceScreenViewModel mViewModel;

  /**
   * The header is registered as a contained binding so it is attached to this binding as its
   * container rather than standing alone.
   */
  protected IdentifyDeviceScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    setContainedBinding(this.header);
  }

  /**
   * Abstract here; the implementation also registers the model for change events before storing
   * it, then schedules a rebind.
   */
  public abstract void setViewModel(@Nullable IdentifyDeviceScreenViewModel viewModel);

  @Nullable
  public IdentifyDeviceScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static IdentifyDeviceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IdentifyDeviceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (IdentifyDeviceScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.identify_device_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static IdentifyDeviceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static IdentifyDeviceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates without a parent: root is null and attachToRoot false, so the returned root view is
    // not yet in any hierarchy.
    return (IdentifyDeviceScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.identify_device_screen, null, false, bindingComponent);
  }

  /**
   * Binds an existing identify_device_screen view rather than inflating one, using the default
   * component.
   */
  public static IdentifyDeviceScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IdentifyDeviceScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (IdentifyDeviceScreenBinding)bind(bindingComponent, view, R.layout.identify_device_screen);
  }
}
