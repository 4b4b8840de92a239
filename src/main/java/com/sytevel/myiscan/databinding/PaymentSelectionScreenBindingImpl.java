/*
 * Binds the payment selection layout to a PaymentSelectionViewModel. The model's texts fill the
 * top text view, the two buttons and the included header, and its two button-press methods become
 * the buttons' click listeners. State is a bitmask of dirty flags guarded by synchronized(this).
 * setViewModel, invalidateAll and change callbacks from the observed model only set bits and
 * request a rebind; executeBindings later takes and clears the mask and pushes only the values
 * whose masks match. Fonts and the header's quit event are applied only on the full-invalidate
 * bit, which the constructor sets, and the included header binding is invalidated and executed
 * together with this one.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.common.paymentselectionscreen.PaymentSelectionViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class PaymentSelectionScreenBindingImpl extends PaymentSelectionScreenBinding  {

    /**
     * Describes the single included layout: the header layout is inflated under the root at index
     * 0, and its binding lands in slot 4 of the bindings array.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the six binding slots that mapBindings fills in the constructor.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {4},
            new int[] {com.sytevel.myiscan.R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        // The image view has no bound values, so it is only located by id into slot 5 and handed
        // to the base class.
        sViewsWithIds.put(com.sytevel.myiscan.R.id.payment_selection_image_view, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    // variables
    private OnClickListenerImpl mViewModelOnPaymentzoneButtonPressedAndroidViewViewOnClickListener;
    /**
     * Both listener fields act as caches: each is created on the first pass that has a model and
     * is then re-pointed at the current model through setValue.
     */
    private OnClickListenerImpl1 mViewModelOnPayByPhoneButtonPressedAndroidViewViewOnClickListener;
    /**
     * setValue returns null for a null model, so passing its result to setOnClickListener removes
     * the listener instead of installing one with nothing to forward to.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private PaymentSelectionViewModel value;
        public OnClickListenerImpl setValue(PaymentSelectionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onPaymentzoneButtonPressed(arg0); 
        }
    }
    /**
     * Same pattern as OnClickListenerImpl, but it forwards clicks to the pay-by-phone handler.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private PaymentSelectionViewModel value;
        public OnClickListenerImpl1 setValue(PaymentSelectionViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            value.onPayByPhoneButtonPressed(arg0); 
        }
    }

    public PaymentSelectionScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns six slots: 0 is the root layout, 1 the top
        // text view, 2 and 3 the two buttons, 4 the header binding and 5 the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private PaymentSelectionScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives slot 0 to the header binding and slot 1 to the view
        // model, which matches the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[4]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[5]
            );
        // Clears the tag on each mapped view once it has been located.
        this.btScan.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.payByPhoneView.setTag(null);
        // Attaches this binding to the root view so it can be looked up again from that view.
        setRootTag(root);
        // Sets the full-invalidate flag, so the first executeBindings applies every value,
        // including the fonts and the header event.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs. Every mask tested in executeBindings contains 0x10, so
                // this bit alone forces a full pass; it also replaces the all-ones value from the
                // field initializer.
                mDirtyFlags = 0x10L;
        }
        // The header keeps its own flags, so it has to be invalidated separately.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit counts here, including the header bit 0x1, which executeBindings never
            // tests.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included header also counts as pending for this screen.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 45 is the only one handled. Any other id returns false and leaves the
        // binding unchanged.
        if (45 == variableId) {
            setViewModel((com.sytevel.common.paymentselectionscreen.PaymentSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.common.paymentselectionscreen.PaymentSelectionViewModel ViewModel) {
        // Moves the slot-1 change listener from the previous model to this one, so that the new
        // model's property changes reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every model mask (0x12, 0x16, 0x1a), so a new model rereads all texts
            // and listeners. A null model leaves every value null and clears both listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Hands the same lifecycle owner to the included header binding.
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true reports the change as handled and leads to a rebind; any slot other than
        // 0 or 1 is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.common.paymentselectionscreen.PaymentSelectionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        // Only a whole-object header change sets a bit. Bit 0x1 is in no executeBindings mask, so
        // it only makes hasPendingBindings report true.
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.common.paymentselectionscreen.PaymentSelectionViewModel ViewModel, int fieldId) {
        // A whole-object change marks the model itself dirty (0x2), which rereads everything taken
        // from the model.
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 37) {
            // Field 37 sets only bit 0x4, which occurs only in mask 0x16. With flags 0x4, masks
            // 0x1e and 0x16 match but 0x1a and 0x12 do not, so only the back-button text is reread
            // and set.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            // Field 1 sets bit 0x8, which occurs only in mask 0x1a, so only the header title is
            // refreshed.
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
        // Takes and resets the flags under the lock, so a change that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each local stays null unless its mask matches and a model is set. The setters below run
        // under the same masks, so an unmatched null is never pushed.
        java.lang.String headerTextViewModel = null;
        java.lang.String payFromPhoneTextViewModel = null;
        // Read once, so the whole pass works with one model even if setViewModel runs at the same
        // time.
        PaymentSelectionViewModel viewModel = mViewModel;
        java.lang.String backButtonTextViewModel = null;
        java.lang.String payAtPayZoneTextViewModel = null;
        OnClickListenerImpl viewModelOnPaymentzoneButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String payAtPayZoneTopTextViewModel = null;
        OnClickListenerImpl1 viewModelOnPayByPhoneButtonPressedAndroidViewViewOnClickListener = null;

        // 0x1e is the union of masks 0x12, 0x16 and 0x1a (bits 0x2, 0x4, 0x8 and 0x10); when none
        // of them is set, no getter is called.
        if ((dirtyFlags & 0x1eL) != 0) {
                if ((dirtyFlags & 0x1aL) != 0) {
                        if (viewModel != null) {
                            // read viewModel.headerText
                            headerTextViewModel = viewModel.getHeaderText();
                        }
                }
                if ((dirtyFlags & 0x16L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.backButtonText
                            backButtonTextViewModel = viewModel.getBackButtonText();
                        }
                }
                // Mask 0x12 (a model swap or a full invalidate) covers the body texts and both
                // listeners, which have no finer flags of their own.
                if ((dirtyFlags & 0x12L) != 0) {
                        if (viewModel != null) {
                            // read viewModel.payAtPayZoneText
                            payAtPayZoneTextViewModel = viewModel.getPayAtPayZoneText();
                            // read viewModel.payFromPhoneText
                            payFromPhoneTextViewModel = viewModel.getPayFromPhoneText();
                            // read viewModel.payAtPayZoneTopText
                            payAtPayZoneTopTextViewModel = viewModel.getPayAtPayZoneTopText();
                    }


                        // Reuses the cached listener when there is one and points it at the
                        // current model.
                        if (viewModel != null) {
                            // read ViewModel::onPaymentzoneButtonPressed(android.view.View)
                            viewModelOnPaymentzoneButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnPaymentzoneButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnPaymentzoneButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnPaymentzoneButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                        }

                        if (viewModel != null) {
                            // read ViewModel::onPayByPhoneButtonPressed(android.view.View)
                            viewModelOnPayByPhoneButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnPayByPhoneButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnPayByPhoneButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnPayByPhoneButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                        }
                }
                }
        // On a pass with a null model, these setters receive null texts and null listeners, which
        // leaves both buttons without click handling.
        if ((dirtyFlags & 0x12L) != 0) {
            this.btScan.setOnClickListener(viewModelOnPaymentzoneButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btScan, payAtPayZoneTextViewModel);
            // The model itself is given to the header as its listener.
            this.header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, payAtPayZoneTopTextViewModel);
            this.payByPhoneView.setOnClickListener(viewModelOnPayByPhoneButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.payByPhoneView, payFromPhoneTextViewModel);
        }
        // Runs only on the full-invalidate bit, because fonts and the quit event do not depend on
        // the model.
        if ((dirtyFlags & 0x10L) != 0) {
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.btScan, "bold");
            this.header.setLeftButtonEvent(Event.EVENT_QUIT_BUTTON_PRESSED);
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView1, "regular");
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.header.setLeftButtonText(backButtonTextViewModel);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.header.setTitle(headerTextViewModel);
        }
        // Runs the header's pending bindings on every pass, after its setters above, whatever the
        // flags are.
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
