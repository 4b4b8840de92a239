/*
 * Typed entry points for the take_device_screen layout. Static inflate and bind overloads pass the
 * layout id to ViewDataBinding and cast the result, and the class holds the
 * TakeDeviceScreenViewModel that the subclass sets and getViewModel returns. The non-deprecated
 * overloads add DataBindingUtil's default component and forward to deprecated twins that take an
 * explicit component.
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
import com.sytevel.myiscan.gui.takedevicescreen.TakeDeviceScreenViewModel;

/**
 * Base for the take device screen binding: the bindable view model.
 */
public abstract class TakeDeviceScreenBinding extends ViewDataBinding {
  /**
   * Written only by the subclass's setViewModel; it stays null until that is called.
   */
  @Bindable
  protected TakeDeviceScreenViewModel mViewModel;

  protected TakeDeviceScreenBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable TakeDeviceScreenViewModel viewModel);

  @Nullable
  public TakeDeviceScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static TakeDeviceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component saves callers from passing one. The screen is added to root only when
    // attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TakeDeviceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (TakeDeviceScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.take_device_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static TakeDeviceScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TakeDeviceScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null root and attachToRoot false, the screen comes back detached, and the caller must
    // add it to a parent.
    return (TakeDeviceScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.take_device_screen, null, false, bindingComponent);
  }

  public static TakeDeviceScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TakeDeviceScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from take_device_screen.
    return (TakeDeviceScreenBinding)bind(bindingComponent, view, R.layout.take_device_screen);
  }
}
