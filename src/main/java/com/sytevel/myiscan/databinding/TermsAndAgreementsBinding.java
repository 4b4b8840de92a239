/*
 * Gives typed access to the views of the terms_and_agreements layout and holds its view model
 * variable. The static inflate and bind methods pass that layout id to ViewDataBinding, which
 * returns the binding object for the layout; the cast to this type relies on that. The forms
 * without a component argument fill in DataBindingUtil's default component. getViewModel returns
 * whatever mViewModel holds, which is null until a subclass stores a view model there.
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
import android.widget.LinearLayout;

import com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel;

/**
 * Base for the terms_and_agreements binding: the header include, the bottom button row and the
 * TermsAndAgreementsViewModel variable.
 */
public abstract class TermsAndAgreementsBinding extends android.databinding.ViewDataBinding {
  /**
   * The included header layout's own binding; it is linked to this binding in the constructor.
   */
  @NonNull
  public final HeaderBinding header;
  /**
   * The row of buttons along the bottom of the screen.
   */
  @NonNull
  public final LinearLayout termsAndAgreementsBottomLl;
  @Bindable
  protected TermsAndAgreementsViewModel mViewModel;

  protected TermsAndAgreementsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header, LinearLayout termsAndAgreementsBottomLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Registers the header as a contained binding, so the library treats it as part of this
    // binding rather than as a separate, unlinked one.
    setContainedBinding(this.header);
    this.termsAndAgreementsBottomLl = termsAndAgreementsBottomLl;
  }

  /**
   * Abstract here, so the concrete binding decides how a new view model is stored and applied to
   * the views; null is allowed.
   */
  public abstract void setViewModel(@Nullable TermsAndAgreementsViewModel viewModel);

  @Nullable
  public TermsAndAgreementsViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates the layout into root (or only against its layout parameters when attachToRoot is
   * false), using the default binding component.
   */
  @NonNull
  public static TermsAndAgreementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TermsAndAgreementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast holds only because this layout id maps to this binding type.
    return (TermsAndAgreementsBinding)ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.terms_and_agreements, root, attachToRoot, component);
  }

  @NonNull
  public static TermsAndAgreementsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TermsAndAgreementsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so the new views are not attached to any parent.
    return (TermsAndAgreementsBinding)ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.terms_and_agreements, null, false, component);
  }

  /**
   * Binds views that already exist, such as a layout inflated elsewhere, instead of inflating new
   * ones.
   */
  public static TermsAndAgreementsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TermsAndAgreementsBinding bind(@NonNull View view, @Nullable Object component) {
    // Uses the same layout id as inflate, so view must come from the terms_and_agreements layout.
    return (TermsAndAgreementsBinding)bind(component, view, com.sytevel.myiscan.R.layout.terms_and_agreements);
  }
}
