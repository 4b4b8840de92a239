/*
 * Shows a fixed message naming a layout that has not been implemented. setLayoutResourceName
 * stores the name, sets bit 0x1 and schedules a rebind, and executeBindings builds the message
 * around the name and puts it in the text view. invalidateAll sets 0x2, which the same 0x3 mask
 * accepts, so the first pass writes the message even before any name is set.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class LayoutStubBindingImpl extends LayoutStubBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public LayoutStubBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LayoutStubBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field slots: a String has no change callbacks.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
        // 74 is the generated id of layoutResourceName; other ids return false.
        if (74 == variableId) {
            setLayoutResourceName((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLayoutResourceName(@Nullable java.lang.String LayoutResourceName) {
        // No updateRegistration call, since there is nothing to observe on a String.
        this.mLayoutResourceName = LayoutResourceName;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(74);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so no change can arrive that needs marking.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String layoutResourceName = mLayoutResourceName;
        java.lang.String layoutResourceNameJavaLangObjectNullString = null;

        // Example: the name "cart" gives "Layout 'cart' has not been implemented and should not be
        // used in the workflow."; a null name gives "Layout 'null' ..." because Java string
        // concatenation turns null into "null".
        if ((dirtyFlags & 0x3L) != 0) {



                // read ("Layout '") + (layoutResourceName)
                layoutResourceNameJavaLangObjectNullString = ("Layout '") + (layoutResourceName);


                // read (("Layout '") + (layoutResourceName)) + ("' has not been implemented and should not be used in the workflow.")
                layoutResourceNameJavaLangObjectNullString = layoutResourceNameJavaLangObjectNullString + ("' has not been implemented and should not be used in the workflow.");
        }
        // Same 0x3 mask as the build step, so a name change and a full invalidation both rewrite
        // the text.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, layoutResourceNameJavaLangObjectNullString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = -0x1L;
}
