/*
 * Copies values from an ItemDetailScreenViewModel onto the item_description views: texts for
 * description, prices, discount, quantity and extra info, visibility for the discount and extra
 * info parts, and enabled and visibility state for the add and remove buttons. It also loads an
 * image and sets fonts. Three listener classes forward image, add and remove clicks to the model.
 * setViewModel and whole-object change notices set bits in mDirtyFlags and request a rebind.
 * executeBindings takes and clears the bits, then applies model values on bit 0x1 or 0x2 and fonts
 * on 0x2 only.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel;

public class ItemDescriptionBindingImpl extends ItemDescriptionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_item_name, 13);
        sViewsWithIds.put(R.id.rl_bottom, 14);
        sViewsWithIds.put(R.id.ll_price, 15);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView10;
    @NonNull
    private final android.widget.TextView mboundView11;
    @NonNull
    private final android.widget.TextView mboundView12;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.ScrollView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.ImageButton mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.ImageButton mboundView9;
    // listeners
    private OnClickListenerImpl mViewModelOnRemoveButtonPressedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mViewModelOnAddButtonPressedAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mViewModelOnImageItemPressedAndroidViewViewOnClickListener;

    public ItemDescriptionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the array size that covers slots 0 to 15, the tagged views plus the three id-only
        // ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemDescriptionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field is reserved for the model. The slots handed to the parent are,
        // in order: 1 for ivItem, 13, 15, 14, and 4 for tvExtraInfo.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.TextView) bindings[4]
            );
        // Tags that mapBindings used to find the views are cleared now that references are kept.
        this.ivItem.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (android.widget.TextView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (android.widget.ScrollView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.ImageButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.ImageButton) bindings[9];
        this.mboundView9.setTag(null);
        this.tvExtraInfo.setTag(null);
        setRootTag(root);
        // Queues the first pass. Its 0x2 flag makes that pass set the fonts and the model-based
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 alone is a full refresh, since it matches both the 0x3 mask and the font
                // mask.
                mDirtyFlags = 0x2L;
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
        // 45: id of the viewModel variable
        if (45 == variableId) {
            setViewModel((ItemDetailScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ItemDetailScreenViewModel ViewModel) {
        // Registers the model in observed slot 0 so its change notices reach onFieldChange; an
        // earlier model's registration is replaced.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding that its viewModel variable (id 45) changed.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, so any other slot causes no rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((ItemDetailScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(ItemDetailScreenViewModel ViewModel, int fieldId) {
        // 0: whole object changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the lock the setters use, so a change during this
            // pass schedules a new one rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // When the model is null these defaults apply: null texts, null listeners, false for both
        // enabled flags, and 0, which is View.VISIBLE, for each visibility.
        ItemDetailScreenViewModel viewModel = mViewModel;
        java.lang.String viewModelPrice = null;
        java.lang.String viewModelExtraInfo = null;
        java.lang.String viewModelExtraInfoTitle = null;
        java.lang.String viewModelUnitPrice = null;
        android.text.Spannable viewModelOldPrice = null;
        java.lang.String viewModelDiscount = null;
        java.lang.String viewModelQuantity = null;
        java.lang.String viewModelItemDescription = null;
        android.view.View.OnClickListener viewModelOnImageItemPressedAndroidViewViewOnClickListener = null;
        boolean viewModelEnableRemoveButton = false;
        int viewModelExtraInfoVisibility = 0;
        int viewModelVisibleAddButton = 0;
        android.view.View.OnClickListener viewModelOnRemoveButtonPressedAndroidViewViewOnClickListener = null;
        boolean viewModelEnableAddButton = false;
        int viewModelDiscountVisibility = 0;
        java.lang.String viewModelLastAdvertisementImageURL = null;
        android.view.View.OnClickListener viewModelOnAddButtonPressedAndroidViewViewOnClickListener = null;

        // 0x3 is a new model or a full refresh; either one means every model value is read again.
        if ((dirtyFlags & 0x3L) != 0) {



                // The three listener objects are created once and kept in fields, and each pass
                // only points them at the current model through setValue.
                if (viewModel != null) {
                    // read viewModel.getPrice()
                    viewModelPrice = viewModel.getPrice();
                    // read viewModel.getExtraInfo()
                    viewModelExtraInfo = viewModel.getExtraInfo();
                    // read viewModel.getExtraInfoTitle()
                    viewModelExtraInfoTitle = viewModel.getExtraInfoTitle();
                    // read viewModel.getUnitPrice()
                    viewModelUnitPrice = viewModel.getUnitPrice();
                    // read viewModel.getOldPrice()
                    viewModelOldPrice = viewModel.getOldPrice();
                    // read viewModel.getDiscount()
                    viewModelDiscount = viewModel.getDiscount();
                    // read viewModel.getQuantity()
                    viewModelQuantity = viewModel.getQuantity();
                    // read viewModel.getItemDescription()
                    viewModelItemDescription = viewModel.getItemDescription();
                    // read viewModel::onImageItemPressed
                    viewModelOnImageItemPressedAndroidViewViewOnClickListener = (((mViewModelOnImageItemPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnImageItemPressedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mViewModelOnImageItemPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.enableRemoveButton()
                    viewModelEnableRemoveButton = viewModel.enableRemoveButton();
                    // read viewModel::onRemoveButtonPressed
                    viewModelOnRemoveButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnRemoveButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnRemoveButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnRemoveButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.getExtraInfoVisibility()
                    viewModelExtraInfoVisibility = viewModel.getExtraInfoVisibility();
                    // read viewModel.visibleAddButton()
                    viewModelVisibleAddButton = viewModel.visibleAddButton();
                    // read viewModel::onAddButtonPressed
                    viewModelOnAddButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnAddButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnAddButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mViewModelOnAddButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                    // read viewModel.enableAddButton()
                    viewModelEnableAddButton = viewModel.enableAddButton();
                    // read viewModel.getDiscountVisibility()
                    viewModelDiscountVisibility = viewModel.getDiscountVisibility();
                    // read viewModel.getLastAdvertisementImageURL()
                    viewModelLastAdvertisementImageURL = viewModel.getLastAdvertisementImageURL();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // ViewModel.loadImageHideIfNotFound gets ivItem and the model's last advertisement
            // image URL, which is null when there is no model.
            com.sytevel.myiscan.databinding.ViewModel.loadImageHideIfNotFound(this.ivItem, viewModelLastAdvertisementImageURL);
            this.ivItem.setOnClickListener(viewModelOnImageItemPressedAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView10, viewModelOldPrice);
            // The old price and the discount text share one visibility value, so they show and
            // hide together.
            this.mboundView10.setVisibility(viewModelDiscountVisibility);
            TextViewBindingAdapter.setText(this.mboundView11, viewModelPrice);
            TextViewBindingAdapter.setText(this.mboundView12, viewModelDiscount);
            this.mboundView12.setVisibility(viewModelDiscountVisibility);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelItemDescription);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelUnitPrice);
            // The extra info scroll area and its title tvExtraInfo also share one visibility
            // value.
            this.mboundView5.setVisibility(viewModelExtraInfoVisibility);
            TextViewBindingAdapter.setText(this.mboundView6, viewModelExtraInfo);
            // Remove button: enabled state and listener. The add button below also takes a
            // visibility value.
            this.mboundView7.setEnabled(viewModelEnableRemoveButton);
            this.mboundView7.setOnClickListener(viewModelOnRemoveButtonPressedAndroidViewViewOnClickListener);
            TextViewBindingAdapter.setText(this.mboundView8, viewModelQuantity);
            this.mboundView9.setEnabled(viewModelEnableAddButton);
            this.mboundView9.setOnClickListener(viewModelOnAddButtonPressedAndroidViewViewOnClickListener);
            this.mboundView9.setVisibility(viewModelVisibleAddButton);
            TextViewBindingAdapter.setText(this.tvExtraInfo, viewModelExtraInfoTitle);
            this.tvExtraInfo.setVisibility(viewModelExtraInfoVisibility);
        }
        // Fonts are set only on a full refresh. Example: the first pass carries 0x2 and sets
        // fonts, while a later setViewModel sets only 0x1, and 0x1 & 0x2 is 0, so fonts are not
        // set again.
        if ((dirtyFlags & 0x2L) != 0) {
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView10, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView11, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView12, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView2, "font_bold");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView3, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView6, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView8, "font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.tvExtraInfo, "font_bold");
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Model that receives the click; set on each pass that reads the model.
         */
        private ItemDetailScreenViewModel value;
        /**
         * Returns null for a null model, so the view gets no listener instead of one with no model
         * behind it.
         */
        public OnClickListenerImpl setValue(ItemDetailScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // The clicked view is passed on unchanged.
            this.value.onRemoveButtonPressed(arg0); 
        }
    }
    /**
     * Same pattern as the remove listener, but clicks go to onAddButtonPressed.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ItemDetailScreenViewModel value;
        public OnClickListenerImpl1 setValue(ItemDetailScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onAddButtonPressed(arg0); 
        }
    }
    /**
     * Same pattern, but used for the item image; clicks go to onImageItemPressed.
     */
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private ItemDetailScreenViewModel value;
        public OnClickListenerImpl2 setValue(ItemDetailScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onImageItemPressed(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): invalidate all
    flag mapping end*/
}
