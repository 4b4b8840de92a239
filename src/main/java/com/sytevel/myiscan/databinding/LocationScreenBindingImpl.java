/*
 * Binds the location screen to a LocationScreenViewModel: a DrawerLayout root holding a
 * RelativeLayout with a header, a main navigation bar and a floating scan button, plus a side
 * navigation include. Four observed sources feed mDirtyFlags: the navigation bar binding (0x1),
 * the header binding (0x2), the side navigation view model read from the screen model (0x4), and
 * the screen model itself (0x8 when new or wholly changed, 0x10 for one property). invalidateAll
 * sets 0x20. executeBindings reads only what the set bits need, writes it into the three nested
 * bindings and the scan button, then executes each nested binding. Scan button clicks go through
 * one cached OnClickListenerImpl that forwards to the view model.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.sytevel.common.locationscreen.LocationScreenViewModel;

public class LocationScreenBindingImpl extends LocationScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are six slots: 0 is the DrawerLayout root, 1 the RelativeLayout, 2 the scan
        // button, 3 the header, 4 the navigation bar and 5 the side navigation. Side navigation is
        // included in view 0, and the header and navigation bar in view 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"side_navigation"},
            new int[] {5},
            new int[] {com.sytevel.myiscan.R.layout.side_navigation});
        sIncludes.setIncludes(1, 
            new String[] {"header","main_navigation_bar"},
            new int[] {3,4},
            new int[] {com.sytevel.myiscan.R.layout.header,
                com.sytevel.myiscan.R.layout.main_navigation_bar});
        sViewsWithIds = null;
    }
    // views
    @Nullable
    private final com.sytevel.myiscan.databinding.SideNavigationBinding mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final com.sytevel.myiscan.widget.FloatingScanButton mboundView2;
    // listeners
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;

    public LocationScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LocationScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 observed local fields are numbered as in the onFieldChange switch.
        super(bindingComponent, root, 4
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[3]
            , (com.sytevel.myiscan.databinding.MainNavigationBarBinding) bindings[4]
            , (DrawerLayout) bindings[0]
            );
        this.mboundView0 = (com.sytevel.myiscan.databinding.SideNavigationBinding) bindings[5];
        // The side navigation binding is registered here because the base class has no field for
        // it, unlike header and navigationBar.
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (com.sytevel.myiscan.widget.FloatingScanButton) bindings[2];
        this.mboundView2.setTag(null);
        this.navigationDrawer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than ORed because 0x20 is in every mask tested in
                // executeBindings, so it alone refreshes everything, including the three constant
                // settings that only a full refresh writes.
                mDirtyFlags = 0x20L;
        }
        header.invalidateAll();
        navigationBar.invalidateAll();
        // Each nested binding is also fully invalidated so its own state is rewritten.
        mboundView0.invalidateAll();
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
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 45 is the only variable this layout accepts and is routed to setViewModel; other ids
        // return false.
        if (45 == variableId) {
            setViewModel((com.sytevel.common.locationscreen.LocationScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.common.locationscreen.LocationScreenViewModel ViewModel) {
        // Local field 3 now observes the new model. Bit 0x8 then makes the next pass reread its
        // header text, side navigation model and click target, and reset the listeners.
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        navigationBar.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationBar((com.sytevel.myiscan.databinding.MainNavigationBarBinding) object, fieldId);
            case 1 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 2 :
                return onChangeViewModelGetSideNavigationViewModel((com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel) object, fieldId);
            case 3 :
                return onChangeViewModel((com.sytevel.common.locationscreen.LocationScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationBar(com.sytevel.myiscan.databinding.MainNavigationBarBinding NavigationBar, int fieldId) {
        // No mask in executeBindings tests the 0x1 or 0x2 bits set by the nested bindings, so they
        // only mark this binding pending and lead to executeBindingsOn for that child.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetSideNavigationViewModel(com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel ViewModelGetSideNavigationViewModel, int fieldId) {
        // Bit 0x4 makes the next pass reread getSideNavigationViewModel and pass it on to the side
        // navigation binding again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.common.locationscreen.LocationScreenViewModel ViewModel, int fieldId) {
        // fieldId 0 means all properties changed and is treated like a new model; fieldId 1 sets
        // 0x10, which by the masks below refreshes only the header title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so changes reported during this pass
            // mark the next one.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeaderText = null;
        com.sytevel.common.locationscreen.LocationScreenViewModel viewModel = mViewModel;
        com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel viewModelGetSideNavigationViewModel = null;
        android.view.View.OnClickListener viewModelOnScanButtonPressedAndroidViewViewOnClickListener = null;

        // 0x3c is 0x4|0x8|0x10|0x20, every bit that needs a read from viewModel. 0x38 leaves out
        // 0x4, so a side navigation change does not reread the title.
        if ((dirtyFlags & 0x3cL) != 0) {
            if ((dirtyFlags & 0x38L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            // 0x2c is 0x4|0x8|0x20. The side navigation model is reread and slot 2 is
            // re-registered to the object just read, so replacing it on the screen model moves
            // observation to the new one.
            if ((dirtyFlags & 0x2cL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.getSideNavigationViewModel()
                        viewModelGetSideNavigationViewModel = viewModel.getSideNavigationViewModel();
                    }
                    updateRegistration(2, viewModelGetSideNavigationViewModel);
            }
            // 0x28 is 0x8|0x20. With a null viewModel the listener stays null, and setValue
            // returns null for a null value, so in both cases the scan button's listener is set to
            // null.
            if ((dirtyFlags & 0x28L) != 0) {



                    if (viewModel != null) {
                        // read viewModel::onScanButtonPressed
                        viewModelOnScanButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnScanButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
        }
        // These values are written only on a full refresh: the header shows the side menu opener,
        // and the navigation bar is enabled with the location tab selected.
        if ((dirtyFlags & 0x20L) != 0) {

                this.header.setShowOpenSideMenu(true);
                this.navigationBar.setLocationTabSelected(true);
                this.navigationBar.setNavigationBarEnabled(true);
        }
        if ((dirtyFlags & 0x28L) != 0) {

                // The same screen model serves as header listener and navigation bar model, so it
                // is usable where HeaderWithNavigationViewModel is expected.
                this.header.setHeaderListener(viewModel);
                this.mboundView2.setOnClickListener(viewModelOnScanButtonPressedAndroidViewViewOnClickListener);
                this.navigationBar.setNavigationViewModel(viewModel);
        }
        if ((dirtyFlags & 0x38L) != 0) {

                this.header.setTitle(viewModelHeaderText);
        }
        if ((dirtyFlags & 0x2cL) != 0) {

                this.mboundView0.setSideNavigationViewModel(viewModelGetSideNavigationViewModel);
        }
        // Nested bindings run only after all their inputs above are set.
        executeBindingsOn(header);
        executeBindingsOn(navigationBar);
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * This is the target of forwarded clicks, replaced on each pass with 0x8 or 0x20 set;
         * onClick calls its onScanButtonPressed with the clicked view.
         */
        private LocationScreenViewModel value;
        /**
         * Returns this for a non-null value and null otherwise, so the caller can use the result
         * directly as the button's listener.
         */
        public OnClickListenerImpl setValue(LocationScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onScanButtonPressed(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
