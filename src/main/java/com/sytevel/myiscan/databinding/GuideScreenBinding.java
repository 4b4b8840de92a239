/*
 * Typed holder for the guide_screen layout: it exposes the continue button, tab layout and view
 * pager, and keeps one bindable GuideScreenViewModel whose setter a subclass implements. Every
 * static inflate and bind method ends in the data binding library's inflateInternal or bind with
 * R.layout.guide_screen. The shorter overloads supply DataBindingUtil's default component, and the
 * deprecated ones take it explicitly.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sytevel.common.guidescreen.GuideScreenViewModel;
import com.sytevel.myiscan.R;

public abstract class GuideScreenBinding extends android.databinding.ViewDataBinding {

    @NonNull
    public final Button btContinue;
    @NonNull
    public final TabLayout tablayout;
    @NonNull
    public final ViewPager viewpager;
    /**
     * Holds the model last stored by the subclass's setViewModel; getViewModel returns it as is,
     * so it reads null before any model is set.
     */
    @Bindable
    protected GuideScreenViewModel mViewModel;

    protected GuideScreenBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btContinue, TabLayout tablayout, ViewPager viewpager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btContinue = btContinue;
        this.tablayout = tablayout;
        this.viewpager = viewpager;
    }

    public abstract void setViewModel(@Nullable GuideScreenViewModel viewModel);

    @Nullable
    public GuideScreenViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static GuideScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component installed in DataBindingUtil, so callers need not pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GuideScreenBinding>inflateInternal(inflater, R.layout.guide_screen, root, attachToRoot, component);
    }

    @NonNull
    public static GuideScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attach, so the caller must add the returned root view to
        // a container itself.
        return ViewDataBinding.<GuideScreenBinding>inflateInternal(inflater, R.layout.guide_screen, null, false, component);
    }

    public static GuideScreenBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideScreenBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to create for the view; the result is then
        // cast to this type.
        return (GuideScreenBinding)bind(component, view, R.layout.guide_screen);
    }
}
