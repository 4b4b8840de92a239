/*
 * Binds one expanded cart-item row layout to a CartItemViewModel. setViewModel, or a property
 * change reported by the registered view model, sets bits in mDirtyFlags and schedules a rebind.
 * executeBindings then snapshots and clears those bits, reads only the view-model getters whose
 * bits are set, and pushes the values into the cached views. Bit 0x40 marks a full refresh; it is
 * the only bit the constructor and invalidateAll set, and it is the only case that applies fonts.
 * Clicks go through four reusable listener objects, each forwarding to one view-model method.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevel.myiscan.R;

public class CartItemViewExpandedBindingImpl extends CartItemViewExpandedBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // ll_content has an id but no binding expression, so mapping it to slot 9 is what makes
        // mapBindings place it in bindings[9] for the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_content, 9);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final ImageButton mboundView4;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final ImageButton mboundView6;
    @NonNull
    private final CheckBox mboundView7;
    // variables
    private OnClickListenerImpl mViewModelOnAddButtonPressedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnCheckBoxClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnExpandClickedAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mViewModelOnRemoveButtonPressedAndroidViewViewOnClickListener;

    public CartItemViewExpandedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree into 10 slots, index 0 for the root through 9 for
        // ll_content.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private CartItemViewExpandedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable local fields, which is only the view model (registered
        // as local field 0 in setViewModel); slots 1, 9 and 8 become ivItem, the ll_content view
        // and llExpand.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[8]
            );
        // Each bound view's tag is cleared once the view has been located, so the layout's binding
        // markers do not stay on the views.
        this.ivItem.setTag(null);
        this.llExpand.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.ImageButton) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.ImageButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.CheckBox) bindings[7];
        this.mboundView7.setTag(null);
        // Links the root view to this binding so later lookups from the root return this instance.
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings pass applies fonts and every
        // view-model value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x40 alone already makes every block in
                // executeBindings run.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own bits are checked, since this layout has no contained
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, telling the caller that the variable does not belong to this
        // layout.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.cartscreen.CartItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.cartscreen.CartItemViewModel ViewModel) {
        // Registering on local field 0 replaces any observer on the previous view model, so only
        // the current model's changes reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 is in every mask in executeBindings except the font block, so a new view
            // model refreshes the image, the texts, the checkbox and the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.sytevel.myiscan.gui.cartscreen.CartItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.cartscreen.CartItemViewModel ViewModel, int fieldId) {
        // fieldId 0 is the change-everything notification and is handled like a new view model;
        // returning true asks for a rebind, while unlisted ids return false and leave the views
        // alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    // Bit 0x2 is only in mask 0x43, so this change reloads just the image.
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 60) {
            synchronized(this) {
                    // Bit 0x4 is in masks 0x4d and 0x45, so both the combined amount-description
                    // text and the amount text refresh.
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 43) {
            synchronized(this) {
                    // Bit 0x8 is only in 0x4d; the amount is still read again there, because both
                    // getters share that block.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 40) {
            synchronized(this) {
                    // Bit 0x10 is only in mask 0x51, so only the total-price text refreshes.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 35) {
            synchronized(this) {
                    // Bit 0x20 is only in mask 0x61, so only the checkbox state refreshes.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing under one lock means changes that arrive mid-pass set fresh
            // bits and are picked up by a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelEnableRemoveButton = false;
        java.lang.String amountViewModelDescription = null;
        boolean viewModelFavorite = false;
        // A local copy keeps the whole pass on one view model even if setViewModel runs meanwhile.
        com.sytevel.myiscan.gui.cartscreen.CartItemViewModel viewModel = mViewModel;
        boolean viewModelEnableAddButton = false;
        java.lang.String amountViewModelAmount = null;
        java.lang.String viewModelDescription = null;
        android.text.Spannable viewModelTotalPrice = null;
        int viewModelVisibleAddButton = 0;
        java.lang.String viewModelImageUrl = null;
        OnClickListenerImpl viewModelOnAddButtonPressedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 viewModelOnCheckBoxClickedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl2 viewModelOnExpandClickedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl3 viewModelOnRemoveButtonPressedAndroidViewViewOnClickListener = null;

        // 0x7f covers all seven bits, so the getters are skipped entirely when nothing is dirty.
        if ((dirtyFlags & 0x7fL) != 0) {


            // 0x41 means that listeners and button states refresh only for a new view model or a
            // full refresh, never for a single property notification.
            if ((dirtyFlags & 0x41L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::visibleAddButton
                        viewModelVisibleAddButton = viewModel.visibleAddButton();
                        // Each listener field is created on first use and then reused; setValue
                        // points it at the current view model.
                        viewModelOnAddButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnAddButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnAddButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnAddButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.enableRemoveButton()
                        viewModelEnableRemoveButton = viewModel.enableRemoveButton();
                        viewModelOnCheckBoxClickedAndroidViewViewOnClickListener = (((mViewModelOnCheckBoxClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnCheckBoxClickedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnCheckBoxClickedAndroidViewViewOnClickListener).setValue(viewModel));
                        viewModelOnExpandClickedAndroidViewViewOnClickListener = (((mViewModelOnExpandClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnExpandClickedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnExpandClickedAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.enableAddButton()
                        viewModelEnableAddButton = viewModel.enableAddButton();
                        viewModelOnRemoveButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnRemoveButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnRemoveButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mViewModelOnRemoveButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::imageUrl
                        viewModelImageUrl = viewModel.getImageUrl();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (viewModel != null) {
                        // read viewModel::totalPrice
                        viewModelTotalPrice = viewModel.getTotalPrice();
                    }
            }
            // 0x4d is 0x40|0x8|0x4|0x1; for example, an amount of "2" and a description of "Milk"
            // give "2 Milk".
            if ((dirtyFlags & 0x4dL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDescription()
                        viewModelDescription = viewModel.getDescription();
                        // read viewModel.getAmount()
                        amountViewModelAmount = viewModel.getAmount();
                    }


                    // read (viewModel.getAmount()) + (" ")
                    amountViewModelDescription = (amountViewModelAmount) + (" ");
                    // read ((viewModel.getAmount()) + (" ")) + (viewModel.getDescription())
                    amountViewModelDescription = amountViewModelDescription + viewModelDescription;
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isFavorite()
                        viewModelFavorite = viewModel.isFavorite();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x43L) != 0) {

            // When there is no view model, the URL passed here stays null.
            ViewModel.loadImageEmptyIfNotFound(this.ivItem, viewModelImageUrl);
        }
        if ((dirtyFlags & 0x41L) != 0) {

            this.llExpand.setOnClickListener(viewModelOnExpandClickedAndroidViewViewOnClickListener);
            this.mboundView4.setEnabled(viewModelEnableRemoveButton);
            this.mboundView4.setOnClickListener(viewModelOnRemoveButtonPressedAndroidViewViewOnClickListener);
            this.mboundView6.setEnabled(viewModelEnableAddButton);
            this.mboundView6.setOnClickListener(viewModelOnAddButtonPressedAndroidViewViewOnClickListener);
            // Without a view model the value stays 0, which is View.VISIBLE.
            this.mboundView6.setVisibility(viewModelVisibleAddButton);
            this.mboundView7.setOnClickListener(viewModelOnCheckBoxClickedAndroidViewViewOnClickListener);
        }
        if ((dirtyFlags & 0x4dL) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, amountViewModelDescription);
        }
        // Fonts are set only on a full refresh, that is, at construction and after invalidateAll;
        // swapping the view model does not apply them again.
        if ((dirtyFlags & 0x40L) != 0) {

            ViewModel.setFont(this.mboundView2, "font_medium");
            ViewModel.setFont(this.mboundView3, "font_regular");
            ViewModel.setFont(this.mboundView5, "font_regular");
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView3, viewModelTotalPrice);
        }
        // 0x45 is narrower than 0x4d, so a description-only change leaves this amount text
        // untouched even though the amount was read.
        if ((dirtyFlags & 0x45L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView5, amountViewModelAmount);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The library adapter only calls setChecked when the state differs, so an unchanged
            // favorite does not fire the checkbox's change listeners.
            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.mboundView7, viewModelFavorite);
        }
    }
    // Listener Stub Implementations
    // callback impls
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.cartscreen.CartItemViewModel value;
        /**
         * Returns null for a null view model, so the view gets no listener; otherwise it returns
         * this, so the result can go straight into setOnClickListener.
         */
        public OnClickListenerImpl2 setValue(com.sytevel.myiscan.gui.cartscreen.CartItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards taps on llExpand to the view model's expand handler.
            this.value.onExpandClicked(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.cartscreen.CartItemViewModel value;
        public OnClickListenerImpl1 setValue(com.sytevel.myiscan.gui.cartscreen.CartItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards taps on the checkbox (mboundView7) to the view model.
            this.value.onCheckBoxClicked(arg0); 
        }
    }
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.cartscreen.CartItemViewModel value;
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.cartscreen.CartItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards taps on the add button (mboundView6) to the view model.
            this.value.onAddButtonPressed(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.cartscreen.CartItemViewModel value;
        public OnClickListenerImpl3 setValue(com.sytevel.myiscan.gui.cartscreen.CartItemViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards taps on the remove button (mboundView4) to the view model.
            this.value.onRemoveButtonPressed(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.imageUrl
        flag 2 (0x4L): viewModel.amount
        flag 3 (0x8L): viewModel.description
        flag 4 (0x10L): viewModel.totalPrice
        flag 5 (0x20L): viewModel.favorite
        flag 6 (0x40L): invalidate all
    flag mapping end*/
}
