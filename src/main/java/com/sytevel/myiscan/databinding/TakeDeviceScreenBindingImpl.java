/*
 * Drives the take-device screen from a TakeDeviceScreenViewModel: a message in the TextView and a
 * visibility value for each of two ImageViews. The model's callbacks and setViewModel set bits in
 * mDirtyFlags, and invalidateAll sets 0x8. executeBindings takes and clears the mask and updates
 * only the views whose masks match: 0x9 for the message, 0xb for the first image and 0xd for the
 * second.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.gui.takedevicescreen.TakeDeviceScreenViewModel;

/**
 * Binds the take device screen: the message and the two views the view model alternates
 * (visibilityViewOne, property 4, and visibilityViewTwo, property 67).
 */
public class TakeDeviceScreenBindingImpl extends TakeDeviceScreenBinding  {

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
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.ImageView mboundView3;

    public TakeDeviceScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four views map in index order: the root LinearLayout, the message TextView, then the two
        // ImageViews.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TakeDeviceScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: 0 the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in all three masks, so the next pass rewrites the message and both
                // visibilities.
                mDirtyFlags = 0x8L;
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
        // Only id 45 is accepted, the id that setViewModel announces; other ids return false.
        if (45 == variableId) {
            setViewModel((TakeDeviceScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TakeDeviceScreenViewModel ViewModel) {
        // The new model becomes observed local field 0, so its property callbacks reach
        // onFieldChange.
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
                return onChangeViewModel((TakeDeviceScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TakeDeviceScreenViewModel ViewModel, int fieldId) {
        // BR._all sets 0x1, which is in every mask; field id 4 sets 0x2 and field id 67 sets 0x4.
        // Example: a change with id 67 leaves 0x4, and both 0x4 & 0x9 and 0x4 & 0xb are 0, so only
        // the second image's visibility is reset.
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 4) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The locked snapshot-and-clear keeps bits set during the pass for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TakeDeviceScreenViewModel viewModel = mViewModel;
        java.lang.String viewModelMessage = null;
        // These defaults are used when the model is null: the message stays null and both
        // visibilities are 0, which is View.VISIBLE, so clearing the model shows both images.
        int viewModelVisibilityViewOne = 0;
        int viewModelVisibilityViewTwo = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // The message has no property bit of its own. It is refreshed only by a new or
            // whole-model change (0x1) or by a full refresh (0x8).
            if ((dirtyFlags & 0x9L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.getMessage();
                    }
            }
            if ((dirtyFlags & 0xbL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.visibilityViewOne
                        viewModelVisibilityViewOne = viewModel.getVisibilityViewOne();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.visibilityViewTwo
                        viewModelVisibilityViewTwo = viewModel.getVisibilityViewTwo();
                    }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView1, viewModelMessage);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // The model supplies the raw value passed to View.setVisibility.
            this.mboundView2.setVisibility(viewModelVisibilityViewOne);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.mboundView3.setVisibility(viewModelVisibilityViewTwo);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.visibilityViewOne
        flag 2 (0x4L): viewModel.visibilityViewTwo
        flag 3 (0x8L): null
    flag mapping end*/
}
