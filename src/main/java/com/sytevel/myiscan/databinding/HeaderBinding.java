/*
 * Typed holder for the header layout: it exposes the left and right buttons and the header
 * container, and declares nine bindable values. They cover the title, each button's text, Event
 * and visibility, a side-menu flag and a HeaderListener. Every value has a getter returning its
 * stored field and an abstract setter left to a subclass. Every static inflate and bind overload
 * goes through the data binding library with R.layout.header, and the shorter forms supply
 * DataBindingUtil's default component.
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
import android.widget.RelativeLayout;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.base.HeaderListener;
import com.sytevel.myiscan.workflowengine.domain.Event;

public abstract class HeaderBinding extends android.databinding.ViewDataBinding {

    /**
     * Final and assigned once in the constructor, so these view references stay the same for the
     * binding's lifetime.
     */
    @NonNull
    public final Button buttonLeft;
    @NonNull
    public final Button buttonRight;
    @NonNull
    public final RelativeLayout header;
    @Bindable
    protected String mTitle;
    @Bindable
    protected String mLeftButtonText;
    @Bindable
    protected String mRightButtonText;
    @Bindable
    protected Event mRightButtonEvent;
    @Bindable
    protected Event mLeftButtonEvent;
    /**
     * The visibility flags are boxed Booleans and can be null, unlike mShowOpenSideMenu, which is
     * a primitive and reads false until set.
     */
    @Bindable
    protected Boolean mRightButtonVisible;
    @Bindable
    protected Boolean mLeftButtonVisible;
    @Bindable
    protected boolean mShowOpenSideMenu;
    @Bindable
    protected HeaderListener mHeaderListener;

    /**
     * The three view arguments come from the subclass's mapped views; _localFieldCount sizes the
     * library's table of observed fields.
     */
    protected HeaderBinding(Object _bindingComponent, View _root, int _localFieldCount, Button buttonLeft, Button buttonRight, RelativeLayout header) {
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.header = header;
    }

    public abstract void setTitle(@Nullable String Title);

    @Nullable
    public String getTitle() {
        return mTitle;
    }
    public abstract void setLeftButtonText(@Nullable String LeftButtonText);

    @Nullable
    public String getLeftButtonText() {
        return mLeftButtonText;
    }
    public abstract void setRightButtonText(@Nullable String RightButtonText);

    @Nullable
    public String getRightButtonText() {
        return mRightButtonText;
    }
    public abstract void setRightButtonEvent(@Nullable Event RightButtonEvent);

    @Nullable
    public Event getRightButtonEvent() {
        return mRightButtonEvent;
    }
    public abstract void setLeftButtonEvent(@Nullable Event LeftButtonEvent);

    @Nullable
    public Event getLeftButtonEvent() {
        return mLeftButtonEvent;
    }
    public abstract void setRightButtonVisible(@Nullable Boolean RightButtonVisible);

    @Nullable
    public Boolean getRightButtonVisible() {
        return mRightButtonVisible;
    }
    public abstract void setLeftButtonVisible(@Nullable Boolean LeftButtonVisible);

    @Nullable
    public Boolean getLeftButtonVisible() {
        return mLeftButtonVisible;
    }
    public abstract void setShowOpenSideMenu(boolean ShowOpenSideMenu);

    /**
     * Primitive return, so callers get false rather than null when no value was set.
     */
    public boolean getShowOpenSideMenu() {
        return mShowOpenSideMenu;
    }
    public abstract void setHeaderListener(@Nullable HeaderListener HeaderListener);

    @Nullable
    public HeaderListener getHeaderListener() {
        return mHeaderListener;
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component; with attachToRoot true the inflated
        // header is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<HeaderBinding>inflateInternal(inflater, R.layout.header, root, attachToRoot, component);
    }

    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static HeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and no attach, so the header is returned unattached.
        return ViewDataBinding.<HeaderBinding>inflateInternal(inflater, R.layout.header, null, false, component);
    }

    public static HeaderBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HeaderBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to create for the view; the result is then
        // cast to this type.
        return (HeaderBinding)bind(component, view, R.layout.header);
    }
}
