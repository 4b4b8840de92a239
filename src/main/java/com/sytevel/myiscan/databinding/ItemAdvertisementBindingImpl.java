/*
 * Feeds an ItemDetailScreenViewModel into one GridView under a LinearLayout root: the model's
 * advertisement adapter becomes the grid's adapter, and its item click listener goes onto the
 * grid. setViewModel and observed property changes set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and refreshes only what the
 * bits cover. Bit 0x1 marks a replaced model, 0x2 a changed adapter property and 0x4 a full
 * refresh.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel;

public class ItemAdvertisementBindingImpl extends ItemAdvertisementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.GridView mboundView1;

    public ItemAdvertisementBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the array for the two tagged views, root at index 0 and the grid at
        // index 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemAdvertisementBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local observable field is reserved, slot 0, which setViewModel fills with the model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Tags that mapBindings used to locate the views are cleared once the references are held.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.GridView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Schedules the first binding pass so the grid gets its adapter even before a model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x4 alone already matches every mask in
                // executeBindings.
                mDirtyFlags = 0x4L;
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
        // Registers the model in observed slot 0, replacing any earlier one, so its property
        // notifications arrive at onFieldChange.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its viewModel variable changed.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other slot returns false, meaning no rebind.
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
        // 51: advertisement adapter changed
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and zeroed under the same lock the setters use, so a change that
            // arrives during the pass marks a new pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ItemDetailScreenViewModel viewModel = mViewModel;
        android.widget.BaseAdapter viewModelAdvertisementAdapter = null;
        android.widget.AdapterView.OnItemClickListener viewModelOnAdvertisementItemClickListener = null;

        // 0x7 covers all three bits, so the adapter is read again on any change.
        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.advertisementAdapter
                    viewModelAdvertisementAdapter = viewModel.getAdvertisementAdapter();
                }
                // The listener is re-read only for a new model or a full refresh (0x5), not for an
                // adapter-only change.
                if ((dirtyFlags & 0x5L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.onAdvertisementItemClickListener
                        viewModelOnAdvertisementItemClickListener = viewModel.onAdvertisementItemClickListener;
                    }
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null model the listener passed here is null.
            com.sytevel.myiscan.databinding.ViewModel.bindItemClickListener(this.mboundView1, viewModelOnAdvertisementItemClickListener);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // A null model leaves viewModelAdvertisementAdapter null, so the grid's adapter is
            // cleared.
            this.mboundView1.setAdapter(viewModelAdvertisementAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): advertisementAdapter
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
