/*
 * Binds the pay-by-phone layout to a PayByPhoneViewModel and to its included header binding.
 * setViewModel, field change events and invalidateAll set bits in mDirtyFlags. executeBindings
 * clears those bits under a lock and, mask by mask, reads the cancel text, back text, header text
 * and two click listeners from the view model, then writes them to the scan button, the three
 * option rows and the header. Fonts and the header's left button event are written only on a full
 * rebind. Lifecycle owner, invalidation and pending-binding checks are passed on to the header,
 * whose own bindings run at the end of executeBindings.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.common.paybyphonescreen.PayByPhoneViewModel;
import com.sytevel.myiscan.R;

public class PayByPhoneScreenBindingImpl extends PayByPhoneScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Nine binding slots are used. The root layout at slot 0 includes the header layout under
        // the tag "header" and places its binding in slot 8, which the constructor passes to the
        // base as a HeaderBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"header"}, new int[] {8}, new int[] {R.layout.header});
        sViewsWithIds = null;
    }

    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.RelativeLayout mboundView1;
    private final android.widget.TextView mboundView2;
    private final android.widget.RelativeLayout mboundView3;
    private final android.widget.TextView mboundView4;
    private final android.widget.RelativeLayout mboundView5;
    private final android.widget.TextView mboundView6;
    // listeners
    private OnClickListenerImpl mViewModelOnCancelButtonPressedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener;

    public PayByPhoneScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private PayByPhoneScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed: id 0 for the header and id 1 for the view model, matching
        // the cases in onFieldChange and updateRegistration(1, ...) in setViewModel.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[7]
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[8]
            );
        this.btScan.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.RelativeLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 4 (0x10) is set only here, and every mask in executeBindings includes it,
                // so a full rebind reaches each setter. The fonts and the left button event test
                // 0x10 alone, so they are applied only then.
                mDirtyFlags = 0x10L;
        }
        // The header is invalidated along with this binding, so the executeBindingsOn(header) call
        // at the end of executeBindings updates it too.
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
        // Pending work in the included header counts as pending for this binding as well.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((PayByPhoneViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PayByPhoneViewModel ViewModel) {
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
        // The header binding receives the same lifecycle owner as this one.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((PayByPhoneViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModel(PayByPhoneViewModel ViewModel, int fieldId) {
        // Field 0 sets the view model bit, which is in every view-model mask. Field 37 sets 0x4,
        // which reaches only the back button text, and field 1 sets 0x8, which reaches only the
        // header title.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 37: {
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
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
        synchronized(this) {
            // Copying and clearing under the lock keeps bits set by changes during this pass for
            // the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PayByPhoneViewModel viewModel = mViewModel;
        java.lang.String viewModelCancelButtonText = null;
        java.lang.String viewModelBackButtonText = null;
        android.view.View.OnClickListener viewModelOnCancelButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String viewModelHeaderText = null;
        android.view.View.OnClickListener viewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener = null;

        // Example: after setViewModel the flags are 0x2, which passes 0x12, 0x1a and 0x16, so the
        // listeners, cancel text, header text and back text are all read. With a null view model
        // every value stays null, and null is what gets written to the views.
        if ((dirtyFlags & 0x12L) != 0) {


                if (viewModel != null) {
                    // read viewModel::onCancelButtonPressed
                    viewModelOnCancelButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnCancelButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnCancelButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnCancelButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel::onCreditcardButtonPressed
                    viewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.cancelButtonText
                    viewModelCancelButtonText = viewModel.getCancelButtonText();
                }
        }
        // Example: a headerText change gives 0x8. Since 0x8 & 0x1a is 0x8, the title is read and
        // set, while 0x8 & 0x12, 0x8 & 0x16 and 0x8 & 0x10 are all zero, leaving the other views
        // as they are.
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
        if ((dirtyFlags & 0x12L) != 0) {

            // The btScan button carries the cancel listener and cancel text, while all three rows
            // below share the credit card listener.
            this.btScan.setOnClickListener(viewModelOnCancelButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btScan, viewModelCancelButtonText);
            // The header receives the view model itself as its header listener, or null when none
            // is set.
            this.header.setHeaderListener(viewModel);
            this.mboundView1.setOnClickListener(viewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener);
            this.mboundView3.setOnClickListener(viewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener);
            this.mboundView5.setOnClickListener(viewModelOnCreditcardButtonPressedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            com.sytevel.myiscan.databinding.ViewModel.setFont(this.btScan, "font_regular");
            this.header.setLeftButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_BACK_BUTTON_PRESSED);
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView2, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView4, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView6, "font_regular");
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.header.setLeftButtonText(viewModelBackButtonText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.header.setTitle(viewModelHeaderText);
        }
        // Runs the header's pending bindings after this binding's own values have been pushed into
        // it.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PayByPhoneViewModel value;
        public OnClickListenerImpl setValue(PayByPhoneViewModel value) {
            this.value = value;
            // A null view model yields null, so no click listener is installed.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onCancelButtonPressed(view); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PayByPhoneViewModel value;
        public OnClickListenerImpl1 setValue(PayByPhoneViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // A click on any of the three rows is forwarded to onCreditcardButtonPressed.
            this.value.onCreditcardButtonPressed(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.backButtonText
        flag 3 (0x8L): viewModel.headerText
        flag 4 (0x10L): null
    flag mapping end*/
}
