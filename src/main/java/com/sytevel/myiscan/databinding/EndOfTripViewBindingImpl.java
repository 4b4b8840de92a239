/*
 * Connects an EndOfTripViewModel to the end-of-trip screen: an included header, two information
 * texts, a barcode image, an exit button and a text view. Setting the view model or a property
 * change sets bits in mDirtyFlags and requests a rebind. executeBindings copies and clears the
 * mask, reads only the getters that are needed and pushes the values into the views and the header
 * binding. Invalidation, the pending check and the lifecycle owner are forwarded to the header.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class EndOfTripViewBindingImpl extends EndOfTripViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are eight slots, and the header include fills slot 6. The PDF view has no binding
        // tag, so mapBindings finds it through R.id.pdfView and stores it in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {6},
            new int[] {com.sytevel.myiscan.R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.sytevel.myiscan.R.id.pdfView, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.Button mboundView5;
    /**
     * One rating-button listener is reused across rebinds, and only its view model is swapped.
     */
    private OnClickListenerImpl mViewModelOnRatingButtonPressedAndroidViewViewOnClickListener;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public EndOfTripViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private EndOfTripViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 observable slots are 0 for the header and 1 for the view model, matching
        // onFieldChange. Slots 6, 7 and 4 become the superclass fields header, pdfView and
        // textView2.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[6]
            , (com.github.barteksc.pdfviewer.PDFView) bindings[7]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.Button) bindings[5];
        this.mboundView5.setTag(null);
        this.textView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is flag 4, and every mask tested in executeBindings (0x1a, 0x12, 0x16,
                // 0x10) contains it, so this forces a full rebind.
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
        // 45 is the variable id that setViewModel reports; any other id returns false.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel ViewModel) {
        // Slot 1 moves the property listener to the new view model, and a null view model only
        // removes it.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is part of masks 0x1e, 0x1a, 0x12 and 0x16, so a new view model rereads every
            // getter.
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
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel) object, fieldId);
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
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel ViewModel, int fieldId) {
        // Field id 0 sets 0x2, 63 sets 0x4 and 1 sets 0x8. For example, id 63 sets 0x4, which
        // passes the 0x1e test, but only mask 0x16 contains it, so only getCloseButtonText is read
        // and set as the header's left-button text.
        if (fieldId == 0) {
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change that arrives while binding is running sets
            // new bits for the next pass.
            mDirtyFlags = 0;
        }
        java.lang.String viewModelInformationText3 = null;
        android.graphics.Bitmap viewModelCustomerCardBarcodeBitmap = null;
        java.lang.String viewModelInformationText1 = null;
        com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel viewModel = mViewModel;
        java.lang.String viewModelPdf = null;
        java.lang.String viewModelExitButtonText = null;
        java.lang.String viewModelHeaderText = null;
        android.view.View.OnClickListener viewModelOnRatingButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String viewModelCloseButtonText = null;

        // 0x1e covers flags 1 to 4, so a change flagged only on the header (0x1) skips every
        // getter.
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1aL) != 0) {
                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
            }
            // The texts, barcode bitmap, pdf string, exit text and listener are read together
            // under 0x12. That mask fires only for a new view model or a full invalidation,
            // because onChangeViewModel sets no separate flag for these properties.
            if ((dirtyFlags & 0x12L) != 0) {
                if (viewModel != null) {
                    // read viewModel.informationText1
                    viewModelInformationText1 = viewModel.getInformationText1();
                    // read viewModel.customerCardBarcodeBitmap
                    viewModelCustomerCardBarcodeBitmap = viewModel.getCustomerCardBarcodeBitmap();
                    // read viewModel.informationText3
                    viewModelInformationText3 = viewModel.getInformationText3();
                    // read viewModel.pdf
                    viewModelPdf = viewModel.getPdf();
                    // read viewModel.exitButtonText
                    viewModelExitButtonText = viewModel.getExitButtonText();
                    // read viewModel::onRatingButtonPressed
                    viewModelOnRatingButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnRatingButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnRatingButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnRatingButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                if (viewModel != null) {
                    // read viewModel.closeButtonText
                    viewModelCloseButtonText = viewModel.getCloseButtonText();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x12L) != 0) {
            // api target 1

            this.header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelInformationText1);
            // loadImage is a static helper on ViewModel that receives the barcode image view and
            // the bitmap; a null view model passes a null bitmap.
            ViewModel.loadImage(this.mboundView2, viewModelCustomerCardBarcodeBitmap);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelInformationText3);
            this.mboundView5.setOnClickListener(viewModelOnRatingButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, viewModelExitButtonText);
            // The pdf string is bound as the text of textView2; the PDF view itself gets no value
            // here.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView2, viewModelPdf);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // api target 1

            this.header.setLeftButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_QUIT_BUTTON_PRESSED);
            // This fixed block runs only on 0x10 after invalidateAll: it sets the header's
            // left-button event to EVENT_QUIT_BUTTON_PRESSED and applies font_regular to both
            // texts and the exit button.
            ViewModel.setFont(this.mboundView1, "font_regular");
            ViewModel.setFont(this.mboundView3, "font_regular");
            ViewModel.setFont(this.mboundView5, "font_regular");
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // api target 1

            this.header.setLeftButtonText(viewModelCloseButtonText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // api target 1

            this.header.setTitle(viewModelHeaderText);
        }
        // The header runs its own pending bindings after it has received the listener, button
        // event, texts and title.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel value;
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel value) {
            this.value = value;
            // Returning null for a null view model leaves the rating button with no listener,
            // since onClick calls value without a check.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onRatingButtonPressed(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.closeButtonText
        flag 3 (0x8L): viewModel.headerText
        flag 4 (0x10L): null
    flag mapping end*/
}
