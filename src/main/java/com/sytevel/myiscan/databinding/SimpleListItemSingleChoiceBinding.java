/*
 * Typed inflate and bind entry points for the simple_list_item_single_choice layout. The layout
 * declares no variables, so the class adds nothing beyond its constructor. Each non-deprecated
 * overload supplies DataBindingUtil's default component and forwards to a deprecated twin, which
 * passes the layout id to ViewDataBinding and casts the result.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.myiscan.R;

/**
 * Base for the simple_list_item_single_choice binding: one checkable list row with no variables.
 */
public abstract class SimpleListItemSingleChoiceBinding extends ViewDataBinding {
  /**
   * The local field count is passed straight through. The subclass gives 0 because it observes
   * nothing.
   */
  protected SimpleListItemSingleChoiceBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static SimpleListItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimpleListItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (SimpleListItemSingleChoiceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.simple_list_item_single_choice, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static SimpleListItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component and no parent, so the row is returned detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SimpleListItemSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Without a parent, the row's own layout params are not applied, and the caller must attach
    // it.
    return (SimpleListItemSingleChoiceBinding)ViewDataBinding.inflateInternal(inflater, R.layout.simple_list_item_single_choice, null, false, bindingComponent);
  }

  public static SimpleListItemSingleChoiceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SimpleListItemSingleChoiceBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast assumes the view was inflated from simple_list_item_single_choice.
    return (SimpleListItemSingleChoiceBinding)bind(bindingComponent, view, R.layout.simple_list_item_single_choice);
  }
}
