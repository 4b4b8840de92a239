/*
 * Typed entry points for the support_alert_screen layout, which includes a header layout with its
 * own HeaderBinding. The constructor stores that child binding and links it to this one, and the
 * subclass drives it from the SupportAlertScreenViewModel kept in mViewModel. The non-deprecated
 * inflate and bind overloads add DataBindingUtil's default component and forward to deprecated
 * twins, which pass the layout id to ViewDataBinding and cast the result.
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
import com.sytevel.myiscan.gui.supportalertscreen.SupportAlertScreenViewModel;

/**
 * Base for the support alert screen binding: the included header and the bindable view model.
 */
public abstract class SupportAlertScreenBinding extends ViewDataBinding {
  /**
   * Child binding for the included header. The subclass calls it in every pass without a null
   * check.
   */
  @NonNull
  public final HeaderBinding header;

  @Bindable
  protected SupportAlertScreenViewModel mViewModel;

  protected SupportAlertScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Registers the header as a binding contained in this one. The subclass also forwards
    // invalidation, pending checks and the lifecycle owner to it directly.
    setContainedBinding(this.header);
  }

  public abstract void setViewModel(@Nullable SupportAlertScreenViewModel viewModel);

  @Nullable
  public SupportAlertScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SupportAlertScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the screen is attached to root only when attachToRoot is true.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SupportAlertScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (SupportAlertScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.support_alert_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SupportAlertScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SupportAlertScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Returns the screen unattached, and the caller must give it a parent.
    return (SupportAlertScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.support_alert_screen, null, false, bindingComponent);
  }

  public static SupportAlertScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SupportAlertScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from support_alert_screen.
    return (SupportAlertScreenBinding)bind(bindingComponent, view, R.layout.support_alert_screen);
  }
}
