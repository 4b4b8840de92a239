/*
 * Inflates or attaches the settings_screen_language layout and exposes it as a typed binding that
 * owns a nested header binding and a nullable view model. Each inflate overload without a
 * component argument fetches DataBindingUtil's default component and delegates to the overload
 * that takes one, which calls inflateInternal with the fixed layout id. bind follows the same
 * pattern for a view that is already inflated. Subclasses implement setViewModel and the view
 * updates, and getViewModel returns the field they store.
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
import com.sytevel.myiscan.gui.settings.SettingsScreenLanguageViewModel;

public abstract class SettingsScreenLanguageBinding extends ViewDataBinding {
  @NonNull
  public final HeaderBinding header;

  @Bindable
  protected SettingsScreenLanguageViewModel mViewModel;

  protected SettingsScreenLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Registering header as a contained binding makes it a child of this binding, so it is rebound
    // as part of the parent's pass.
    setContainedBinding(this.header);
  }

  public abstract void setViewModel(@Nullable SettingsScreenLanguageViewModel viewModel);

  @Nullable
  public SettingsScreenLanguageViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SettingsScreenLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsScreenLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return (SettingsScreenLanguageBinding)ViewDataBinding.<SettingsScreenLanguageBinding>inflateInternal(inflater, R.layout.settings_screen_language, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SettingsScreenLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsScreenLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // A null parent means the root view gets no layout parameters from a container and stays
    // detached.
    return (SettingsScreenLanguageBinding)ViewDataBinding.<SettingsScreenLanguageBinding>inflateInternal(inflater, R.layout.settings_screen_language, null, false, bindingComponent);
  }

  public static SettingsScreenLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsScreenLanguageBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Turns an existing view from settings_screen_language into this binding type instead of
    // inflating a new one.
    return (SettingsScreenLanguageBinding)bind(bindingComponent, view, R.layout.settings_screen_language);
  }
}
