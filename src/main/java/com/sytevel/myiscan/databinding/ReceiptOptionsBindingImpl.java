/*
 * Binds the receipt options layout to a ReceiptOptionsViewModel. The file location string goes
 * into a TextView, the header and close-button texts go to the included header, and the PDFView is
 * only found and exposed. Header and model changes reach onFieldChange, which sets bits in
 * mDirtyFlags, and executeBindings later applies only the flagged values and then runs the
 * header's own bindings. The bits are 0x1 header, 0x2 whole model, 0x4 close-button text, 0x8
 * header text and 0x10 full invalidation.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.digitalreceipts_ncr.ReceiptOptionsViewModel;

public class ReceiptOptionsBindingImpl extends ReceiptOptionsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 4 like the bindings array. The header layout is included in the view at slot 0,
        // and its binding lands in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {2},
            new int[] {R.layout.header});
        // The PDFView has no binding expression, so it is found by id and stored in slot 3.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.pdfView, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ReceiptOptionsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ReceiptOptionsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field id 0 is the header binding and id 1 the view model, matching onFieldChange.
        super(bindingComponent, root, 2
            , (HeaderBinding) bindings[2]
            , (PDFView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial flags with 0x10, so the first pass sets the quit event,
        // the font and all model values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        // The header keeps its own dirty flags, so it needs its own invalidation.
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
        // Pending work in the header counts as well, because executeBindings finishes by running
        // it.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 45 is accepted, and any other id returns false.
        boolean variableSet = true;
        // 45: id of the viewModel variable
        if (45 == variableId) {
            setViewModel((ReceiptOptionsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ReceiptOptionsViewModel ViewModel) {
        // Moves the change listener to the new model under local field id 1, so its notifications
        // arrive as onFieldChange case 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in every read mask, so a new model refreshes the file location, header text
            // and close-button text.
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
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((ReceiptOptionsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Bit 0x1 appears in no setter mask, so a header change only keeps hasPendingBindings true
     * until the next pass.
     */
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(ReceiptOptionsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 63) {
            // close button text changed
            synchronized(this) {
                    // Example: field 63 sets 0x4, which only the 0x16 mask contains, so the next
                    // pass only re-reads closeButtonText and sets the header's left button text.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            // header text changed
            synchronized(this) {
                    // Field 1 sets 0x8, which only the 0x1a mask holds, so only the header title
                    // is refreshed.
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
            // The snapshot and clear are done under the lock, so bits set by a change during the
            // pass trigger a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelFileLocationString = null;
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelCloseButtonText = null;
        ReceiptOptionsViewModel viewModel = mViewModel;

        // 0x1e is the union of the read masks. A null model leaves every string null, and the
        // setters then receive null.
        if ((dirtyFlags & 0x1eL) != 0) {
                if ((dirtyFlags & 0x12L) != 0 && viewModel != null) {
                    // read viewModel.fileLocationString
                    viewModelFileLocationString = viewModel.getFileLocationString();
                }
                if ((dirtyFlags & 0x1aL) != 0 && viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
                if ((dirtyFlags & 0x16L) != 0 && viewModel != null) {
                    // read viewModel.closeButtonText
                    viewModelCloseButtonText = viewModel.getCloseButtonText();
                }
        }
        if ((dirtyFlags & 0x16L) != 0) {
            this.header.setLeftButtonText(viewModelCloseButtonText);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // Unlike the detail screen, the left header button here fires
            // EVENT_QUIT_BUTTON_PRESSED. It is set only on full invalidation because it never
            // changes.
            this.header.setLeftButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_QUIT_BUTTON_PRESSED);
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView1, "font_regular");
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            this.header.setTitle(viewModelHeaderText);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Also runs when the model is replaced by null, passing null as the header listener.
            this.header.setHeaderListener(viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelFileLocationString);
        }
        // Applies the header's own pending bindings after its inputs were set above.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
