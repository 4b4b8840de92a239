/*
 * Declares the views and the inflate and bind entry points of the scan customer card layout,
 * leaving setViewModel to a subclass. The constructor receives each view already looked up by the
 * caller, stores it in a public final field and registers the header as a contained binding. The
 * static factories inflate or bind R.layout.scan_customer_card with either a given binding
 * component or the default one.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel;

public abstract class ScanCustomerCardBinding extends ViewDataBinding {
  @NonNull
  public final Button btScan;

  @NonNull
  public final EditText etCustomercard;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ImageView ivBarcode;

  @NonNull
  public final TextView tvText2;

  @NonNull
  public final TextView tvTitle;

  /**
   * Current view model, written by the subclass and returned by getViewModel.
   */
  @Bindable
  protected ScanCustomerCardViewModel mViewModel;

  /**
   * Views arrive in the order the subclass passes them; header is assigned before
   * setContainedBinding is called on it, which relies on that order.
   */
  protected ScanCustomerCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btScan, EditText etCustomercard, HeaderBinding header, ImageView ivBarcode,
      TextView tvText2, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btScan = btScan;
    this.etCustomercard = etCustomercard;
    this.header = header;
    setContainedBinding(this.header);
    this.ivBarcode = ivBarcode;
    this.tvText2 = tvText2;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable ScanCustomerCardViewModel viewModel);

  @Nullable
  public ScanCustomerCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ScanCustomerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanCustomerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (ScanCustomerCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.scan_customer_card, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ScanCustomerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ScanCustomerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view to a
    // hierarchy itself.
    return (ScanCustomerCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.scan_customer_card, null, false, bindingComponent);
  }

  public static ScanCustomerCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ScanCustomerCardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Wraps an already inflated view under the scan customer card layout id instead of inflating a
    // new one.
    return (ScanCustomerCardBinding)bind(bindingComponent, view, R.layout.scan_customer_card);
  }
}
