/*
 * Binds the online-payment layout, made of a header include, a web view and a text view, to a
 * PaymentOnlineViewModel. setViewModel and the observer callbacks set bits in mDirtyFlags.
 * executeBindings then reads the payment data, header title and close-button text, and applies
 * each one only when one of its mask bits is set. Invalidation, pending checks, the lifecycle
 * owner and each bind pass are forwarded to the header binding, and flag access is synchronized on
 * this.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.common.paymentonlinescreen.PaymentOnlineViewModel;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class PaymentOnlineScreenBindingImpl extends PaymentOnlineScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Four slots: the root at 0, the payment-data text view at 1, the header binding at 2 and
        // the web view, found only by id, at 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {2},
            new int[] {R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.paymentOnlineWebView, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public PaymentOnlineScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PaymentOnlineScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: the header in slot 0 and the view model in slot 1.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[2]
            , (android.webkit.WebView) bindings[3]
            );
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
                // This sets only 0x10, which every mask in executeBindings includes, so the next
                // pass reapplies everything, including the font and the back event.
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
        // Variable id 45 is the only one this layout accepts; other ids return false.
        if (45 == variableId) {
            setViewModel((PaymentOnlineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable PaymentOnlineViewModel ViewModel) {
        // Slot 1 registration moves the observer from the old view model to the new one, so its
        // changes reach onChangeViewModel.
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
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((PaymentOnlineViewModel) object, fieldId);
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
    private boolean onChangeViewModel(PaymentOnlineViewModel ViewModel, int fieldId) {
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
            // Snapshot and reset under the lock; bits set by changes during this pass stay for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String headerTextViewModel = null;
        java.lang.String paymentOnlineScreenCloseButtonText = null;
        java.lang.String paymentOnlineScreenPaymentData = null;
        PaymentOnlineViewModel viewModel = mViewModel;

        // The header bit 0x1 is outside 0x1e, so a header-only change reads nothing here and only
        // runs the header's own bindings.
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.headerText
                        headerTextViewModel = viewModel.getHeaderText();
                    }
            }
            if ((dirtyFlags & 0x12L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.paymentData
                        paymentOnlineScreenPaymentData = viewModel.getPaymentData();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.closeButtonText
                        paymentOnlineScreenCloseButtonText = viewModel.getCloseButtonText();
                    }
            }
        }
        // Only the text view and the header listener follow the view-model reference. A null view
        // model gives null text and a null listener, and the web view is never touched here.
        if ((dirtyFlags & 0x12L) != 0) {

            this.header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, paymentOnlineScreenPaymentData);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            // These are constants, so they are applied only after a full invalidation and never on
            // a view-model change.
            this.header.setLeftButtonEvent(Event.EVENT_BACK_BUTTON_PRESSED);
            ViewModel.setFont(this.mboundView1, "font_regular");
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.header.setLeftButtonText(paymentOnlineScreenCloseButtonText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.header.setTitle(headerTextViewModel);
        }
        // Flushes the header's pending bindings within this pass.
        executeBindingsOn(header);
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
