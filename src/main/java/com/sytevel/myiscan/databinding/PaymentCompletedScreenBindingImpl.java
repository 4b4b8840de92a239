/*
 * Binds the payment-completed layout to a PaymentCompletedViewModel. The constructor unpacks the
 * mapped view tree into fields. setViewModel and the observer callbacks set bits in mDirtyFlags,
 * and executeBindings later copies the view-model texts and a click listener into the views and
 * the included header. Each change source has its own bit, and executeBindings tests masks so that
 * a narrow change re-reads only the values that depend on it. Invalidation, pending checks, the
 * lifecycle owner and each bind pass are forwarded to the header binding, and every access to
 * mDirtyFlags is synchronized on this.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.R;

public class PaymentCompletedScreenBindingImpl extends PaymentCompletedScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The bindings array has eight slots. Slot 0, the root, includes the header layout, and
        // that binding lands in slot 6.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {6},
            new int[] {R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        // The placeholder image has no expressions and is located only by id, into slot 7.
        sViewsWithIds.put(R.id.iv_barcodeplaceholder, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView5;
    // variables
    private OnClickListenerImpl mViewModelOnRatingButtonPressedAndroidViewViewOnClickListener;

    public PaymentCompletedScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an 8-element array indexed as in the
        // static tables above; the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private PaymentCompletedScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the header and slot 1 for the
        // view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[3]
            );
        this.information1Label.setTag(null);
        this.information2Label.setTag(null);
        this.information3Label.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.showReceiptButton.setTag(null);
        // Tags are cleared on the mapped views and the root is tagged with this binding;
        // invalidateAll then queues the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing leaves only 0x10, a bit that no other method sets.
                // Every mask in executeBindings contains 0x10, so a full invalidation reapplies
                // all values, including the constant header event.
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
        // Pending work in the included header counts too, because its views are part of this
        // screen.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 45 belongs to this layout; any other id changes nothing and returns
        // false. A value of the wrong type fails the cast with ClassCastException.
        if (45 == variableId) {
            setViewModel((com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel ViewModel) {
        // Registering in slot 1 replaces any observer on the previous view model, so later changes
        // from the new one arrive at onFieldChange case 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every mask below except 0x10, so a new view model re-reads every
            // value.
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
                // A true result reports that a dirty bit was set; unknown field ids return false.
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel ViewModel, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 63) {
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
            // The flags are snapshotted and cleared under the lock. Changes that arrive during the
            // pass set fresh bits for another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerTextViewModel = null;
        java.lang.String paymentCompletedScreenInformationText1 = null;
        java.lang.String paymentCompletedScreenInformationText2 = null;
        java.lang.String paymentCompletedScreenInformationText3 = null;
        java.lang.String paymentCompletedScreenCloseButtonText = null;
        com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel viewModel = mViewModel;
        java.lang.String paymentCompletedScreenReceiptButtonText = null;
        java.lang.String paymentCompletedScreenExitButtonText = null;
        OnClickListenerImpl viewModelOnRatingButtonPressedListener = null;

        // 0x1e covers 0x2, 0x4, 0x8 and 0x10 but not the header bit 0x1. A header-only change
        // therefore skips every read here and only reaches executeBindingsOn.
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1aL) != 0) {

                    // With a null view model every local stays null, so the views get null texts
                    // and a null listener.
                    if (viewModel != null) {
                        // read viewModel.headerText
                        headerTextViewModel = viewModel.getHeaderText();
                    }
            }
            if ((dirtyFlags & 0x12L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.informationText1
                        paymentCompletedScreenInformationText1 = viewModel.getInformationText1();
                        // read viewModel.informationText2
                        paymentCompletedScreenInformationText2 = viewModel.getInformationText2();
                    }
                    // This uses the same mask as the enclosing block, so the test always passes
                    // here.
                    if ((dirtyFlags & 0x12L) != 0) {
                        if (viewModel == null) {
                            paymentCompletedScreenInformationText3 = null;
                            paymentCompletedScreenExitButtonText = null;
                        }
                        else {
                            // read viewModel.informationText3
                            paymentCompletedScreenInformationText3 = viewModel.getInformationText3();
                            // read viewModel.exitButtonText
                            paymentCompletedScreenExitButtonText = viewModel.getExitButtonText();
                        }
                    }
                    if ((dirtyFlags & 0x12L) != 0) {
                        if (viewModel != null) {
                            // read viewModel::onRatingButtonPressed
                            if (mViewModelOnRatingButtonPressedAndroidViewViewOnClickListener == null) {
                                mViewModelOnRatingButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                            }
                            // A single listener object is cached and retargeted at the current
                            // view model on each rebind.
                            viewModelOnRatingButtonPressedListener = mViewModelOnRatingButtonPressedAndroidViewViewOnClickListener.setValue(viewModel);
                        }
                    }
                    if (viewModel != null) {
                        // read viewModel.receiptButtonText
                        paymentCompletedScreenReceiptButtonText = viewModel.getReceiptButtonText();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.closeButtonText
                        paymentCompletedScreenCloseButtonText = viewModel.getCloseButtonText();
                    }
            }
        }
        // The header listener and the six view properties depend only on the view-model reference,
        // so bit 0x12 alone applies them. Values read under other masks stay unapplied when this
        // mask fails.
        if ((dirtyFlags & 0x12L) != 0) {

            this.header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.information1Label, paymentCompletedScreenInformationText1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.information2Label, paymentCompletedScreenInformationText2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.information3Label, paymentCompletedScreenInformationText3);
            this.mboundView5.setOnClickListener(viewModelOnRatingButtonPressedListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, paymentCompletedScreenExitButtonText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.showReceiptButton, paymentCompletedScreenReceiptButtonText);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // The left button always carries the quit event; as a constant it is set only after a
            // full invalidation.
            this.header.setLeftButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_QUIT_BUTTON_PRESSED);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.header.setLeftButtonText(paymentCompletedScreenCloseButtonText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.header.setTitle(headerTextViewModel);
        }
        // Runs the header's pending bindings within this same pass.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel value;
        /**
         * Returns null for a null view model, so assigning the result clears the button's
         * listener.
         */
        public OnClickListenerImpl setValue(com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            // Passes the clicked view to the view model captured by the last setValue.
            this.value.onRatingButtonPressed(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.closeButtonText
        flag 3 (0x8L): viewModel.headerText
        flag 4 (0x10L): null
    flag mapping end*/
}
