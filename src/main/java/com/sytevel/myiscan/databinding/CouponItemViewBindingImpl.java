/*
 * Keeps one coupon grid cell in step with a CouponItemViewModel: the root's visibility, an image
 * loaded from a URL, the title and the subtitle. setViewModel and each observed property change
 * set a bit in mDirtyFlags. executeBindings copies and clears these bits and rereads and sets only
 * the values whose mask matches. A new model (0x1) or full invalidation (0x20) refreshes all four
 * values.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevel.myiscan.gui.couponscreen.CouponItemViewModel;

/**
 * Binds one coupon grid cell: the cell's visibility, its image, title and subtitle.
 */
public class CouponItemViewBindingImpl extends CouponItemViewBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no includes and no id-only views, so mapBindings fills only the four
        // bound views.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;

    public CouponItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 0 to 3 are the root LinearLayout, the image, the title and the subtitle text
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private CouponItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, for the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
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
                // 0x20 is the full-invalidation bit, present in every mask of executeBindings, so
                // the first pass fills all four views.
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
        // Variable id 30 is the one setViewModel notifies on; any other id is refused with false.
        if (30 == variableId) {
            setViewModel((CouponItemViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable CouponItemViewModel ViewModel) {
        // Observed local field 0 moves to the new model, whose property changes then arrive in
        // onChangeViewModel.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((CouponItemViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(CouponItemViewModel ViewModel, int fieldId) {
        // Field 0 is handled like a new model and sets 0x1, which every mask contains.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 21) {
            // Property 21 sets 0x2 (visibility), 49 sets 0x4 (imageURL), 46 sets 0x8 (title) and 8
            // sets 0x10 (subTitle), per the flag map; any other property returns false and
            // schedules nothing.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 46) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 8) {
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
            dirtyFlags = mDirtyFlags;
            // Clearing under the lock means a change that arrives during this pass is kept for the
            // next one.
            mDirtyFlags = 0;
        }
        CouponItemViewModel viewModel = mViewModel;
        int viewModelVisibility = 0;
        String viewModelImageURL = null;
        String viewModelTitle = null;
        String viewModelSubTitle = null;

        // 0x3f is every bit, 0x1 to 0x20, so the reads are skipped only when nothing is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Each mask is the full-invalidation bit, the new-model bit and one property bit.
            // Example: a title change sets 0x8; 0x8 & 0x29 is nonzero, while 0x23, 0x25 and 0x31
            // all miss it, so only the title text is set again.
            if ((dirtyFlags & 0x23L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.visibility
                        viewModelVisibility = viewModel.getVisibility();
                    }
            }
            if ((dirtyFlags & 0x25L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.imageURL
                        viewModelImageURL = viewModel.getImageURL();
                    }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.getTitle();
                    }
            }
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.subTitle
                        viewModelSubTitle = viewModel.getSubTitle();
                    }
            }
        }
        if ((dirtyFlags & 0x23L) != 0) {

            this.mboundView0.setVisibility(viewModelVisibility);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // ViewModel.loadImage receives the image view and the URL, which is null when there is
            // no model.
            ViewModel.loadImage(this.mboundView1, viewModelImageURL);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            TextViewBindingAdapter.setText(this.mboundView2, viewModelTitle);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // A null subtitle from a missing model clears the text view.
            TextViewBindingAdapter.setText(this.mboundView3, viewModelSubTitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.visibility
        flag 2 (0x4L): viewModel.imageURL
        flag 3 (0x8L): viewModel.title
        flag 4 (0x10L): viewModel.subTitle
        flag 5 (0x20L): null
    flag mapping end*/
}
