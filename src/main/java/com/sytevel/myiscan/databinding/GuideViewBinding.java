/*
 * Typed holder for the guide_view layout that carries five bindable values: an image and left and
 * right background flairs as drawables, plus a title and a message as strings. Each value has a
 * getter here and an abstract setter that a subclass implements. Every static inflate and bind
 * overload resolves through the data binding library with R.layout.guide_view. The overloads
 * without a component argument supply DataBindingUtil's default component.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.myiscan.R;

public abstract class GuideViewBinding extends android.databinding.ViewDataBinding {

    /**
     * Each bindable field starts null and each getter returns its field as is, so reading before
     * the matching setter gives null.
     */
    @Bindable
    protected Drawable mImage;
    @Bindable
    protected Drawable mLeftBackgroundFlair;
    @Bindable
    protected Drawable mRightBackgroundFlair;
    @Bindable
    protected String mTitle;
    @Bindable
    protected String mMessage;

    /**
     * No views are exposed as fields here; the subclass reaches the layout's views through the
     * bindings it maps.
     */
    protected GuideViewBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setImage(@Nullable Drawable Image);

    @Nullable
    public Drawable getImage() {
        return mImage;
    }
    public abstract void setLeftBackgroundFlair(@Nullable Drawable LeftBackgroundFlair);

    @Nullable
    public Drawable getLeftBackgroundFlair() {
        return mLeftBackgroundFlair;
    }
    public abstract void setRightBackgroundFlair(@Nullable Drawable RightBackgroundFlair);

    @Nullable
    public Drawable getRightBackgroundFlair() {
        return mRightBackgroundFlair;
    }
    public abstract void setTitle(@Nullable String Title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }
    public abstract void setMessage(@Nullable String Message);

    @Nullable
    public String getMessage() {
        return mMessage;
    }

    @NonNull
    public static GuideViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<GuideViewBinding>inflateInternal(inflater, R.layout.guide_view, root, attachToRoot, component);
    }

    @NonNull
    public static GuideViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static GuideViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent ViewGroup, so the caller must add the returned root view to a
        // container itself.
        return ViewDataBinding.<GuideViewBinding>inflateInternal(inflater, R.layout.guide_view, null, false, component);
    }

    public static GuideViewBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static GuideViewBinding bind(@NonNull View view, @Nullable Object component) {
        return (GuideViewBinding)bind(component, view, R.layout.guide_view);
    }
}
