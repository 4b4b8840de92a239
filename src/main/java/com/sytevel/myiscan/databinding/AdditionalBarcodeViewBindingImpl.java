/*
 * Keeps the additional barcode prompt's header title, message text and cancel button in step with
 * an AdditionalBarcodeViewModel. setViewModel and observed property changes set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * lock and updates only the views whose bits are set. The included header binding is invalidated,
 * checked for pending work and executed together with this one. Clicks reach the model through one
 * OnClickListenerImpl that is reused across rebinds.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.additionalbarcode.AdditionalBarcodeViewModel;

/**
 * Binds the additional barcode (excise label) prompt: the header title, the message and the
 * cancel button, from an AdditionalBarcodeViewModel.
 */
public class AdditionalBarcodeViewBindingImpl extends AdditionalBarcodeViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots: 0 the root, 1 the message, 2 the cancel button, 3 the header include.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // The header layout is included under the root (slot 0) and lands in bindings slot 3,
        // which the constructor casts to HeaderBinding.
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
    @NonNull
    private final android.widget.Button mboundView2;
    /**
     * Created lazily on the first bind with a non-null model, then reused; each rebind only points
     * it at the current model.
     */
    private OnClickListenerImpl mViewModelOnCancelButtonPressedAndroidViewViewOnClickListener;

    public AdditionalBarcodeViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into a four-element array indexed by the slots
        // listed in sIncludes and the layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private AdditionalBarcodeViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: 0 the header binding, 1 the view model.
        super(bindingComponent, root, 2
            , (HeaderBinding) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.Button) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Starts with every view pending, so the first executeBindings fills all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the full-invalidation bit; it matches both 0xe and 0xa in
                // executeBindings, so every read and view update runs.
                mDirtyFlags = 0x8L;
        }
        // The header has its own dirty state and must be invalidated separately;
        // executeBindingsOn(header) then applies it.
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
        // Reports pending work if either this binding or the included header still has bits set.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 45 is the one setViewModel notifies on; any other id is refused and the
        // method returns false.
        if (45 == variableId) {
            setViewModel((AdditionalBarcodeViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AdditionalBarcodeViewModel ViewModel) {
        // Observed local field 1 is moved to the new model, so its property changes arrive in
        // onFieldChange as case 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Bit 0x2 marks a new model, so the next pass rereads every model value; the notification
        // lets observers of this binding see the variable change.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header receives the same lifecycle owner so its own bindings can observe
        // lifecycle-aware data.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((AdditionalBarcodeViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        // Only a whole-object change on the header sets 0x1; that bit enters neither mask in
        // executeBindings and only leads to the closing executeBindingsOn(header).
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AdditionalBarcodeViewModel ViewModel, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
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
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits and is applied on the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        AdditionalBarcodeViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelOnCancelButtonPressed = null;
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelMessageText = null;
        java.lang.String viewModelCancelButtonText = null;

        // 0x2 a new or wholly changed model, 0x4 property id 1 (headerText), 0x8 everything.
        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }

                // 0xa is new model or full invalidation. Example: a headerText change alone gives
                // 0x4, 0x4 & 0xa is 0, so the message, button text and listener keep their old
                // values and only the title changes.
                if ((dirtyFlags & 0xaL) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onCancelButtonPressed
                        if (mViewModelOnCancelButtonPressedAndroidViewViewOnClickListener == null) {
                                mViewModelOnCancelButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                        }
                        // setValue returns null when the model is null, so the button then gets no
                        // click listener.
                        viewModelOnCancelButtonPressed = mViewModelOnCancelButtonPressedAndroidViewViewOnClickListener.setValue(viewModel);
                        // read viewModel.messageText
                        viewModelMessageText = viewModel.getMessageText();
                        // read viewModel.cancelButtonText
                        viewModelCancelButtonText = viewModel.getCancelButtonText();
                    }
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // With a null model these calls clear the header listener, message and button text,
            // because the locals stay null.
            this.header.setHeaderListener(viewModel);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelMessageText);
            this.mboundView2.setOnClickListener(viewModelOnCancelButtonPressed);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelCancelButtonText);
        }
        // Runs for 0x2, 0x4 or 0x8, so the title follows both a new model and a headerText change.
        if ((dirtyFlags & 0xeL) != 0) {
            this.header.setTitle(viewModelHeaderText);
        }
        // Applies the header's own pending bits at once, keeping its text in step with this pass.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private AdditionalBarcodeViewModel value;
        /**
         * Returning null for a null model lets the caller set no listener at all instead of one
         * with nothing to call.
         */
        public OnClickListenerImpl setValue(AdditionalBarcodeViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
                        // Forwards the clicked view to the model stored by the last setValue.
                        this.value.onCancelButtonPressed(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.headerText
        flag 3 (0x8L): null
    flag mapping end*/
}
