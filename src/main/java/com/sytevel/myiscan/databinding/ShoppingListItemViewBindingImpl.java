/*
 * Shows one shopping list row, an image and two text views, from a ShoppingListItemViewModel.
 * setViewModel and property callbacks record stale values as bits in mDirtyFlags and request a
 * rebind. executeBindings takes the bits, calls only the getters whose bits are set, and writes
 * the results through the framework image and text adapters. A fixed font name is applied to the
 * first text view only on a full rebind.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ShoppingListItemViewBindingImpl extends ShoppingListItemViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // With no includes and no id-only views, all four views are found through their binding
        // tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // pending-change bits; 0x10 forces a full rebind
    private long mDirtyFlags = -1L;

    public ShoppingListItemViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 the root LinearLayout, 1 the ImageView, 2 and 3 the TextViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ShoppingListItemViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot is reserved, used for the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        // Clearing the tag mapBindings used to find each view leaves the views untagged once
        // bound.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything stale so the first pass sets the image, both texts and the font.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x10 suffices, since that bit passes every mask tested in
                // executeBindings.
                mDirtyFlags = 0x10L;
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
        // Only variable id 45 is recognised; other ids return false without changing anything.
        if (45 == variableId) {
            setViewModel((com.sytevel.common.shoppinglistscreen.ShoppingListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.sytevel.common.shoppinglistscreen.ShoppingListItemViewModel ViewModel) {
        // Moves slot 0's observation to the new model, so its property changes reach
        // onFieldChange; null stops observing.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x1 is part of every mask in executeBindings, so a new model refreshes all three
            // views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.sytevel.common.shoppinglistscreen.ShoppingListItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.common.shoppinglistscreen.ShoppingListItemViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Field 0 means any property may have changed, handled like a new model with bit 0x1.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // 0x2 only occurs in mask 0x13, so this change refreshes just the drawable.
            case 19: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // 0x4 only occurs in mask 0x15, so this change refreshes just the requested text.
            case 48: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // 0x8 only occurs in mask 0x19, so this change refreshes just the scanned text.
            case 73: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing under the lock keeps bits set by concurrent changes for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sytevel.common.shoppinglistscreen.ShoppingListItemViewModel ViewModel = mViewModel;
        java.lang.String ViewModelRequestedText = null;
        android.graphics.drawable.Drawable ViewModelDrawable = null;
        java.lang.String ViewModelScannedText = null;

        // Example: after field 48 fires, dirtyFlags is 0x4; 0x13 and 0x19 miss, so only
        // getRequestedText runs and only mboundView2 gets new text.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x13L) != 0) {
                // A null model leaves these at null, which clears the image and both texts.
                if (ViewModel != null) {
                    // read ViewModel.drawable
                    ViewModelDrawable = ViewModel.getDrawable();
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.scannedText
                    ViewModelScannedText = ViewModel.getScannedText();
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.requestedText
                    ViewModelRequestedText = ViewModel.getRequestedText();
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, ViewModelDrawable);
        }
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ViewModelRequestedText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The font name is a constant, so it is applied only after construction or
            // invalidateAll, when 0x10 is set.
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView2, "font_regular");
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ViewModelScannedText);
        }
    }
}
