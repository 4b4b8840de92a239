/*
 * Binds a CartItemViewModel to a cart row: the image URL to ivItem, "amount description" to one
 * TextView, the total price to another, and the model's onExpandClicked to a click on llExpand.
 * Setting the model, or a property notification, ORs a bit into mDirtyFlags and requests a rebind.
 * executeBindings takes and clears those bits under the lock and re-reads only the getters whose
 * mask matches. Bit 0x20, set only by invalidateAll, also applies the two fonts once.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.cartscreen.CartItemViewModel;

public class CartItemViewBindingImpl extends CartItemViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // ll_content is mapped to slot 5 by id only, so it is found for the base-class field but
        // gets no binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    // listeners
    private OnClickListenerImpl mViewModelOnExpandClickedAndroidViewViewOnClickListener;

    public CartItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 is the root, 1 the image, 2 and 3 the texts, 4 the expand container and 5
        // the content container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private CartItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, 0, for the view model.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[4]
            );
        this.ivItem.setTag(null);
        this.llExpand.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 is contained in every mask in executeBindings (0x21, 0x23, 0x2d, 0x31), so
                // a full invalidation refreshes every view.
                mDirtyFlags = 0x20L;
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
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((CartItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CartItemViewModel ViewModel) {
        // Re-registers the property observer on the new model so its notifications reach
        // onChangeViewModel.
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
                return onChangeViewModel((CartItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CartItemViewModel ViewModel, int fieldId) {
        // Id 0 counts as a whole-model change (0x1). Id 50 sets 0x2 (image, mask 0x23). Ids 60 and
        // 43 set 0x4 and 0x8, which both feed the combined text (mask 0x2d). Id 40 sets 0x10
        // (price, mask 0x31). Any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 40) {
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
        synchronized(this) {
            // Copying and clearing under the lock keeps a notification that arrives mid-pass from
            // being lost; it sets new bits and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CartItemViewModel viewModel = mViewModel;
        String viewModelImageUrl = null;
        OnClickListenerImpl viewModelOnExpandClickedAndroidViewViewBinding = null;
        String viewModelDescription = null;
        String viewModelAmount = null;
        String stringValueOfViewModelAmountViewModelDescription = null;
        Spannable viewModelTotalPrice = null;

        if ((dirtyFlags & 0x21L) != 0) {



                    // With no model the listener local stays null, and llExpand gets a null click
                    // listener below, which clears any earlier one.
                    if (viewModel != null) {
                        // The listener object is created once and reused; setValue only swaps the
                        // model it forwards to.
                        viewModelOnExpandClickedAndroidViewViewBinding = (((mViewModelOnExpandClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnExpandClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnExpandClickedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
        }
        if ((dirtyFlags & 0x23L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                    }
        }
        if ((dirtyFlags & 0x31L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.totalPrice
                        viewModelTotalPrice = viewModel.getTotalPrice();
                    }
        }
        if ((dirtyFlags & 0x2dL) != 0) {



                    // Example: after a notification with id 60, only 0x4 is set, and only mask
                    // 0x2d matches it. Amount "2" and description "Milk" are read again, and the
                    // text becomes "2 Milk".
                    if (viewModel != null) {
                        // read viewModel.description
                        viewModelDescription = viewModel.getDescription();
                        // read viewModel.amount
                        viewModelAmount = viewModel.getAmount();
                    }

                        // read (viewModel.amount) + (" ")
                        stringValueOfViewModelAmountViewModelDescription = (viewModelAmount) + (" ");


                        // read ((viewModel.amount) + (" ")) + (viewModel.description)
                        stringValueOfViewModelAmountViewModelDescription = (stringValueOfViewModelAmountViewModelDescription) + (viewModelDescription);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            ViewModel.loadImageEmptyIfNotFound(this.ivItem, viewModelImageUrl);
        }
        if ((dirtyFlags & 0x21L) != 0) {

            this.llExpand.setOnClickListener(viewModelOnExpandClickedAndroidViewViewBinding);
        }
        if ((dirtyFlags & 0x2dL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, stringValueOfViewModelAmountViewModelDescription);
        }
        // Fonts do not depend on the model, so they are set only on the invalidateAll pass.
        if ((dirtyFlags & 0x20L) != 0) {

            ViewModel.setFont(this.mboundView2, "font_medium");
            ViewModel.setFont(this.mboundView3, "font_regular");
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, viewModelTotalPrice);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private CartItemViewModel value;
        public OnClickListenerImpl setValue(CartItemViewModel value) {
            this.value = value;
            // Returning null for a null model hands setOnClickListener a null listener instead of
            // one with no model to forward to.
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            // Forwards the clicked view to the model last set through setValue.
            this.value.onExpandClicked(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.imageUrl
        flag 2 (0x4L), flag 3 (0x8L): viewModel.amount, viewModel.description
        flag 4 (0x10L): viewModel.totalPrice
        flag 5 (0x20L): null
    flag mapping end*/
}
