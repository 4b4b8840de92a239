/*
 * Keeps a receipt list row in step with a PaymentReceiptsListItemViewModel, writing store name,
 * purchase date and total price each to its own TextView. The model is the only observable,
 * registered as local field 0. setViewModel and onFieldChange only set dirty bits, and
 * executeBindings later applies just the marked values. The bits are 0x1 model replaced or all
 * properties changed, 0x2 store name, 0x4 purchase date, 0x8 total price and 0x10 full
 * invalidation.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ReceiptListItemBindingImpl extends ReceiptListItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no views found by id alone: every view in the row has a binding
        // expression and is found by its layout tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ReceiptListItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The four slots are 0 root LinearLayout, 1 editText, 2 purchaseDate and 3 totalPrice.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ReceiptListItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the model, registered under id 0.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        this.editText.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.purchaseDate.setTag(null);
        this.totalPrice.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x10, so this single bit forces all three
                // texts and the font to be reapplied.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only id 45 is accepted. Other ids return false, and a model of the wrong type makes the
        // cast throw.
        boolean variableSet = true;
        // 45: id of the viewModel variable
        if (45 == variableId) {
            setViewModel((com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemViewModel ViewModel) {
        // Uses local field id 0 here, whereas in the screen bindings id 0 belongs to the included
        // header.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemViewModel ViewModel, int fieldId) {
        // Field id 0 means every property changed, so it sets the same bit as replacing the model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 54) {
            // store name changed
            synchronized(this) {
                    // Example: field 54 sets 0x2. Of the masks 0x13, 0x15 and 0x19, only 0x13
                    // contains 0x2, so only the store name is re-read and written to editText.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 38) {
            // purchase date changed
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 40) {
            // total price changed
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
            // Takes the snapshot and clears the flags under the lock, so a change reported during
            // the pass is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelStoreName = null;
        java.lang.String viewModelTotalPrice = null;
        java.lang.String viewModelPurchaseDate = null;
        com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemViewModel viewModel = mViewModel;

        // 0x1f covers every bit. With a null model all three strings stay null and each TextView
        // receives null text.
        if ((dirtyFlags & 0x1fL) != 0) {
                if ((dirtyFlags & 0x13L) != 0 && viewModel != null) {
                    // read viewModel.storeName
                    viewModelStoreName = viewModel.getStoreName();
                }
                // 0x19 is 0x10 | 0x8 | 0x1: full invalidation, a total-price change or a new
                // model.
                if ((dirtyFlags & 0x19L) != 0 && viewModel != null) {
                    // read viewModel.totalPrice
                    viewModelTotalPrice = viewModel.getTotalPrice();
                }
                if ((dirtyFlags & 0x15L) != 0 && viewModel != null) {
                    // read viewModel.purchaseDate
                    viewModelPurchaseDate = viewModel.getPurchaseDate();
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.editText, viewModelStoreName);
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // The font does not depend on the model, so it is applied only on full invalidation.
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.editText, "font_regular");
        }
        if ((dirtyFlags & 0x15L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseDate, viewModelPurchaseDate);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalPrice, viewModelTotalPrice);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
