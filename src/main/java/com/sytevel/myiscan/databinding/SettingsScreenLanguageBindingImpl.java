/*
 * Keeps the language settings screen's ListView and included header in step with a
 * SettingsScreenLanguageViewModel by tracking pending changes as bits. setViewModel and
 * onFieldChange only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits, calls just the view model getters whose bits are set, and pushes the values
 * into the header and list through the static adapters on ViewModel. It ends by running the
 * header's own bindings. Observation slot 0 is routed to the header and slot 1 to the view model.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.workflowengine.domain.Event;

public class SettingsScreenLanguageBindingImpl extends SettingsScreenLanguageBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three binding slots are used: 0 the root LinearLayout, 1 the ListView, and 2 the
        // included header, which this entry places under the root with layout R.layout.header.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {2},
            new int[] {com.sytevel.myiscan.R.layout.header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ListView mboundView1;
    // pending-change bits; 0x10 forces a full rebind
    private long mDirtyFlags = -1L;

    public SettingsScreenLanguageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the tagged views under root into a 3-element array in the slot
        // order set up by sIncludes.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SettingsScreenLanguageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable slots, header and view model, matching the two cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing the tag that mapBindings used to find the view leaves it with no binding tag
        // once it is bound.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ListView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Sets the full-rebind bit so the first executeBindings pushes every value, including the
        // fixed back-button event.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because bit 0x10 already passes every mask in
                // executeBindings and the lower bits add nothing.
                mDirtyFlags = 0x10L;
        }
        // header keeps its own flags, so it has to be invalidated separately.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here because executeBindings finishes by
        // running the header's bindings.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 45 is the only variable id accepted; any other id leaves the binding unchanged and
        // returns false.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.settings.SettingsScreenLanguageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.sytevel.myiscan.gui.settings.SettingsScreenLanguageViewModel ViewModel) {
        // Moves observation in slot 1 from the old view model to the new one, so its later
        // property changes arrive in onFieldChange with localFieldId 1; passing null ends
        // observation.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every view-model mask in executeBindings, so replacing the view model
            // refreshes all of its bound values.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.settings.SettingsScreenLanguageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // 0x1 is in none of the masks executeBindings tests, so a header change
                        // only marks this binding as pending.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.settings.SettingsScreenLanguageViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Field 0 signals that any property may have changed, so it sets the same 0x2 bit as
            // replacing the view model.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            // Bit 0x4 is part of mask 0x16 only, so this change re-reads just the back button
            // text.
            case 37: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Bit 0x8 is part of mask 0x1a only, so this change re-reads just the header title.
            case 1: {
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
        // Taking and clearing the bits under the lock means changes that arrive during binding set
        // fresh bits for the next pass and are not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay when the view model is null, so the list gets a null adapter and
        // index 0, and the header gets null texts.
        int ViewModelSelectedItemIndex = 0;
        com.sytevel.myiscan.gui.settings.SettingsScreenLanguageViewModel ViewModel = mViewModel;
        java.lang.String ViewModelBackButtonText = null;
        android.widget.ListAdapter ViewModelAdapter = null;
        java.lang.String ViewModelHeaderText = null;

        // 0x1e is the union of 0x10 and every view-model bit; when only 0x1 is set, no getter is
        // called.
        if ((dirtyFlags & 0x1eL) != 0) {
            // Example: after field 37 fires, dirtyFlags is 0x4, so 0x12 and 0x1a miss and only
            // getBackButtonText runs. The adapter and selection are re-read only on a new view
            // model, field 0 or a full rebind.
            if ((dirtyFlags & 0x12L) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.selectedItemIndex
                    ViewModelSelectedItemIndex = ViewModel.getSelectedItemIndex();
                    // read ViewModel.adapter
                    ViewModelAdapter = ViewModel.getAdapter();
                }
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.headerText
                    ViewModelHeaderText = ViewModel.getHeaderText();
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.backButtonText
                    ViewModelBackButtonText = ViewModel.getBackButtonText();
                }
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.header.setLeftButtonText(ViewModelBackButtonText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The back-button event is a constant, so it is set only on a full rebind.
            this.header.setLeftButtonEvent(Event.EVENT_BACK_BUTTON_PRESSED);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.header.setTitle(ViewModelHeaderText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The view model itself is used as the header listener and the item click listener, so
            // both are rebound only under the 0x12 mask.
            this.header.setHeaderListener(ViewModel);
            com.sytevel.myiscan.databinding.ViewModel.bindAdapter(this.mboundView1, ViewModelAdapter);
            com.sytevel.myiscan.databinding.ViewModel.bindItemClickListener(this.mboundView1, ViewModel);
            com.sytevel.myiscan.databinding.ViewModel.bindCheckedItem(this.mboundView1, ViewModelSelectedItemIndex);
        }
        // Runs the header's pending bindings after the setters above, so the header shows the
        // values just assigned.
        executeBindingsOn(header);
    }
}
