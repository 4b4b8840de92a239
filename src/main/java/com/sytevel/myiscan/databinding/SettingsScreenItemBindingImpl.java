/*
 * Keeps a settings row's title and value TextViews in step with a SettingsListItemViewModel.
 * setViewModel and the model's field-change callbacks set dirty bits: 0x1 for a new model or field
 * 0, 0x4 for field 46, 0x8 for field 57 and 0x10 for full invalidation. executeBindings then
 * re-reads only the affected getter and writes only the matching view. The Event variable is
 * stored but plays no part in binding.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.gui.settings.SettingsListItemViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class SettingsScreenItemBindingImpl extends SettingsScreenItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both views are found by binding tags, so no includes or id map are needed.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // item status
    private long mDirtyFlags = -1;

    public SettingsScreenItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root LinearLayout, slot 1 the title TextView and slot 2 the value
        // TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SettingsScreenItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Sets 0x10, which lies in every mask, so the first pass fills both texts and applies both
        // fonts.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs, but 0x10 already covers every block in executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Variable ids 45 and 56 are accepted; any other id returns false without touching state.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((SettingsListItemViewModel) variable);
        }
        else if (56 == variableId) {
            setEvent((Event) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Observing the model as field 0 sends its property changes to onChangeViewModel; a new model
     * sets 0x1, which refreshes both texts.
     */
    @Override
    public void setViewModel(@Nullable SettingsListItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }
    /**
     * Only keeps the reference: no dirty bit is set and no rebind is requested.
     */
    @Override
    public void setEvent(@Nullable Event Event) {
        this.mEvent = Event;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SettingsListItemViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Example: a change to field 57 sets 0x8. 0x8 & 0x19 != 0, so the value is re-read, but 0x8 &
     * 0x15 == 0, so the title is left alone.
     */
    private boolean onChangeViewModel(SettingsListItemViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 57) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags under the lock before binding means a change arriving mid-pass sets
        // bits for another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelValue = null;
        java.lang.String viewModelTitle = null;
        SettingsListItemViewModel viewModel = mViewModel;

        // 0x1d is the union of all bits except the unused 0x2; each getter below is further gated
        // by its own mask.
        if ((dirtyFlags & 0x1dL) != 0) {



                // Mask 0x19 (new model, field 57, invalidation) selects the value text.
                if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                    // read viewModel.value
                    viewModelValue = viewModel.getValue();
                }


                // Mask 0x15 (new model, field 46, invalidation) selects the title text.
                if ((dirtyFlags & 0x15L) != 0 && viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        // If the view model is null, viewModelTitle stays null and the TextView is cleared.
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
        // Fonts never change after the first pass, so they are set only on full invalidation.
        if ((dirtyFlags & 0x10L) != 0) {

            ViewModel.setFont(this.mboundView1, "font_regular");
            ViewModel.setFont(this.mboundView2, "font_medium");
        }
        // Uses the same mask as the read of getValue, so the view is written only when its value
        // was actually re-read.
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelValue);
        }
    }
}
