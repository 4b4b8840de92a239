/*
 * Feeds a SupportAlertScreenViewModel into the included header: the model itself becomes the
 * header's listener, and its header text becomes the header's title. Local field 0 is the header
 * binding and field 1 is the model. Their callbacks and setViewModel set bits in mDirtyFlags, and
 * executeBindings takes the mask, pushes only what the bits call for and then always runs the
 * header's own pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also act
 * on the header, so the pair behaves as one binding.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.supportalertscreen.SupportAlertScreenViewModel;

/**
 * Binds the support alert screen: the included header's title and listener, from a
 * SupportAlertScreenViewModel.
 */
public class SupportAlertScreenBindingImpl extends SupportAlertScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Two slots in the bindings array. The header layout, included under the root at index 0
        // and named header, is bound into slot 1, which the constructor casts to HeaderBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {R.layout.header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public SupportAlertScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private SupportAlertScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observed fields: 0 the header binding, 1 the view model.
        super(bindingComponent, root, 2
            , (HeaderBinding) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in both masks 0xe and 0xa, so the next pass resets the listener and the
                // title. The header is invalidated as well because its own bindings are tracked
                // separately.
                mDirtyFlags = 0x8L;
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
        // Work waiting only in the header still counts as pending for this binding.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((SupportAlertScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable SupportAlertScreenViewModel ViewModel) {
        // The model is local field 1; field 0 is kept for the header.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passed on so the header gets the same lifecycle owner as this screen.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((SupportAlertScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(SupportAlertScreenViewModel ViewModel, int fieldId) {
        // BR._all sets 0x2, which refreshes both listener and title, while field id 1 sets only
        // 0x4, which is in the title mask 0xe but not in the listener mask 0xa. Example: only the
        // header text changes, so 0x4 & 0xa is 0 and setHeaderListener is skipped.
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 1) {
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SupportAlertScreenViewModel viewModel = mViewModel;
        java.lang.String viewModelHeaderText = null;

        if ((dirtyFlags & 0xeL) != 0) {
                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The model itself is the listener, so it is reset only when the model is replaced or
            // a full refresh is requested.
            this.header.setHeaderListener(viewModel);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.header.setTitle(viewModelHeaderText);
        }
        // Runs the header's pending bindings in this same pass, so the title and listener just set
        // reach its views now.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.headerText
        flag 3 (0x8L): null
    flag mapping end*/
}
