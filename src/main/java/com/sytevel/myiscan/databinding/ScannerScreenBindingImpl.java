/*
 * Binds the scanner screen layout to a ScannerScreenViewModel and drives the included header
 * binding. Setting the model and the change callbacks record work as bits in mDirtyFlags under a
 * lock and then ask for a rebind. executeBindings later takes and clears those bits, reads just
 * the view-model values they call for, and pushes them into the bottom text and the header. Bit
 * 0x1 is the header, 0x2 a new model, 0x4 and 0x8 model field ids 63 and 1, and 0x10 a full
 * invalidation.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class ScannerScreenBindingImpl extends ScannerScreenBinding {

    /**
     * The single include: the layout tagged header, built from R.layout.header inside root slot 0,
     * lands in binding slot 2.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {2},
            new int[] {R.layout.header});
        // These views are found by id: the camera preview goes to slot 3 and the content frame to
        // slot 4, matching the casts in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.camerapreview, 3);
        sViewsWithIds.put(R.id.content_frame, 4);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ScannerScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ScannerScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed local fields: onFieldChange handles slot 0 as the header binding and slot 1
        // as the view model.
        super(bindingComponent, root, 2
            , (android.view.SurfaceView) bindings[3]
            , (android.widget.FrameLayout) bindings[4]
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvBottom.setTag(null);
        setRootTag(root);
        // Leaves bit 0x10 set, so the first pass applies every binding, including the one-time
        // cancel event and font.
        invalidateAll();
    }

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
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel ViewModel) {
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 lies in masks 0x12, 0x16 and 0x1a, so a new model rebinds the header
            // listener, hint, close text and title, but not the 0x10-only event and font.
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
                return onChangeViewModel((com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel) object, fieldId);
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
    /**
     * Field id 63 sets 0x4, which among the update masks only 0x16 holds, so just the close button
     * text is reread. Field id 1 sets 0x8, held only by 0x1a, so just the title is reread. Other
     * ids return false.
     */
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel ViewModel, int fieldId) {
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
        // Takes and clears the bits in one locked step, so changes that arrive while the views
        // update set fresh bits for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelCloseButtonText = null;
        java.lang.String viewModelScanHintText = null;
        com.sytevel.myiscan.gui.scannerscreen.ScannerScreenViewModel viewModel = mViewModel;
        java.lang.String viewModelHeaderText = null;

        // With a null view model the strings stay null, and null is passed on to the views.
        if ((dirtyFlags & 0x1eL) != 0) {



            if (((dirtyFlags & 0x1aL) != 0)) {
                    if (viewModel != null) {
                        // read ViewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            if (((dirtyFlags & 0x12L) != 0)) {
                    if (viewModel != null) {
                        // read ViewModel.scanHintText
                        viewModelScanHintText = viewModel.getScanHintText();
                    }
            }
            if (((dirtyFlags & 0x16L) != 0)) {
                    if (viewModel != null) {
                        // read ViewModel.closeButtonText
                        viewModelCloseButtonText = viewModel.getCloseButtonText();
                    }
            }
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.header.setLeftButtonText(viewModelCloseButtonText);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.header.setLeftButtonEvent(Event.EVENT_CANCEL_BUTTON_PRESSED);
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.tvBottom, "font_regular");
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.header.setTitle(viewModelHeaderText);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvBottom, viewModelScanHintText);
        }
        // Runs the header's pending bindings now, so the values just set on it reach its views in
        // this same pass.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
