/*
 * Binds a header layout made of a side-menu image, a title text and a left and a right button to
 * nine variables, which arrive through the setters or through setVariable. Each setter stores its
 * value, ORs one bit into mDirtyFlags and requests a rebind. executeBindings later takes and
 * clears those flags under the lock, then updates only the views whose bits are set. The
 * full-refresh bit 0x200 is part of every mask, so it updates everything. Clicks on the two
 * buttons go through numbered callbacks to _internalCallbackOnClick, which hands the current left
 * or right Event to the HeaderListener. The side-menu image uses a reusable OnClickListenerImpl
 * that wraps the listener.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Implements the generated callback's Listener so that the two OnClickListener objects built in
 * the constructor can call back into _internalCallbackOnClick.
 */
public class HeaderBindingImpl extends HeaderBinding implements com.sytevel.myiscan.generated.callback.OnClickListener.Listener {

    /**
     * Both statics are null because this layout has no included layouts and no views found by id
     * alone; mapBindings finds all five views through their binding tags.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.sytevel.myiscan.widget.TintableImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    private OnClickListenerImpl mHeaderListenerOnOpenSideMenuPressedAndroidViewViewOnClickListener;
    @Nullable
    private final android.view.View.OnClickListener mCallback2;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public HeaderBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array. The private constructor reads it as 0 root
        // RelativeLayout, 1 side-menu image, 2 left button, 3 title text, 4 right button.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HeaderBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.RelativeLayout) bindings[0]
            );
        // Clears the tags that mapBindings used to locate each view, after the views have been
        // captured in fields.
        this.buttonLeft.setTag(null);
        this.buttonRight.setTag(null);
        this.header.setTag(null);
        this.mboundView1 = (com.sytevel.myiscan.widget.TintableImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.sytevel.myiscan.generated.callback.OnClickListener(this, 2);
        mCallback1 = new com.sytevel.myiscan.generated.callback.OnClickListener(this, 1);
        // Invalidating at the end of construction makes the first executeBindings apply every
        // view, including the listeners and fonts that are set only on a full refresh.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because 0x200 alone already satisfies every mask
                // in executeBindings.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The numbers are binding variable ids. An id this layout does not know returns false, so
        // the caller can tell the variable was not applied.
        if (13 == variableId) {
            setHeaderListener((com.sytevel.myiscan.gui.base.HeaderListener) variable);
        }
        else if (53 == variableId) {
            setRightButtonText((java.lang.String) variable);
        }
        else if (62 == variableId) {
            setLeftButtonVisible((java.lang.Boolean) variable);
        }
        else if (14 == variableId) {
            setShowOpenSideMenu((java.lang.Boolean) variable);
        }
        else if (32 == variableId) {
            setLeftButtonText((java.lang.String) variable);
        }
        else if (64 == variableId) {
            setRightButtonVisible((java.lang.Boolean) variable);
        }
        else if (44 == variableId) {
            setRightButtonEvent((com.sytevel.myiscan.workflowengine.domain.Event) variable);
        }
        else if (61 == variableId) {
            setLeftButtonEvent((com.sytevel.myiscan.workflowengine.domain.Event) variable);
        }
        else if (46 == variableId) {
            setTitle((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderListener(@Nullable com.sytevel.myiscan.gui.base.HeaderListener HeaderListener) {
        this.mHeaderListener = HeaderListener;
        synchronized(this) {
            // Bit map: 0x1 listener, 0x2 right text, 0x4 left visible, 0x8 side menu, 0x10 left
            // text, 0x20 right visible, 0x40 right event, 0x80 left event, 0x100 title. The event
            // bits select no view update, because events are read only at click time.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setRightButtonText(@Nullable java.lang.String RightButtonText) {
        this.mRightButtonText = RightButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(53);
        super.requestRebind();
    }
    @Override
    public void setLeftButtonVisible(@Nullable java.lang.Boolean LeftButtonVisible) {
        this.mLeftButtonVisible = LeftButtonVisible;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(62);
        super.requestRebind();
    }
    @Override
    public void setShowOpenSideMenu(boolean ShowOpenSideMenu) {
        this.mShowOpenSideMenu = ShowOpenSideMenu;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setLeftButtonText(@Nullable java.lang.String LeftButtonText) {
        this.mLeftButtonText = LeftButtonText;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setRightButtonVisible(@Nullable java.lang.Boolean RightButtonVisible) {
        this.mRightButtonVisible = RightButtonVisible;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(64);
        super.requestRebind();
    }
    @Override
    public void setRightButtonEvent(@Nullable com.sytevel.myiscan.workflowengine.domain.Event RightButtonEvent) {
        this.mRightButtonEvent = RightButtonEvent;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(44);
        super.requestRebind();
    }
    @Override
    public void setLeftButtonEvent(@Nullable com.sytevel.myiscan.workflowengine.domain.Event LeftButtonEvent) {
        this.mLeftButtonEvent = LeftButtonEvent;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(61);
        super.requestRebind();
    }
    @Override
    public void setTitle(@Nullable java.lang.String Title) {
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(46);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a change reported on a field never marks this
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking a snapshot and zeroing the flags under the lock means that a setter called while
        // binding runs is kept for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sytevel.myiscan.gui.base.HeaderListener headerListener = mHeaderListener;
        java.lang.String rightButtonText = mRightButtonText;
        java.lang.Boolean leftButtonVisible = mLeftButtonVisible;
        boolean showOpenSideMenu = mShowOpenSideMenu;
        java.lang.String leftButtonText = mLeftButtonText;
        java.lang.Boolean rightButtonVisible = mRightButtonVisible;
        java.lang.String title = mTitle;
        OnClickListenerImpl headerListenerOnOpenSideMenuPressed = null;
        boolean rightButtonTextNotNull = false;
        int showOpenSideMenuVisibility = 0;
        boolean leftButtonTextNotNull = false;
        int titleVisibility = 0;
        boolean leftButtonVisibleNull = false;
        boolean rightButtonVisibleNull = false;
        boolean leftButtonShown = false;
        boolean rightButtonShown = false;
        int rightButtonVisibility = 0;
        boolean sideMenuHidden = false;
        int leftButtonVisibility = 0;

        // 0x201 means the listener changed or a full refresh is due.
        if ((dirtyFlags & 0x201L) != 0) {
                if (headerListener != null) {
                    // read headerListener::onOpenSideMenuPressed
                    if (mHeaderListenerOnOpenSideMenuPressedAndroidViewViewOnClickListener == null) {
                            mHeaderListenerOnOpenSideMenuPressedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // When the listener is null this stays null, so the later setOnClickListener
                    // removes the side-menu click handler.
                    headerListenerOnOpenSideMenuPressed = mHeaderListenerOnOpenSideMenuPressedAndroidViewViewOnClickListener.setValue(headerListener);
                }
        }
        // 0x222 covers the right text, right visibility and refresh. The added 0x80000 or 0x40000
        // bit records whether text exists, and later steps use it as a guard.
        if ((dirtyFlags & 0x222L) != 0) {
                rightButtonTextNotNull = rightButtonText != null;
                if(rightButtonTextNotNull) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
        }
        if ((dirtyFlags & 0x208L) != 0) {
                if(showOpenSideMenu) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, so a false flag removes the side-menu
                // image from the layout.
                showOpenSideMenuVisibility = (showOpenSideMenu) ? 0 : 8;
        }
        // 0x21c is 0x4|0x8|0x10|0x200, because the left button's visibility depends on its visible
        // flag, the side-menu flag and its text.
        if ((dirtyFlags & 0x21cL) != 0) {
                leftButtonTextNotNull = leftButtonText != null;
                if(leftButtonTextNotNull) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
        }
        if ((dirtyFlags & 0x300L) != 0) {
                boolean titleNotNull = title != null;
                if(titleNotNull) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
                // A null title makes the title view GONE.
                titleVisibility = (titleNotNull) ? 0 : 8;
        }
        // 0x20000 is set only when the left text is non-null, so the visibility Boolean is checked
        // only for a button that could be shown.
        if((dirtyFlags & 0x20000L) != 0) {
                leftButtonVisibleNull = leftButtonVisible == null;
                if(leftButtonVisibleNull) {
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x400000L;
                }
        }
        if((dirtyFlags & 0x80000L) != 0) {
                rightButtonVisibleNull = rightButtonVisible == null;
                if(rightButtonVisibleNull) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
        }
        // a missing visibility value counts as visible
        if((dirtyFlags & 0x20000L) != 0) {
            // A null flag counts as shown; a non-null Boolean is unboxed.
            leftButtonShown = leftButtonVisibleNull ? true : leftButtonVisible;
        }
        if((dirtyFlags & 0x80000L) != 0) {
            rightButtonShown = rightButtonVisibleNull ? true : rightButtonVisible;
        }
        // Example: text "Back" with a null visible flag gives shown true and sets 0x800; the same
        // flag with null text gives shown false and sets 0x400.
        if((dirtyFlags & 0x21cL) != 0) {
                // a button without text is never shown
                if(!leftButtonTextNotNull) {
                        leftButtonShown = false;
                }
                if(leftButtonShown) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
        }
        else {
                leftButtonShown = false;
        }
        if((dirtyFlags & 0x222L) != 0) {
                if(!rightButtonTextNotNull) {
                        rightButtonShown = false;
                }
                if(rightButtonShown) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
                // 4 is View.INVISIBLE, so a hidden right button still keeps its space in the
                // layout.
                rightButtonVisibility = (rightButtonShown) ? 0 : 4;
        }
        // Only when the left button is shown does the side-menu flag matter: it is inverted into
        // sideMenuHidden.
        if((dirtyFlags & 0x800L) != 0) {
                if((dirtyFlags & 0x208L) != 0) {
                    if(showOpenSideMenu) {
                            dirtyFlags |= 0x8000000L;
                    }
                    else {
                            dirtyFlags |= 0x4000000L;
                    }
                }
                sideMenuHidden = !showOpenSideMenu;
        }
        if((dirtyFlags & 0x21cL) != 0) {
                // the left button only shows while the side menu button is hidden
                if(!leftButtonShown) {
                        sideMenuHidden = false;
                }
                if(sideMenuHidden) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
                // Example: text "Back", null visible flag and showOpenSideMenu true give
                // sideMenuHidden false, so the left button is INVISIBLE (4) while the image shows.
                // With showOpenSideMenu false, the left button becomes VISIBLE (0) and the image
                // GONE.
                leftButtonVisibility = (sideMenuHidden) ? 0 : 4;
        }

        // Click callbacks and fonts do not depend on any variable, so they are applied only on a
        // full refresh.
        if ((dirtyFlags & 0x200L) != 0) {
            this.buttonLeft.setOnClickListener(mCallback1);
            ViewModel.setFont(this.buttonLeft, "font_bold");
            this.buttonRight.setOnClickListener(mCallback2);
            ViewModel.setFont(this.buttonRight, "font_bold");
            ViewModel.setFont(this.mboundView3, "font_bold");
        }
        if ((dirtyFlags & 0x210L) != 0) {
            TextViewBindingAdapter.setText(this.buttonLeft, leftButtonText);
        }
        if ((dirtyFlags & 0x21cL) != 0) {
            this.buttonLeft.setVisibility(leftButtonVisibility);
        }
        if ((dirtyFlags & 0x202L) != 0) {
            TextViewBindingAdapter.setText(this.buttonRight, rightButtonText);
        }
        if ((dirtyFlags & 0x222L) != 0) {
            this.buttonRight.setVisibility(rightButtonVisibility);
        }
        if ((dirtyFlags & 0x201L) != 0) {
            // Passing null here removes any earlier side-menu handler when the listener was
            // cleared.
            this.mboundView1.setOnClickListener(headerListenerOnOpenSideMenuPressed);
        }
        if ((dirtyFlags & 0x208L) != 0) {
            this.mboundView1.setVisibility(showOpenSideMenuVisibility);
        }
        if ((dirtyFlags & 0x300L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView3, title);
            this.mboundView3.setVisibility(titleVisibility);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.sytevel.myiscan.gui.base.HeaderListener headerListener = mHeaderListener;
        // The listener and left event are read when the click happens, so the values set most
        // recently are used. A null listener ignores the click.
        boolean headerListenerJavaLangObjectNull = false;
        com.sytevel.myiscan.workflowengine.domain.Event leftButtonEventVmLeftButtonEvent = mLeftButtonEvent;
        // headerListener != null
        headerListenerJavaLangObjectNull = (headerListener) != (null);
        switch(sourceId) {
            case 1: {
                if (headerListenerJavaLangObjectNull) {
                    headerListener.onHeaderButtonPressed(leftButtonEventVmLeftButtonEvent);
                }
                break;
            }
            case 2: {
                // The right-button case reads the fields again on its own and passes the current
                // right event.
                com.sytevel.myiscan.gui.base.HeaderListener headerListener1 = mHeaderListener;
                boolean headerListener1JavaLangObjectNull = false;
                com.sytevel.myiscan.workflowengine.domain.Event rightButtonEventVmRightButtonEvent = mRightButtonEvent;
                // headerListener != null
                headerListener1JavaLangObjectNull = (headerListener1) != (null);

                if (headerListener1JavaLangObjectNull) {
                    headerListener1.onHeaderButtonPressed(rightButtonEventVmRightButtonEvent);
                }
            }
            break;
        }
    }
    /**
     * A single instance is kept and retargeted through setValue on each rebind, instead of
     * creating a new listener every pass.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.base.HeaderListener value;
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.base.HeaderListener value) {
            this.value = value;
            // Returns null for a null listener, so the caller installs no handler rather than one
            // with nothing to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                        // Forwards the clicked view to the wrapped listener's
                        // onOpenSideMenuPressed.
                        this.value.onOpenSideMenuPressed(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
