/*
 * Abstract binding for R.layout.settings_screen_customer_card. It exposes the layout's scan
 * button, customer card text field, barcode image, title text and included header binding, and
 * holds the bindable SettingsScreenCustomerCardViewModel. The constructor stores the views handed
 * in by a subclass. The static inflate and bind methods resolve the default component from
 * DataBindingUtil and cast the binding the library creates for this layout.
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
import com.sytevel.myiscan.gui.settings.SettingsScreenCustomerCardViewModel;

public abstract class SettingsScreenCustomerCardBinding extends ViewDataBinding {
  @NonNull
  public final Button btScan;

  @NonNull
  public final EditText etCustomercard;

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final ImageView ivBarcode;

  @NonNull
  public final TextView tvTitle;


  @Bindable
  protected SettingsScreenCustomerCardViewModel mViewModel;

  /**
   * Views arrive already located by the subclass's mapping; _localFieldCount sets how many
   * observables the base class can track.
   */
  protected SettingsScreenCustomerCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btScan, EditText etCustomercard, HeaderBinding header,
      ImageView ivBarcode, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btScan = btScan;
    this.etCustomercard = etCustomercard;
    this.header = header;
    // The header is registered as a child binding so that it is managed and rebound together with
    // this one.
    setContainedBinding(this.header);
    this.ivBarcode = ivBarcode;
    this.tvTitle = tvTitle;
  }

  public abstract void setViewModel(@Nullable SettingsScreenCustomerCardViewModel viewModel);

  /**
   * Returns the model held in mViewModel, which is null until one is stored.
   */
  @Nullable
  public SettingsScreenCustomerCardViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static SettingsScreenCustomerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsScreenCustomerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // attachToRoot decides whether the new view is added to root, or whether root only supplies
    // layout parameters.
    return (SettingsScreenCustomerCardBinding)ViewDataBinding.<SettingsScreenCustomerCardBinding>inflateInternal(inflater, R.layout.settings_screen_customer_card, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SettingsScreenCustomerCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingsScreenCustomerCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attachment, so the caller must add the returned root view itself.
    return (SettingsScreenCustomerCardBinding)ViewDataBinding.<SettingsScreenCustomerCardBinding>inflateInternal(inflater, R.layout.settings_screen_customer_card, null, false, bindingComponent);
  }

  public static SettingsScreenCustomerCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsScreenCustomerCardBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Wraps a view already inflated from this layout instead of inflating a new one.
    return (SettingsScreenCustomerCardBinding)bind(bindingComponent, view, R.layout.settings_screen_customer_card);
  }
}
