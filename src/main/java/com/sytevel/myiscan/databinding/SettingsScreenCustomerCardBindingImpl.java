/*
 * Binds the customer-card settings layout to a SettingsScreenCustomerCardViewModel and forwards
 * header data to an included HeaderBinding. Setting the view model or getting a change
 * notification from it sets bits in mDirtyFlags and schedules a rebind. executeBindings then reads
 * only the getters whose bits are set and writes them to the views. The bits are 0x2 for a new
 * view model or field 0, 0x4 for field 37, 0x8 for field 1 and 0x10 for a full invalidation. The
 * scan button and the editor action are routed back to the view model through two cached listener
 * objects.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.settings.SettingsScreenCustomerCardViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class SettingsScreenCustomerCardBindingImpl extends SettingsScreenCustomerCardBinding  {

    /**
     * The root layout (slot 0) includes the header layout, and its binding goes into slot 4 of the
     * six-entry bindings array.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {4},
            new int[] {R.layout.header});
        // iv_barcode has no expressions, so it is found by id and stored in slot 5 rather than
        // through a binding tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_barcode, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // listeners
    private com.sytevel.myiscan.databinding.SettingsScreenCustomerCardBindingImpl.OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;
    /**
     * Both listener fields are created once and reused on later passes; each pass only swaps the
     * view model they call.
     */
    private com.sytevel.myiscan.databinding.SettingsScreenCustomerCardBindingImpl.OnEditorActionListenerImpl mViewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener;
    // item status
    private long mDirtyFlags = -1;

    /**
     * mapBindings walks the inflated tree and fills a six-entry array: slots 1 to 3 are tagged
     * views, 4 is the included header and 5 is the id-mapped image.
     */
    public SettingsScreenCustomerCardBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private SettingsScreenCustomerCardBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields are declared: slot 0 is the header binding and slot 1 is the
        // view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[3]
            , (android.widget.EditText) bindings[2]
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags used to locate these views keeps later lookups from mistaking them for
        // unbound views.
        this.btScan.setTag(null);
        this.etCustomercard.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings also applies the fonts and the
        // header back-button event.
        invalidateAll();
    }

    /**
     * Assigns 0x10 instead of OR-ing it in; nothing is lost because every mask in executeBindings
     * includes 0x10. The included header is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        header.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding has any dirty bit or if the included header still has
     * work to do.
     */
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

    /**
     * Only variable id 45 is accepted, and it is cast to the view model; any other id returns
     * false so the caller knows it was ignored.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((SettingsScreenCustomerCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SettingsScreenCustomerCardViewModel ViewModel) {
        // Registers the new model as observed field 1, so its property-change callbacks reach
        // onFieldChange with localFieldId 1. Passing null drops the old registration.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    /**
     * The included header gets the same lifecycle owner, so its observers follow this screen's
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * A true result tells the base class the change affects this binding and a rebind is needed;
     * unknown slots return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((SettingsScreenCustomerCardViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only field 0 of the header marks 0x1. No block in executeBindings tests that bit; it only
     * causes a pass that reaches executeBindingsOn(header).
     */
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Example: a change to field 37 sets 0x4, so the next pass reads only the back-button text
     * (0x4 & 0x16 != 0), while the blocks under 0x12 stay untouched.
     */
    private boolean onChangeViewModel(SettingsScreenCustomerCardViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 37) {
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

    /**
     * The flags are copied and cleared under the lock, so a change that arrives while views are
     * being written sets fresh bits for the next pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCustomerCardText = null;
        com.sytevel.myiscan.databinding.SettingsScreenCustomerCardBindingImpl.OnClickListenerImpl viewModelOnScanButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String viewModelBackButtonText = null;
        java.lang.String viewModelInstructionText = null;
        java.lang.String viewModelScanButtonText = null;
        com.sytevel.myiscan.databinding.SettingsScreenCustomerCardBindingImpl.OnEditorActionListenerImpl viewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener = null;
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelCustomerCard = null;
        SettingsScreenCustomerCardViewModel viewModel = mViewModel;

        // 0x1e is the union of all view-model bits (0x2, 0x4, 0x8) and 0x10; if only the header
        // bit 0x1 is set, no getter is called.
        if ((dirtyFlags & 0x1eL) != 0) {


            // The header title depends on field 1 (0x8), a new model (0x2) or full invalidation
            // (0x10).
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.headerText

                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            // These values change only with a new model or full invalidation, never on the
            // field-specific bits 0x4 or 0x8.
            if ((dirtyFlags & 0x12L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.customerCardText

                        viewModelCustomerCardText = viewModel.getCustomerCardText();
                    }


                    // setValue returns null for a null model, so the button would get no listener
                    // rather than one that dereferences null.
                    if (viewModel != null) {
                        // read viewModel::onScanButtonPressed
                        viewModelOnScanButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new com.sytevel.myiscan.databinding.SettingsScreenCustomerCardBindingImpl.OnClickListenerImpl()) : mViewModelOnScanButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));

                        // read viewModel.scanButtonText

                        viewModelScanButtonText = viewModel.getScanButtonText();


                        // read viewModel::setCustomerCardListener
                        viewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener = (((mViewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener == null) ? (mViewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener = new com.sytevel.myiscan.databinding.SettingsScreenCustomerCardBindingImpl.OnEditorActionListenerImpl()) : mViewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener).setValue(viewModel));

                        // read viewModel.instructionText

                        viewModelInstructionText = viewModel.getInstructionText();


                        // read viewModel.customerCard

                        viewModelCustomerCard = viewModel.getCustomerCard();

                    }


            }
            // The back-button text is refreshed on field 37 (0x4), a new model or full
            // invalidation.
            if ((dirtyFlags & 0x16L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.backButtonText

                        viewModelBackButtonText = viewModel.getBackButtonText();
                    }
            }
        }
        // When the view model is null, every local here is still null, so the views are cleared
        // and both listeners are removed.
        if ((dirtyFlags & 0x12L) != 0) {

            this.btScan.setOnClickListener(viewModelOnScanButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btScan, viewModelScanButtonText);
            this.etCustomercard.setHint(viewModelCustomerCardText);
            this.etCustomercard.setOnEditorActionListener(viewModelSetCustomerCardListenerAndroidWidgetTextViewOnEditorActionListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.etCustomercard, viewModelCustomerCard);
            // The view model itself is passed to the header as its listener, so header callbacks
            // go straight to the model.
            this.header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, viewModelInstructionText);
        }
        // Fonts and the header's left-button event are constant, so they are applied only on full
        // invalidation (0x10).
        if ((dirtyFlags & 0x10L) != 0) {

            ViewModel.setFont(this.btScan, "font_bold");
            ViewModel.setFont(this.etCustomercard, "font_regular");
            this.header.setLeftButtonEvent(Event.EVENT_BACK_BUTTON_PRESSED);
            ViewModel.setFont(this.tvTitle, "font_regular");
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.header.setLeftButtonText(viewModelBackButtonText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.header.setTitle(viewModelHeaderText);
        }
        // Flushes the included header's own pending bindings on every pass, after this binding has
        // pushed new values into it.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The model that onClick delegates to. It is set on each pass before the listener is
         * attached to the button.
         */
        private SettingsScreenCustomerCardViewModel value;
        /**
         * Returns null for a null model, so the caller attaches no listener; otherwise it returns
         * this same cached instance.
         */
        public OnClickListenerImpl setValue(SettingsScreenCustomerCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onScanButtonPressed(arg0); 
        }
    }
    /**
     * The boolean from setCustomerCardListener is returned to the TextView, which treats true as
     * the editor action being consumed.
     */
    public static class OnEditorActionListenerImpl implements android.widget.TextView.OnEditorActionListener{
        private SettingsScreenCustomerCardViewModel value;
        public OnEditorActionListenerImpl setValue(SettingsScreenCustomerCardViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public boolean onEditorAction(android.widget.TextView arg0, int arg1, android.view.KeyEvent arg2) {
            return this.value.setCustomerCardListener(arg0, arg1, arg2);
        }
    }
}
