/*
 * Binds the welcome screen layout to a WelcomeScreenViewModel. Setting the view model, or a change
 * notification from it, sets bits in mDirtyFlags, and requestRebind then leads to executeBindings.
 * That pass calls only the getters whose bits are set and pushes the results into three text
 * views, the scan button's click listener and three included layout bindings (header, main
 * navigation bar and side navigation). mDirtyFlags is read and written under the instance lock.
 * The view model and its side navigation view model are observed through registration slots 0 and
 * 1. The included bindings are invalidated, checked for pending work, given the lifecycle owner
 * and executed together with this one.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.R;

public class WelcomeScreenBindingImpl extends WelcomeScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots are mapped from the layout. Slots 6 and 7 hold the header and
        // navigation bar bindings included inside the RelativeLayout at slot 1, and slot 8 holds
        // the side navigation binding included in the root at slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"side_navigation"},
            new int[] {8},
            new int[] {R.layout.side_navigation});
        sIncludes.setIncludes(1, 
            new String[] {"header", "main_navigation_bar"},
            new int[] {6, 7},
            new int[] {R.layout.header,
                R.layout.main_navigation_bar});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @Nullable
    private final com.sytevel.myiscan.databinding.HeaderBinding mboundView11;
    @Nullable
    private final com.sytevel.myiscan.databinding.MainNavigationBarBinding mboundView12;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.sytevel.myiscan.widget.FloatingScanButton mboundView5;
    @Nullable
    private final com.sytevel.myiscan.databinding.SideNavigationBinding mboundView8;
    // listeners
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;

    public WelcomeScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private WelcomeScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed registration slots, matching localFieldId 0 (the view
        // model) and 1 (its side navigation view model) in onFieldChange.
        super(bindingComponent, root, 2
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            );
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView11 = (com.sytevel.myiscan.databinding.HeaderBinding) bindings[6];
        // Each included binding is attached to this one as a contained binding right after it is
        // taken from its slot.
        setContainedBinding(this.mboundView11);
        this.mboundView12 = (com.sytevel.myiscan.databinding.MainNavigationBarBinding) bindings[7];
        setContainedBinding(this.mboundView12);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.sytevel.myiscan.widget.FloatingScanButton) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView8 = (com.sytevel.myiscan.databinding.SideNavigationBinding) bindings[8];
        setContainedBinding(this.mboundView8);
        this.navigationDrawer.setTag(null);
        setRootTag(root);
        // Leaves only the 0x40 bit set. Every mask tested in executeBindings includes 0x40, so the
        // first pass applies the constant settings and also calls every view model getter.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned 0x40 rather than ORed with it, because 0x40 alone already
                // satisfies every mask tested in executeBindings.
                mDirtyFlags = 0x40L;
        }
        mboundView11.invalidateAll();
        mboundView12.invalidateAll();
        mboundView8.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in any included binding counts as pending for this screen, so a caller
        // waiting on bindings also waits for the header, navigation bar and side navigation.
        if (mboundView11.hasPendingBindings()) {
            return true;
        }
        if (mboundView12.hasPendingBindings()) {
            return true;
        }
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 45 is accepted, and it goes to setViewModel. Any other id returns
        // false, telling the caller that the variable is not one of this layout's.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel ViewModel) {
        // Slot 0 moves the change observer from the previous view model to the new one, or drops
        // it on null. Bit 0x1 is in every per-property mask, so a new view model has all of its
        // getters read again.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView11.setLifecycleOwner(lifecycleOwner);
        mboundView12.setLifecycleOwner(lifecycleOwner);
        mboundView8.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // localFieldId is the registration slot: 0 is the screen view model, and 1 is the
                // side navigation view model obtained from it in executeBindings.
                return onChangeViewModel((com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel) object, fieldId);
            case 1 :
                return onChangeViewModelGetSideNavigationViewModel((com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel ViewModel, int fieldId) {
        // fieldId 0 is a whole-object change and sets 0x1, the same bit as a new view model, so
        // everything is reread. Each other id sets one bit that only one mask tests. For example,
        // fieldId 7 sets 0x20, which appears only in 0x61, so only the scan hint text is
        // refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 47) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Returning false reports that this change does not affect the layout, so no rebind
        // follows.
        return false;
    }
    private boolean onChangeViewModelGetSideNavigationViewModel(com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel ViewModelGetSideNavigationViewModel, int fieldId) {
        // Only a whole-object change (fieldId 0) counts. It sets 0x2, which only the 0x43 mask
        // contains, so only the side navigation binding is refreshed.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A change arriving while this pass
            // runs sets fresh bits and is handled by a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStoreLocation = null;
        com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel viewModel = mViewModel;
        java.lang.String viewModelInformationText2 = null;
        java.lang.String viewModelScanHintText = null;
        java.lang.String viewModelHeaderText = null;
        com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel viewModelGetSideNavigationViewModel = null;
        android.view.View.OnClickListener viewModelOnScanButtonPressedAndroidViewViewOnClickListener = null;

        // 0x7f covers all seven bits. With a null view model every value stays null, and null is
        // what gets pushed to the views.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x45L) != 0) {
                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
            }
            // One listener object is created and reused across passes. setValue returns null for a
            // null view model, so the scan button is then left without a listener.
            if ((dirtyFlags & 0x41L) != 0) {
                if (viewModel != null) {
                    // read viewModel.onScanButtonPressed(android.view.View)
                    viewModelOnScanButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnScanButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }
            if ((dirtyFlags & 0x61L) != 0) {
                if (viewModel != null) {
                    // read viewModel.scanHintText
                    viewModelScanHintText = viewModel.getScanHintText();
                }
            }
            if ((dirtyFlags & 0x51L) != 0) {
                if (viewModel != null) {
                    // read viewModel.informationText2
                    viewModelInformationText2 = viewModel.getInformationText2();
                }
            }
            if ((dirtyFlags & 0x49L) != 0) {
                if (viewModel != null) {
                    // read viewModel.storeLocation
                    viewModelStoreLocation = viewModel.getStoreLocation();
                }
            }
            if ((dirtyFlags & 0x43L) != 0) {
                if (viewModel != null) {
                    // read viewModel.sideNavigationViewModel
                    viewModelGetSideNavigationViewModel = viewModel.getSideNavigationViewModel();
                }
                // Slot 1 is re-pointed at the current side navigation view model on every 0x43
                // pass, so its changes arrive as localFieldId 1. A null value drops the old
                // observer.
                updateRegistration(1, viewModelGetSideNavigationViewModel);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x43L) != 0) {
            // Values are pushed only after all getters have been read, and each push is guarded by
            // the same mask as the read that produced its value.
            this.mboundView8.setSideNavigationViewModel(viewModelGetSideNavigationViewModel);
        }
        if ((dirtyFlags & 0x41L) != 0) {
            this.mboundView11.setHeaderListener(viewModel);
            this.mboundView12.setNavigationViewModel(viewModel);
            this.mboundView5.setOnClickListener(viewModelOnScanButtonPressedAndroidViewViewOnClickListener);
        }
        // Constant settings and fonts are applied only when 0x40 is set, that is, after
        // invalidateAll, and not on ordinary property changes.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mboundView11.setShowOpenSideMenu(true);
            this.mboundView12.setCartTabSelected(true);
            this.mboundView12.setNavigationBarEnabled(true);
            ViewModel.setFont(this.mboundView2, "font_bold");
            ViewModel.setFont(this.mboundView3, "font_regular");
            ViewModel.setFont(this.mboundView4, "font_regular");
        }
        if ((dirtyFlags & 0x61L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelScanHintText);
        }
        if ((dirtyFlags & 0x49L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelStoreLocation);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelInformationText2);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            this.mboundView11.setTitle(viewModelHeaderText);
        }
        // The included bindings run last, so they see the variables set on them earlier in this
        // pass.
        executeBindingsOn(mboundView11);
        executeBindingsOn(mboundView12);
        executeBindingsOn(mboundView8);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel value;
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // value is non-null here, because setValue hands this listener out only when given a
            // non-null view model.
            this.value.onScanButtonPressed(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
