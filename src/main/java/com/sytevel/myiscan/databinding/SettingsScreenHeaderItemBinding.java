/*
 * Declares the typed binding for the settings header-item layout: the view-model and event
 * variables, and static factories that inflate or bind that layout. Each factory resolves to
 * ViewDataBinding.inflateInternal or bind with R.layout.settings_screen_header_item and casts the
 * result to this type, whose concrete subclass does the actual view updates.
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
import com.sytevel.myiscan.gui.settings.SettingsListItemViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public abstract class SettingsScreenHeaderItemBinding extends ViewDataBinding {

    /**
     * Held here so that getViewModel can read it; only the subclass's setViewModel assigns it and
     * schedules a rebind.
     */
    @Bindable
    protected SettingsListItemViewModel mViewModel;
    /**
     * Stored by the subclass's setEvent; no binding expression in the subclass reads it.
     */
    @Bindable
    protected Event mEvent;

    /**
     * _localFieldCount is the number of observables the subclass tracks; it passes 1, for the view
     * model.
     */
    protected SettingsScreenHeaderItemBinding(Object _bindingComponent, View _root,
        int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);

    }
    public abstract void setViewModel(@Nullable SettingsListItemViewModel viewModel);

    @Nullable
    public SettingsListItemViewModel getViewModel() {
        return mViewModel;
    }
    public abstract void setEvent(@Nullable Event event);

    @Nullable
    public Event getEvent() {
        return mEvent;
    }


    /**
     * Uses the default binding component; attachToRoot follows the usual LayoutInflater rule of
     * adding the inflated root to root when true.
     */
    @NonNull
    public static SettingsScreenHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsScreenHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (SettingsScreenHeaderItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_screen_header_item, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates without a parent, so the returned root is not attached to any ViewGroup.
     */
    @NonNull
    public static SettingsScreenHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static SettingsScreenHeaderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (SettingsScreenHeaderItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_screen_header_item, null, false, bindingComponent);
    }
    /**
     * Binds an already inflated view; the cast assumes the view came from
     * settings_screen_header_item.
     */
    public static SettingsScreenHeaderItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static SettingsScreenHeaderItemBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (SettingsScreenHeaderItemBinding)bind(bindingComponent, view, R.layout.settings_screen_header_item);
    }
}
