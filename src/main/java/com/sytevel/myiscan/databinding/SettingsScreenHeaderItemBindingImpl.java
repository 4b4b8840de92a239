/*
 * Keeps the single TextView of a settings header row in step with
 * SettingsListItemViewModel.getTitle. Setting the view model or a change to its fields 0 or 46
 * sets a dirty bit and schedules a rebind, and executeBindings re-reads the title whenever any bit
 * in 0xd is set. The bold font is applied only when invalidateAll has set 0x8. The Event variable
 * is stored but does not affect the views.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.gui.settings.SettingsListItemViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class SettingsScreenHeaderItemBindingImpl extends SettingsScreenHeaderItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no included layouts and no views fetched by id; both views are located by
        // binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // item status
    private long mDirtyFlags = -1;

    public SettingsScreenHeaderItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The two-entry array holds the root LinearLayout in slot 0 and the title TextView in slot
        // 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SettingsScreenHeaderItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, slot 0, for the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets 0x8 so the first pass applies both the font and the title.
        invalidateAll();
    }

    /**
     * Assigns 0x8 outright; 0x8 is part of mask 0xd, so the title is still refreshed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
     * Id 45 goes to setViewModel and 56 to setEvent; the cast throws ClassCastException if the
     * object has the wrong type.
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
     * Registering as field 0 routes the model's change callbacks into onChangeViewModel. A new
     * model sets 0x1, which is in mask 0xd, so the title is re-read.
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
     * Only stores the reference; it sets no dirty bit and requests no rebind.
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
     * Field 0 maps to 0x1 and field 46 maps to 0x4; bit 0x2 is never set in this class.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot-and-clear under the lock keeps bits set during this pass for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelTitle = null;
        SettingsListItemViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0xdL) != 0) {



                // A null view model leaves the title null, so setText clears the TextView.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.getTitle();
                }
        }
        // The font is constant, so it is applied only on full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {

            ViewModel.setFont(this.mboundView1, "font_bold");
        }
        if ((dirtyFlags & 0xdL) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelTitle);
        }
    }
}
