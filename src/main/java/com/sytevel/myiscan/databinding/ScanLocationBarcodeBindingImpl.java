/*
 * Binds the scan-location-barcode layout to a ScanLocationBarcodeViewModel. Texts and the scan
 * button's click go to views in this layout; the title, listener and about-button text go to the
 * included header; and the view model's side-navigation view model goes to the included
 * side-navigation binding. Three observed slots feed onFieldChange, and each change only sets a
 * bit in mDirtyFlags. executeBindings takes those bits under the lock, updates the groups whose
 * mask matches and then runs both included bindings; bit 0x10 marks the constant setup that
 * invalidateAll requests.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;

public class ScanLocationBarcodeBindingImpl extends ScanLocationBarcodeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root DrawerLayout in slot 0 includes side_navigation, stored in slot 7,
        // and the RelativeLayout in slot 1 includes header, stored in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"side_navigation"},
            new int[] {7},
            new int[] {R.layout.side_navigation});
        sIncludes.setIncludes(1, 
            new String[] {"header"},
            new int[] {6},
            new int[] {R.layout.header});
        sViewsWithIds = new SparseIntArray();
        // The QR code image sits in slot 8, reached through its view id; no binding here writes to
        // it.
        sViewsWithIds.put(R.id.iv_qr_code, 8);
    }
    // views
    @Nullable
    private final com.sytevel.myiscan.databinding.SideNavigationBinding mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;

    public ScanLocationBarcodeBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ScanLocationBarcodeBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed local fields: 0 the header, 1 the view model and 2 the side-navigation
        // view model read from it.
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[6]
            , (android.widget.ImageView) bindings[8]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            );
        this.btScan.setTag(null);
        this.content.setTag(null);
        this.mboundView0 = (com.sytevel.myiscan.databinding.SideNavigationBinding) bindings[7];
        // Makes the side-navigation binding a contained binding, as the superclass does for the
        // header, so its rebind requests go through this binding.
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.navigationDrawer.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 lies inside every mask tested in executeBindings (0x1e, 0x12, 0x16,
                // 0x1a, 0x10), so it alone rebinds all values; both included bindings are
                // invalidated too.
                mDirtyFlags = 0x10L;
        }
        header.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if any bit is set here or either included binding still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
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
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel ViewModel) {
        // Bit 0x2 matches 0x12, 0x16 and 0x1a, so every value read from the new view model is
        // reread, including its side-navigation view model.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelGetSideNavigationViewModel((com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel ViewModel, int fieldId) {
        // Field id 0 dirties the whole view model. Field id 28 sets only 0x8, which matches 0x1a
        // but not 0x12 or 0x16, so it refreshes just the header's left-button text.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 28) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetSideNavigationViewModel(com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel ViewModelGetSideNavigationViewModel, int fieldId) {
        // A change on the side-navigation view model sets 0x4, which matches 0x16, so that view
        // model is passed again to the side-navigation binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so changes during this pass set new
        // bits for a later pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelScanButtonText = null;
        java.lang.String viewModelInformationText1 = null;
        com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnScanButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String viewModelInformationText2 = null;
        com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel viewModelGetSideNavigationViewModel = null;
        java.lang.String viewModelRevisionText = null;
        java.lang.String viewModelAboutButtonText = null;

        // 0x1e is every bit except the header bit 0x1, so a header-only change skips all reads and
        // reaches only the executeBindingsOn calls at the end.
        if ((dirtyFlags & 0x1eL) != 0) {


            if ((dirtyFlags & 0x12L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                        // read viewModel.scanButtonText
                        viewModelScanButtonText = viewModel.getScanButtonText();
                        // read viewModel.informationText1
                        viewModelInformationText1 = viewModel.getInformationText1();
                        // read viewModel.informationText2
                        viewModelInformationText2 = viewModel.getInformationText2();
                        // read viewModel.revisionText
                        viewModelRevisionText = viewModel.getRevisionText();
                    }


                    // The cached listener is re-pointed at the current view model. With a null
                    // view model, setValue yields null and the button is left without a click
                    // listener.
                    if (viewModel != null) {
                        // read (viewModel::onScanButtonPressed)
                        viewModelOnScanButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnScanButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.sideNavigationViewModel
                        viewModelGetSideNavigationViewModel = viewModel.getSideNavigationViewModel();
                    }
                    // This runs even when the view model is null, so slot 2 is then given null and
                    // stops receiving changes from the former side-navigation view model.
                    updateRegistration(2, viewModelGetSideNavigationViewModel);
            }
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.aboutButtonText
                        viewModelAboutButtonText = viewModel.getAboutButtonText();
                    }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.btScan.setOnClickListener(viewModelOnScanButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btScan, viewModelScanButtonText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.content, viewModelRevisionText);
            this.header.setHeaderListener(viewModel);
            this.header.setTitle(viewModelHeaderText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelInformationText2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelInformationText1);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            com.sytevel.myiscan.databinding.ViewModel.setFont(this.btScan, "bold");
            // The header's left button always raises EVENT_ABOUT_BUTTON_PRESSED and the side-menu
            // opener is shown. Neither depends on the view model, so both are set only with the
            // constant bit.
            this.header.setLeftButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_ABOUT_BUTTON_PRESSED);
            this.header.setShowOpenSideMenu(true);
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView3, "regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.tvTitle, "medium");
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.header.setLeftButtonText(viewModelAboutButtonText);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            // The side-navigation binding applies this view model when
            // executeBindingsOn(mboundView0) runs just below.
            this.mboundView0.setSideNavigationViewModel(viewModelGetSideNavigationViewModel);
        }
        // Included bindings run after this one has set their variables, so they see this pass's
        // values.
        executeBindingsOn(header);
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel value;
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel value) {
            this.value = value;
            // A null view model gives a null listener, so executeBindings can hand the result
            // straight to the button; otherwise the cached instance is returned.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onScanButtonPressed(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.sideNavigationViewModel
        flag 3 (0x8L): viewModel.aboutButtonText
        flag 4 (0x10L): constant bindings
    flag mapping end*/
}
