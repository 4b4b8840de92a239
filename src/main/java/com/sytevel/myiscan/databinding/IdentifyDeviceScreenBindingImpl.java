/*
 * Fills the identify_device_screen views from an IdentifyDeviceScreenViewModel and keeps them
 * current through a bit set of dirty flags. setViewModel, invalidateAll and the onChange handlers
 * only set bits and request a rebind. executeBindings later takes and clears the bits under the
 * lock, rereads only the values tied to set bits, and writes them to the twelve text views and the
 * included header. Three observed fields feed the handlers: the header binding, the view model
 * itself and the model's storeNumber field, which is registered again on each pass that reads it.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.identifydevicescreen.IdentifyDeviceScreenViewModel;

/**
 * Binds the identify device screen: the header title and six label and value pairs (terminal id,
 * serial number, host, IP address, MAC address, store number) from an
 * IdentifyDeviceScreenViewModel. The store number follows the model's observable field.
 */
public class IdentifyDeviceScreenBindingImpl extends IdentifyDeviceScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fourteen slots: 0 the root, 1 to 12 the labels and values, 13 the header include.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        // The header include sits inside the root at index 0 and lands in slot 13 of the bindings
        // array, which the private constructor casts to HeaderBinding.
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {13},
            new int[] {R.layout.header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.TextView mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;

    public IdentifyDeviceScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and fills a 14-slot array, which the private constructor
        // then reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private IdentifyDeviceScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three observed fields: 0 the header binding, 1 the view model, 2 the model's store number.
        super(bindingComponent, root, 3
            , (HeaderBinding) bindings[13]
            );
        // Each bound view's tag is cleared once it is mapped, and setRootTag then marks the root;
        // invalidateAll at the end schedules the first full bind.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigning 0x10 instead of OR-ing it replaces any pending bits, and since 0x10 is in every
     * mask tested in executeBindings, the next pass rereads and rewrites every value. The header
     * is invalidated too because its bindings run separately.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The header's pending work counts as well, so a caller waiting for idle bindings also
        // waits for the include.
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
        // Only variable id 45 belongs to this layout; any other id returns false and leaves the
        // binding unchanged. setViewModel announces the same id.
        if (45 == variableId) {
            setViewModel((IdentifyDeviceScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable IdentifyDeviceScreenViewModel ViewModel) {
        // Observation at local field 1 moves to the new model before it is stored, so events from
        // a replaced model no longer reach onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 triggers every read and write in executeBindings, because it is part of all
            // three masks 0x12, 0x16 and 0x1a.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // The header include gets the same lifecycle owner, as it is a separate binding.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((IdentifyDeviceScreenViewModel) object, fieldId);
            case 2 :
                return onChangeViewModelModelStoreNumber((ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-object changes count, and they set bit 0x1, which no mask in executeBindings
     * tests; the header's own work is done by executeBindingsOn at the end of each pass.
     */
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * A whole-object change (BR._all) sets 0x2 and rereads everything. Property id 1 sets only
     * 0x8, which appears only in mask 0x1a, so just the header title is reread and set. Any other
     * property id returns false and is ignored here.
     */
    private boolean onChangeViewModel(IdentifyDeviceScreenViewModel ViewModel, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
     * Any whole change to the observed store number field sets 0x4, which appears only in mask
     * 0x16, so only the store number text is refreshed.
     */
    private boolean onChangeViewModelModelStoreNumber(ObservableField<java.lang.String> ViewModelModelStoreNumber, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing the flags together under the lock means a change arriving during
        // this pass sets fresh bits for a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once into a local, so the whole pass works from a single instance even
        // if setViewModel runs meanwhile.
        IdentifyDeviceScreenViewModel viewModel = mViewModel;
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelTerminalIdLabelText = null;
        java.lang.String viewModelTerminalId = null;
        java.lang.String viewModelSerialNumberLabelText = null;
        java.lang.String viewModelSerialNumber = null;
        java.lang.String viewModelHostLabelText = null;
        java.lang.String viewModelHost = null;
        java.lang.String viewModelIpAddressLabelText = null;
        java.lang.String viewModelIpAddress = null;
        java.lang.String viewModelMacAddressLabelText = null;
        java.lang.String viewModelMacAddress = null;
        java.lang.String viewModelStoreNumberLabelText = null;
        ObservableField<java.lang.String> viewModelModelStoreNumber = null;
        java.lang.String viewModelStoreNumber = null;

        // Outer mask 0x1e is every bit except the header's 0x1, so a header-only pass reads
        // nothing from the model. Each inner mask adds one source bit to 0x2 and 0x10; for
        // example, a headerText notification gives dirtyFlags 0x8, which passes 0x1a but fails
        // 0x12 and 0x16.
        if ((dirtyFlags & 0x1eL) != 0) {
            if ((dirtyFlags & 0x1aL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            // With a null view model all these stay null, so the text views below are given null
            // text.
            if ((dirtyFlags & 0x12L) != 0) {
                    if (viewModel != null) {
                        viewModelTerminalIdLabelText = viewModel.getTerminalIdLabelText();
                        viewModelTerminalId = viewModel.getTerminalId();
                        viewModelSerialNumberLabelText = viewModel.getSerialNumberLabelText();
                        viewModelSerialNumber = viewModel.getSerialNumber();
                        viewModelHostLabelText = viewModel.getHostLabelText();
                        viewModelHost = viewModel.getHost();
                        viewModelIpAddressLabelText = viewModel.getIpAddressLabelText();
                        viewModelIpAddress = viewModel.getIpAddress();
                        viewModelMacAddressLabelText = viewModel.getMacAddressLabelText();
                        viewModelMacAddress = viewModel.getMacAddress();
                        viewModelStoreNumberLabelText = viewModel.getStoreNumberLabelText();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.model.storeNumber, observed so that a store number set
                        // while the screen shows reaches the view
                        viewModelModelStoreNumber = viewModel.getModel().storeNumber;
                    }
                    // Called even when viewModel is null, so observation always follows the
                    // current model's field or is dropped, never left on a former model's field.
                    updateRegistration(2, viewModelModelStoreNumber);
                    // The displayed text comes from getStoreNumber, not from the observed field;
                    // the field only decides when that value is reread.
                    if (viewModel != null) {
                        // read viewModel.storeNumber
                        viewModelStoreNumber = viewModel.getStoreNumber();
                    }
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // The header's listener is set together with the labels, so it changes only when the
            // model is replaced or everything is invalidated.
            this.header.setHeaderListener(viewModel);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelTerminalIdLabelText);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelTerminalId);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelSerialNumberLabelText);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelSerialNumber);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelHostLabelText);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelHost);
            TextViewBindingAdapter.setText(this.mboundView7, viewModelIpAddressLabelText);
            TextViewBindingAdapter.setText(this.mboundView8, viewModelIpAddress);
            TextViewBindingAdapter.setText(this.mboundView9, viewModelMacAddressLabelText);
            TextViewBindingAdapter.setText(this.mboundView10, viewModelMacAddress);
            TextViewBindingAdapter.setText(this.mboundView11, viewModelStoreNumberLabelText);
        }
        if ((dirtyFlags & 0x16L) != 0) {
            // Runs for a new model, invalidation or a store number field change, matching the read
            // above.
            TextViewBindingAdapter.setText(this.mboundView12, viewModelStoreNumber);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // Runs for a new model, invalidation or a headerText notification, matching the read
            // above.
            this.header.setTitle(viewModelHeaderText);
        }
        // Runs last, so the listener and title just written into the header are applied in the
        // same pass.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.model.storeNumber
        flag 3 (0x8L): viewModel.headerText
        flag 4 (0x10L): null
    flag mapping end*/
}
