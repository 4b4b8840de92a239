/*
 * Declares the header field and the inflate and bind entry points for the rescan alert layout,
 * leaving setViewModel to a subclass. Every static factory inflates or binds
 * R.layout.rescan_alert_screen, with either an explicit binding component or DataBindingUtil's
 * default, and casts the result to this type.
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
import com.sytevel.myiscan.gui.rescanalertscreen.RescanAlertScreenViewModel;

public abstract class RescanAlertScreenBinding extends ViewDataBinding {
  @NonNull
  public final HeaderBinding header;

  @Bindable
  protected RescanAlertScreenViewModel mViewModel;

  protected RescanAlertScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // The included header has its own binding object; registering it here makes this binding its
    // container.
    setContainedBinding(this.header);
  }

  public abstract void setViewModel(@Nullable RescanAlertScreenViewModel viewModel);

  @Nullable
  public RescanAlertScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static RescanAlertScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component; the four-argument overload does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RescanAlertScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (RescanAlertScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rescan_alert_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static RescanAlertScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RescanAlertScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // itself.
    return (RescanAlertScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.rescan_alert_screen, null, false, bindingComponent);
  }

  public static RescanAlertScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RescanAlertScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Binds an existing view tree under the rescan alert layout id instead of inflating a new one.
    return (RescanAlertScreenBinding)bind(bindingComponent, view, R.layout.rescan_alert_screen);
  }
}
