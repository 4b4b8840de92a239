/*
 * Abstract binding for R.layout.settings_screen that exposes the included header binding and holds
 * the bindable SettingsScreenViewModel. The static inflate and bind methods fill in the default
 * component from DataBindingUtil and hand the layout id to ViewDataBinding. They then cast
 * whatever binding the library creates for that layout to this type. A subclass supplies
 * setViewModel.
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
import com.sytevel.myiscan.gui.settings.SettingsScreenViewModel;

public abstract class SettingsScreenBinding extends ViewDataBinding {
  @NonNull
  public final HeaderBinding header;


  @Bindable
  protected SettingsScreenViewModel mViewModel;

  protected SettingsScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Registers the header as a child binding so that it is managed alongside this binding's own
    // views.
    setContainedBinding(this.header);
  }

  public abstract void setViewModel(@Nullable SettingsScreenViewModel viewModel);

  @Nullable
  public SettingsScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the inflated view is added to root, or whether root only
    // supplies layout parameters.
    return (SettingsScreenBinding)ViewDataBinding.<SettingsScreenBinding>inflateInternal(inflater, R.layout.settings_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must place the returned root view.
    return (SettingsScreenBinding)ViewDataBinding.<SettingsScreenBinding>inflateInternal(inflater, R.layout.settings_screen, null, false, bindingComponent);
  }

  public static SettingsScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds a view already inflated from settings_screen instead of inflating a new one.
    return (SettingsScreenBinding)bind(bindingComponent, view, R.layout.settings_screen);
  }
}
