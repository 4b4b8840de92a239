/*
 * Binds the locate-store layout, a LinearLayout root that includes a header layout, to a
 * LocateStoreScreenViewModel. Setting the view model, or a change it reports, ORs a bit into
 * mDirtyFlags and requests a rebind. executeBindings later takes the flags and clears them under
 * the lock, reads only the view model values whose bits are set, and pushes them into the nested
 * header binding before executing it. Bit 0x10 is a full refresh set by invalidateAll. Bit 0x2
 * marks a new or wholly changed view model, 0x4 and 0x8 mark single property changes, and 0x1
 * marks a change on the header binding.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.workflowengine.domain.Event;

public class LocateStoreScreenBindingImpl extends LocateStoreScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are two binding slots: slot 0 is the root LinearLayout and slot 1 is the header
        // include, which setIncludes places inside the view at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {com.sytevel.myiscan.R.layout.header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LocateStoreScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 2-slot array from the include and
        // id tables; the private constructor then casts slot 1 to the header binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LocateStoreScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 here is the count of observed local fields: 0 for the header binding and 1 for the
        // view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starting from a full refresh makes the first executeBindings write every header
        // property, and it replaces the all-ones initial value of mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed because every mask tested in
                // executeBindings includes 0x10, so that bit alone refreshes everything.
                mDirtyFlags = 0x10L;
        }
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
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 45 is the one this layout maps to its view model; any other id returns false, so the
        // caller learns the variable is not part of this layout.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel ViewModel) {
        // Moves the observation in local field 1 to the new view model, so its property changes
        // reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 makes the next pass reread both texts and reset the header listener;
            // notifyPropertyChanged uses the same id 45 for observers of this binding.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        // No mask in executeBindings tests bit 0x1, so a header change only marks the binding
        // pending and leads to the nested executeBindingsOn(header) call.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel ViewModel, int fieldId) {
        // fieldId 0 means every property changed and is treated like a new view model. fieldId 37
        // sets 0x4, which refreshes only the back button text, and fieldId 1 sets 0x8, which
        // refreshes only the title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a change reported during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelBackButtonText = null;
        com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel viewModel = mViewModel;

        // 0x1e is 0x2|0x4|0x8|0x10, every bit that needs a view model read; with a null view model
        // both texts stay null and are still written to the header.
        if ((dirtyFlags & 0x1eL) != 0) {


            // 0x1a is 0x2|0x8|0x10 and drives the title; 0x16 below is 0x2|0x4|0x10 and drives the
            // back button text.
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.backButtonText
                        viewModelBackButtonText = viewModel.getBackButtonText();
                    }
            }
        }
        // 0x12 is 0x2|0x10, so the listener is reset only for a new view model or a full refresh,
        // not for single property changes.
        if ((dirtyFlags & 0x12L) != 0) {

                this.header.setHeaderListener(viewModel);
        }
        if ((dirtyFlags & 0x10L) != 0) {

                // The back event constant never changes, so it is written only on a full refresh.
                this.header.setLeftButtonEvent(Event.EVENT_BACK_BUTTON_PRESSED);
        }
        if ((dirtyFlags & 0x16L) != 0) {

                this.header.setLeftButtonText(viewModelBackButtonText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

                this.header.setTitle(viewModelHeaderText);
        }
        // The header runs its own pending bindings only after all its inputs above are set.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
