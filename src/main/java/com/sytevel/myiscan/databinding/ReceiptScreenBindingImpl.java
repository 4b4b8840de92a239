/*
 * Binds the receipt screen layout to a PaymentReceiptViewModel. The constructor maps the inflated
 * view tree into four slots, with an included header at slot 3, then marks everything dirty.
 * Setting the view model, or a property change reported by it, ORs bits into mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock and reads
 * only the view-model values the set bits need. It pushes them into the header binding, the
 * information label and the list view, and finally runs the header's own bindings.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;

public class ReceiptScreenBindingImpl extends ReceiptScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four binding slots: slot 0, the root LinearLayout, carries one include, the header
        // layout, whose binding is stored in slot 3.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {3},
            new int[] {R.layout.header});
        // Null means no extra id-to-slot mapping is handed to mapBindings.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ListView mboundView2;

    public ReceiptScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ReceiptScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed, 0 for the header binding and 1 for the view model,
        // matching the cases in onFieldChange; slot 3 becomes the header and slot 1 the
        // information label.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.information1Label.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.ListView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x20, so the first executeBindings applies every binding,
        // including the fixed back-button event.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x20 is set, but every mask tested in executeBindings contains 0x20, so
                // this one bit forces all reads and writes; the header is invalidated separately
                // because its bindings live in its own object.
                mDirtyFlags = 0x20L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending if this binding has any dirty bit or the included header still has work.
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
        // Any id other than 45 returns false, telling the caller this layout has no such variable.
        boolean variableSet = true;
        // 45: viewModel
        if (45 == variableId) {
            setViewModel((com.sytevel.common.paymentreceiptscreen.PaymentReceiptViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.sytevel.common.paymentreceiptscreen.PaymentReceiptViewModel ViewModel) {
        // Observes the new view model as local field 1, so its property notifications reach
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is part of every view-model mask, so replacing the view model rereads all
            // its values.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown local field ids fall through and report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.common.paymentreceiptscreen.PaymentReceiptViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        // Only field id 0, a change of the whole header object, is recorded, as bit 0x1;
        // executeBindings does not test that bit, and the header refreshes through
        // executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.common.paymentreceiptscreen.PaymentReceiptViewModel ViewModel, int fieldId) {
        // Id 0 dirties everything that depends on the view model; per the flag mapping below, 37
        // marks the back button text (0x4), 1 the header text (0x8) and 52 the list adapter
        // (0x10).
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
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelShowNoReceiptsMessageVisibleGone = 0;
        java.lang.String viewModelBackButtonText = null;
        android.widget.AdapterView.OnItemClickListener viewModelOnItemClickListener = null;
        com.sytevel.common.paymentreceiptscreen.PaymentReceiptViewModel viewModel = mViewModel;
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelInformationText1 = null;
        android.widget.BaseAdapter viewModelReceiptAdapter = null;

        synchronized(this) {
            // Copying and clearing under the lock means changes raised during this pass set fresh
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x3e covers bits 0x2 through 0x20; if none is set, no getter is called and the locals
        // keep their defaults.
        if ((dirtyFlags & 0x3eL) != 0) {


            // Example: after only the back button text changes, dirtyFlags is 0x4, so 0x22, 0x2a
            // and 0x32 miss and only the 0x26 block runs.
            if ((dirtyFlags & 0x22L) != 0) {
                    // With a null view model the locals stay null or 0, so the label gets null
                    // text and visibility 0 (View.VISIBLE), and the list gets no click listener.
                    if (viewModel != null) {
                        // read viewModel.onItemClickListener
                        viewModelOnItemClickListener = viewModel.onItemClickListener;
                        // read viewModel.showNoReceiptsMessage()
                        viewModelShowNoReceiptsMessageVisibleGone = viewModel.showNoReceiptsMessage();
                        // read viewModel.informationText1
                        viewModelInformationText1 = viewModel.getInformationText1();
                    }
            }
            if ((dirtyFlags & 0x2aL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            if ((dirtyFlags & 0x26L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.backButtonText
                        viewModelBackButtonText = viewModel.getBackButtonText();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getListItemAdapter()
                        viewModelReceiptAdapter = viewModel.getListItemAdapter();
                    }
            }
        }
        // Writes reuse the masks of the reads, so a view is touched only when the value it shows
        // was just reread.
        if ((dirtyFlags & 0x2aL) != 0) {
            header.setTitle(viewModelHeaderText);
        }
        if ((dirtyFlags & 0x20L) != 0) {

            // The back event is a constant, so it is set only on a full invalidation (bit 0x20).
            header.setLeftButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_BACK_BUTTON_PRESSED);
        }
        if ((dirtyFlags & 0x26L) != 0) {

            header.setLeftButtonText(viewModelBackButtonText);
        }
        if ((dirtyFlags & 0x22L) != 0) {

            // The view model itself acts as the header's listener, so the listener is rebound
            // whenever the view model reference changes.
            header.setHeaderListener(viewModel);
            this.information1Label.setVisibility(viewModelShowNoReceiptsMessageVisibleGone);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.information1Label, viewModelInformationText1);
            com.sytevel.myiscan.databinding.ViewModel.bindItemClickListener(this.mboundView2, viewModelOnItemClickListener);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            com.sytevel.myiscan.databinding.ViewModel.bindAdapter(this.mboundView2, viewModelReceiptAdapter);
        }
        // Runs the included header's bindings after its title, button text, event and listener
        // have been set above.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.backButtonText
        flag 3 (0x8L): viewModel.headerText
        flag 4 (0x10L): viewModel.listItemAdapter
        flag 5 (0x20L): null
    flag mapping end*/
}
