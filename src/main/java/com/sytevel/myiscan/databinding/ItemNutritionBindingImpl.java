/*
 * Writes an ItemDetailScreenViewModel's nutrition text into a text view inside a scroll view and
 * gives it the regular font. Two dirty bits drive it: 0x1 for a new view model or a whole-object
 * change from it, and 0x2 from invalidateAll. executeBindings takes and clears the bits, sets the
 * text when either bit is set, and sets the font only on 0x2.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemNutritionBindingImpl extends ItemNutritionBinding  {

    /**
     * With no includes or id-only views, mapBindings fills just two slots: 0 for the scroll view
     * and 1 for the text view.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;

    public ItemNutritionBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemNutritionBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A single local field slot, slot 0, observes the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Starts fully dirty so the first pass sets both the text and the font.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is inside both masks, so it rewrites the text and the font.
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
        // 45 is the viewModel variable id, the same id ItemDetailScreenBindingImpl accepts; other
        // ids return false.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel ViewModel) {
        // Slot 0 here, unlike slot 1 in the item detail binding, because this layout observes
        // nothing else.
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
                return onChangeViewModel((com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel ViewModel, int fieldId) {
        // Only field id 0 leads to a rebind; any other property change is ignored, so nutrition is
        // reread only on a whole-object notification or a new view model.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetNutrition = null;
        com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel viewModel = mViewModel;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null view model leaves the text null, which clears the view.
                if (viewModel != null) {
                    // read viewModel.nutrition
                    viewModelGetNutrition = viewModel.getNutrition();
                }


        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelGetNutrition);
        }
        // The font is set only on full invalidation; a new view model (0x1) leaves it alone.
        if ((dirtyFlags & 0x2L) != 0) {

            ViewModel.setFont(this.mboundView1, "font_regular");
        }
    }
    // dirty flag
    private  long mDirtyFlags = -0x1L;
}
