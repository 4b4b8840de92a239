/*
 * Binds the rescan alert layout to a RescanAlertScreenViewModel: three text views, a barcode image
 * and an included header at slot 5 are taken from six mapped slots. setViewModel and view-model
 * property changes OR bits into mDirtyFlags and request a rebind. executeBindings swaps the flags
 * out under the lock, reads only the values whose bits are set, writes them to the header and
 * views, then runs the header's own bindings. The fixed fonts and quit event are applied only when
 * the full-invalidation bit 0x10 is set.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;

public class RescanAlertScreenBindingImpl extends RescanAlertScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Six slots: 0 is the root, 1 to 3 the text views, 4 the image and 5 the included header
        // binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {5},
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
    private final android.widget.ImageView mboundView4;

    public RescanAlertScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RescanAlertScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field 0 is the header and 1 the view model, as dispatched in onFieldChange.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // Sets mDirtyFlags to 0x10, so the first pass applies every binding, fonts included.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask tested in executeBindings contains 0x10, so this single bit forces
                // all reads and writes.
                mDirtyFlags = 0x10L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports work if this binding or the included header has dirty bits.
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
        // Only id 45 is accepted; any other id returns false and leaves the binding unchanged.
        boolean variableSet = true;
        // 45: viewModel
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.rescanalertscreen.RescanAlertScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.sytevel.myiscan.gui.rescanalertscreen.RescanAlertScreenViewModel ViewModel) {
        // Observing the new object as local field 1 routes its property notifications into
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 is in every view-model mask, so replacing the view model rereads all its
            // values.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // The header is a separate binding, so the same lifecycle owner is passed on to it
        // explicitly.
        super.setLifecycleOwner(lifecycleOwner);
        this.header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.rescanalertscreen.RescanAlertScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        // Only a whole-object change (id 0) of the header is recorded, as bit 0x1; executeBindings
        // does not test that bit, and the header refreshes through executeBindingsOn.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.rescanalertscreen.RescanAlertScreenViewModel ViewModel, int fieldId) {
        // Id 0 dirties all view-model values; per the flag mapping, 63 marks the close button text
        // (0x4) and 1 the header text (0x8); other ids return false, so the texts and bitmap under
        // mask 0x12 are reread only when bit 0x2 or 0x10 is set.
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
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelInformationText3 = null;
        com.sytevel.myiscan.gui.rescanalertscreen.RescanAlertScreenViewModel viewModel = mViewModel;
        android.graphics.Bitmap viewModelRescanBarcodeBitmap = null;
        java.lang.String viewModelInformationText1 = null;
        java.lang.String viewModelInformationText2 = null;
        java.lang.String viewModelCloseButtonText = null;

        synchronized(this) {
            // Copying and clearing under the lock lets changes raised during this pass set bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x1e is bits 0x2 through 0x10; with none set, no getter is called.
        if ((dirtyFlags & 0x1eL) != 0) {


            // Example: a header text change leaves dirtyFlags at 0x8; 0x1a matches but 0x12 and
            // 0x16 do not, so only getHeaderText runs and only header.setTitle is called below.
            if ((dirtyFlags & 0x1aL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            if ((dirtyFlags & 0x12L) != 0) {



                    // With a null view model the locals stay null, so the views are bound to null
                    // text and a null bitmap.
                    if (viewModel != null) {
                        // read viewModel.getRescanBarcodeBitmap()
                        viewModelRescanBarcodeBitmap = viewModel.getRescanBarcodeBitmap();
                        // read viewModel.informationText1
                        viewModelInformationText1 = viewModel.getInformationText1();
                        // read viewModel.informationText2
                        viewModelInformationText2 = viewModel.getInformationText2();
                        // read viewModel.informationText3
                        viewModelInformationText3 = viewModel.getInformationText3();
                    }
            }
            if ((dirtyFlags & 0x16L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.closeButtonText
                        viewModelCloseButtonText = viewModel.getCloseButtonText();
                    }
            }
        }
        // The quit event and the font names are constants, so only a full invalidation reapplies
        // them.
        if ((dirtyFlags & 0x10L) != 0) {

            header.setLeftButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_QUIT_BUTTON_PRESSED);
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView1, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView2, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView3, "font_regular");
        }
        if ((dirtyFlags & 0x16L) != 0) {

            header.setLeftButtonText(viewModelCloseButtonText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            header.setTitle(viewModelHeaderText);
        }
        // The view model doubles as the header listener and is rebound, together with the three
        // texts and the barcode image, whenever the view model reference changes or everything is
        // invalidated.
        if ((dirtyFlags & 0x12L) != 0) {

            header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelInformationText1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelInformationText2);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelInformationText3);
            com.sytevel.myiscan.databinding.ViewModel.loadImage(this.mboundView4, viewModelRescanBarcodeBitmap);
        }
        // The header's bindings run last, after this pass has set its event, button text, title
        // and listener.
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
