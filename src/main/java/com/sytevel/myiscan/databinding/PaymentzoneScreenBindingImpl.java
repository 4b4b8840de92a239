/*
 * Binds the Paymentzone layout to a PaymentzoneViewModel. The model supplies the information text,
 * the scan button's text and click handler, and the header's title, back-button text and listener.
 * Changes are recorded as dirty bits under synchronized(this) by setViewModel, invalidateAll and
 * the observed model's callbacks. executeBindings takes and clears those bits and sets only the
 * views whose masks match. A full invalidate, which the constructor triggers, also applies fonts
 * and gives the header the back-button event.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.common.paymentzonescreen.PaymentzoneViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class PaymentzoneScreenBindingImpl extends PaymentzoneScreenBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Five binding slots: 0 is the root layout, 1 the information text, 2 the scan button, 3
        // the header binding and 4 the barcode image.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {3},
            new int[] {com.sytevel.myiscan.R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        // The barcode image has no bound values and is located only by its id.
        sViewsWithIds.put(com.sytevel.myiscan.R.id.iv_barcode, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;
    /**
     * setValue returns null for a null model, so the scan button's listener is cleared rather than
     * left forwarding to nothing.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PaymentzoneViewModel value;
        public OnClickListenerImpl setValue(PaymentzoneViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onScanButtonPressed(arg0); 
        }
    }

    public PaymentzoneScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PaymentzoneScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed slots: the header at 0 and the view model at 1, as dispatched in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[3]
            , (android.widget.ImageView) bindings[4]
            );
        this.btScan.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts the binding with the full-invalidate bit, so the first pass sets every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x10. Every mask in executeBindings contains that bit,
                // so the next pass is a full one.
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
        // A pending header counts as pending here even when this binding's own flags are clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 45 is accepted; any other id returns false without a change.
        if (45 == variableId) {
            setViewModel((com.sytevel.common.paymentzonescreen.PaymentzoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.common.paymentzonescreen.PaymentzoneViewModel ViewModel) {
        // Switches observation in slot 1 from the old model to the new one.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in masks 0x12, 0x16 and 0x1a, so every value taken from the model is
            // reread on the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included header gets the same lifecycle owner.
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.common.paymentzonescreen.PaymentzoneViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        // A header change only sets 0x1, which hasPendingBindings sees. executeBindings runs the
        // header on every pass anyway.
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.common.paymentzonescreen.PaymentzoneViewModel ViewModel, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    // Field 37 sets bit 0x4, which only mask 0x16 contains, so only the
                    // back-button text is reread.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    // Field 1 sets bit 0x8, which only mask 0x1a contains, so only the header
                    // title is refreshed.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock; a change that lands mid-pass sets new bits and
        // requests its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerTextViewModel = null;
        PaymentzoneViewModel viewModel = mViewModel;
        java.lang.String backButtonTextViewModel = null;
        java.lang.String scanButtonTextViewModel = null;
        OnClickListenerImpl viewModelOnScanButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String informationTextViewModel = null;

        // Example: after setViewModel the flags are 0x2, and 0x2 matches masks 0x1e, 0x1a, 0x12
        // and 0x16, so every getter below runs.
        if ((dirtyFlags & 0x1eL) != 0) {
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.headerText
                            headerTextViewModel = viewModel.getHeaderText();
                        }
                }
                // The listener, the scan text and the information text share mask 0x12 because
                // only a model swap or a full invalidate changes them.
                if ((dirtyFlags & 0x12L) != 0) {
                        if (viewModel != null) {
                            // read ViewModel::onScanButtonPressed(android.view.View)
                            viewModelOnScanButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnScanButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                            // read viewModel.scanButtonText
                            scanButtonTextViewModel = viewModel.getScanButtonText();
                            // read viewModel.informationText
                            informationTextViewModel = viewModel.getInformationText();
                    }
                }
                if ((dirtyFlags & 0x16L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.backButtonText
                            backButtonTextViewModel = viewModel.getBackButtonText();
                        }
                }
                }
        // With a null model these calls pass null texts and a null listener, which clears the scan
        // button's click handling.
        if ((dirtyFlags & 0x12L) != 0) {
            this.btScan.setOnClickListener(viewModelOnScanButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btScan, scanButtonTextViewModel);
            this.header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, informationTextViewModel);
        }
        // Model-independent setup, done only on a full invalidate: fonts and the header's
        // back-button event.
        if ((dirtyFlags & 0x10L) != 0) {
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.btScan, "bold");
            this.header.setLeftButtonEvent(Event.EVENT_BACK_BUTTON_PRESSED);
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView1, "regular");
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.header.setLeftButtonText(backButtonTextViewModel);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.header.setTitle(headerTextViewModel);
        }
        // Always runs the header's own bindings last, after its values have been set.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.backButtonText
        flag 3 (0x8L): viewModel.headerText
        flag 4 (0x10L): invalidate all
    flag mapping end*/
}
