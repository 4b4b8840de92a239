/*
 * Declares typed handles for the scanner-screen layout: the camera preview SurfaceView, the
 * content frame, the bottom TextView and the included header binding, along with the
 * ScannerScreenViewModel slot. The static inflate and bind methods create the binding for
 * R.layout.scanner_screen or attach it to an inflated view. The overloads without a component
 * argument forward DataBindingUtil.getDefaultComponent() to the deprecated ones, which call
 * ViewDataBinding.inflateInternal or bind. A concrete subclass provides the views and
 * setViewModel.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel;

public abstract class ScannerScreenBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final SurfaceView camerapreview;
  @NonNull
  public final FrameLayout contentFrame;
  @NonNull
  public final HeaderBinding header;
  @NonNull
  public final TextView tvBottom;
  /**
   * Set by the concrete setViewModel and returned by getViewModel; it stays null until a view
   * model is set.
   */
  @Bindable
  protected ScannerScreenViewModel mViewModel;

  protected ScannerScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SurfaceView camerapreview, FrameLayout contentFrame, HeaderBinding header,
      TextView tvBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.camerapreview = camerapreview;
    this.contentFrame = contentFrame;
    this.header = header;
    // Makes the header a contained binding, so its rebind requests go through this binding.
    setContainedBinding(this.header);
    this.tvBottom = tvBottom;
  }

  public abstract void setViewModel(@Nullable ScannerScreenViewModel viewModel);

  @Nullable
  public ScannerScreenViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ScannerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot is passed through unchanged: when true, the inflated layout is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScannerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<ScannerScreenBinding>inflateInternal(inflater, R.layout.scanner_screen, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ScannerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ScannerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment; the caller adds the returned root view to a
    // hierarchy.
    return ViewDataBinding.<ScannerScreenBinding>inflateInternal(inflater, R.layout.scanner_screen, null, false, bindingComponent);
  }

  public static ScannerScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScannerScreenBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only when the view was inflated from scanner_screen, the layout id passed to
    // bind.
    return (ScannerScreenBinding)bind(bindingComponent, view, R.layout.scanner_screen);
  }
}
