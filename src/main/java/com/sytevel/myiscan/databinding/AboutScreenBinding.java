/*
 * Abstract data binding for the about_screen layout, exposing the included header binding and
 * keeping the screen's view model for subclasses to bind. Every inflate and bind path ends in the
 * data binding library with R.layout.about_screen. The shorter forms only add the library's
 * default component.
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
import com.sytevel.myiscan.gui.aboutscreen.AboutScreenViewModel;

public abstract class AboutScreenBinding extends ViewDataBinding {
  @NonNull
  public final HeaderBinding header;

  @Bindable
  protected AboutScreenViewModel mViewModel;

  /**
   * Links the header as a contained binding, so rebind requests from the header go through this
   * binding, whose pass then runs the header's bindings.
   */
  protected AboutScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    setContainedBinding(this.header);
  }

  /**
   * Implementations must store the model in mViewModel and schedule a rebind; getViewModel only
   * returns that field.
   */
  public abstract void setViewModel(@Nullable AboutScreenViewModel viewModel);

  @Nullable
  public AboutScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (AboutScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.about_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AboutScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the layout is inflated detached, so the caller
    // must add the returned root view to a hierarchy itself.
    return (AboutScreenBinding)ViewDataBinding.inflateInternal(inflater, R.layout.about_screen, null, false, bindingComponent);
  }

  /**
   * Binds an already inflated about_screen root view using the default component.
   */
  public static AboutScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AboutScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (AboutScreenBinding)bind(bindingComponent, view, R.layout.about_screen);
  }
}
