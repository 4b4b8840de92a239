/*
 * Binds the hostess message screen, which has a scan button, an information text and an included
 * header, to one HostessMessageViewModel. setViewModel registers the model as observed field 1 and
 * marks bit 0x2. Changes the model reports arrive through onFieldChange and set 0x2 for fieldId 0
 * or 0x4 for fieldId 1; 0x4 only refreshes the header title. executeBindings reads the model's
 * texts and scan-click handler and pushes the title and the model, as listener, into the header.
 * It then runs the header's own bindings through executeBindingsOn. invalidateAll and
 * hasPendingBindings cover both this binding and the header.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.hostessmessagescreen.HostessMessageViewModel;

public class HostessMessageScreenBindingImpl extends HostessMessageScreenBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots match the count given to mapBindings. The header layout, included under root
        // index 0, ends up in bindings[3].
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {3},
            new int[] {R.layout.header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;

    public HostessMessageScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HostessMessageScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local field slots: 0 for the header and 1 for the view model, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (HeaderBinding) bindings[3]
            );
        this.btScan.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-refresh bit. The header is invalidated as well so that its own
                // views are fully rebound.
                mDirtyFlags = 0x8L;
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
        // Pending work in the included header counts as pending for this screen.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((HostessMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable HostessMessageViewModel ViewModel) {
        // Observes the model under local field id 1, so that its property notifications are routed
        // to onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Pass the lifecycle owner on to the included header
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local ids other than 0 and 1 return false and mark nothing dirty.
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((HostessMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        switch (fieldId) {
            // fieldId 0 reports the header binding as changed as a whole. It sets bit 0x1 and
            // returns true to signal a needed rebind.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(HostessMessageViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // fieldId 0 is a change of the whole model, so it uses the same bit as replacing the
            // model; fieldId 1 gets its own bit 0x4.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 1: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HostessMessageViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnScanButtonPressed = null;
        java.lang.String viewModelInformationText = null;
        java.lang.String scanButtonText = null;
        java.lang.String headerText = null;

        // 0xe is 0x2|0x4|0x8: a new model, a fieldId-1 change or a full refresh re-reads the
        // header text.
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.headerText
                    headerText = viewModel.getHeaderText();
                }

                // 0xa leaves out 0x4, so the click handler, information text and button text are
                // re-read only when the model is replaced or on a full refresh.
                if ((dirtyFlags & 0xaL) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onScanButtonPressed
                        if (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) {
                                mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // With a null model these stay null, so the click handler is removed and
                        // both texts are set to null below.
                        viewModelOnScanButtonPressed = mViewModelOnScanButtonPressedAndroidViewViewOnClickListener.setValue(viewModel);
                        // read viewModel.informationText
                        viewModelInformationText = viewModel.getInformationText();
                        // read viewModel.scanButtonText
                        scanButtonText = viewModel.getScanButtonText();
                    }
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            this.btScan.setOnClickListener(viewModelOnScanButtonPressed);
            TextViewBindingAdapter.setText(this.btScan, scanButtonText);
            // The view model itself serves as the header's HeaderListener, which lets header
            // clicks reach it.
            this.header.setHeaderListener(viewModel);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelInformationText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // Fonts do not depend on the model, so they are applied only on a full refresh.
            ViewModel.setFont(this.btScan, "font_regular");
            ViewModel.setFont(this.mboundView1, "font_regular");
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.header.setTitle(headerText);
        }
        // Runs the header's pending bindings in the same pass, so the title and listener set above
        // reach its views right away.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private HostessMessageViewModel value;
        /**
         * Returns null for a null model, so no scan handler is installed. The same instance is
         * reused on later rebinds.
         */
        public OnClickListenerImpl setValue(HostessMessageViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                        // Forwards the clicked view to the model's onScanButtonPressed.
                        this.value.onScanButtonPressed(arg0); 
        }
    }
    // dirty flag
    private long mDirtyFlags = -1L;

}
