/*
 * Binds the scan-customer-card layout to a ScanCustomerCardViewModel. It fills the title, the
 * information texts, the button labels and the card field's hint from the view model's getters. It
 * routes the scan button, the anonymous button and the card field's editor action to the view
 * model, and passes the header text and listener to the included header binding. Setters and
 * change callbacks only set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings later takes and clears those bits and pushes only the groups of values whose
 * mask matches; bit 0x8 marks the one-time font setup that invalidateAll requests.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;

public class ScanCustomerCardBindingImpl extends ScanCustomerCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eight binding slots. Slot 0 (the root) includes the "header" layout, and that
        // binding is stored in slot 5; the anonymous button is slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {5},
            new int[] {R.layout.header});
        sViewsWithIds = new SparseIntArray();
        // Slot 6, the barcode image, is found through its view id; executeBindings never writes to
        // it.
        sViewsWithIds.put(R.id.iv_barcode, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.Button mboundView7;
    // variables
    private OnEditorActionListenerImpl mViewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener;
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnAnonymousButtonPressedAndroidViewViewOnClickListener;

    public ScanCustomerCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated view tree and fills an 8-slot array with the views and
        // the included header binding described by sIncludes and sViewsWithIds. The private
        // constructor then picks the typed entries out of that array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ScanCustomerCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: slot 0 for the header and slot 1 for the
        // view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // The bound views' tags are cleared once they have been mapped. setRootTag then tags the
        // root so the binding can be found again from its root view.
        this.btScan.setTag(null);
        this.etCustomercard.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        this.tvText2.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // The constructor ends with a full invalidation, so the first executeBindings also applies
        // the constant fonts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Resetting to only the constant bit 0x8 is enough for a full rebind, because 0x8 is part
        // of both the 0xe and 0xa masks in executeBindings. The header is invalidated too, since
        // it is refreshed through executeBindingsOn(header).
        synchronized(this) {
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
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 45 is handled; any other id returns false and leaves the binding
        // unchanged.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel ViewModel) {
        // Slot 1 is re-pointed to the new view model so its property changes reach
        // onChangeViewModel. Bit 0x2 then makes the next executeBindings reread every value. A
        // null view model is accepted: each getter call is null-guarded, so the views receive
        // nulls.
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
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true tells the base class the change marked something dirty; unknown slots
        // return false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        // Field id 0 sets only bit 0x1, which none of the masks in executeBindings test, so it
        // leads to no more than executeBindingsOn(header).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel ViewModel, int fieldId) {
        // Field id 0 marks the whole view model dirty (0x2). Field id 1 sets only 0x4, which
        // matches 0xe but not 0xa, so it refreshes just the header title.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 1) {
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
        // Flags are copied and cleared in one locked step, so a change arriving while views are
        // updated sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelCustomerCardText = null;
        com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel viewModel = mViewModel;
        android.view.View.OnClickListener viewModelOnScanButtonPressedAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener viewModelOnAnonymousButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String viewModelAnonymousButtonText = null;
        java.lang.String viewModelScanButtonText = null;
        java.lang.String viewModelInformationText1 = null;
        java.lang.String viewModelInformationText2 = null;
        android.widget.TextView.OnEditorActionListener viewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener = null;

        // Mask 0xe covers 0x2, 0x4 and 0x8, so the header text is reread after a new view model, a
        // header-text change or a full invalidation. The inner 0xa test (0x2 or 0x8) guards the
        // other values, which have no change bit of their own.
        if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
            if ((dirtyFlags & 0xaL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.customerCardText
                        viewModelCustomerCardText = viewModel.getCustomerCardText();
                        // read viewModel.scanButtonText
                        viewModelScanButtonText = viewModel.getScanButtonText();
                        // read viewModel.informationText1
                        viewModelInformationText1 = viewModel.getInformationText1();
                        // read viewModel.informationText2
                        viewModelInformationText2 = viewModel.getInformationText2();
                        // read viewModel.anonymousButtonText
                        viewModelAnonymousButtonText = viewModel.getAnonymousButtonText();
                    }


                    // Each cached listener is created on first need and pointed at the current
                    // view model. setValue hands back the listener itself, or null when the view
                    // model is null.
                    if (viewModel != null) {
                        // read (viewModel::onScanButtonPressed)
                        viewModelOnScanButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnScanButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
                    if (viewModel != null) {
                        // read (viewModel::onAnonymousButtonPressed)
                        viewModelOnAnonymousButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnAnonymousButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnAnonymousButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnAnonymousButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
                    if (viewModel != null) {
                        // read (viewModel::setCustomerCardListener)
                        viewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener = (((mViewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener == null) ? (mViewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener = new OnEditorActionListenerImpl()) : mViewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener).setValue(viewModel));
                    }
            }
        }
        // When the view model is null every value here is still null, so the views get null texts,
        // hint and listeners.
        if ((dirtyFlags & 0xaL) != 0) {

            this.btScan.setOnClickListener(viewModelOnScanButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btScan, viewModelScanButtonText);
            this.etCustomercard.setHint(viewModelCustomerCardText);
            this.etCustomercard.setOnEditorActionListener(viewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener);
            this.header.setHeaderListener(viewModel);
            this.mboundView7.setOnClickListener(viewModelOnAnonymousButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, viewModelAnonymousButtonText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvText2, viewModelInformationText2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelInformationText1);
        }
        // Fonts do not depend on the view model and are set only when bit 0x8 is present, that is
        // after invalidateAll.
        if ((dirtyFlags & 0x8L) != 0) {

            com.sytevel.myiscan.databinding.ViewModel.setFont(this.btScan, "font_bold");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.etCustomercard, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView7, "font_bold");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.tvText2, "regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.tvTitle, "medium");
        }
        if ((dirtyFlags & 0xeL) != 0) {

            this.header.setTitle(viewModelHeaderText);
        }
        // Runs the included header's pending bindings after this pass has given it its title and
        // listener.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnEditorActionListenerImpl implements android.widget.TextView.OnEditorActionListener{
        private com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel value;
        public OnEditorActionListenerImpl setValue(com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel value) {
            this.value = value;
            // Returning null for a null view model lets executeBindings hand the result straight
            // to the view as no listener, while the instance stays cached for reuse.
            return value == null ? null : this;
        }
        @Override
        public boolean onEditorAction(android.widget.TextView arg0, int arg1, android.view.KeyEvent arg2) {
            // Passes the editor action's arguments unchanged to setCustomerCardListener and
            // returns its result, which tells the TextView whether the action was handled.
            return this.value.setCustomerCardListener(arg0, arg1, arg2); 
        }
    }
    /**
     * Sends scan-button clicks to onScanButtonPressed of the view model last given to setValue.
     */
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel value;
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onScanButtonPressed(arg0); 
        }
    }
    /**
     * Sends button clicks to onAnonymousButtonPressed of the current view model.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel value;
        public OnClickListenerImpl1 setValue(com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAnonymousButtonPressed(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.headerText
        flag 3 (0x8L): constant bindings
    flag mapping end*/
}
