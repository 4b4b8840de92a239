/*
 * Concrete binding for guide_screen that pushes a GuideScreenViewModel into its views. Setters and
 * observed model changes set bits in mDirtyFlags and call requestRebind. executeBindings later
 * takes and clears those bits under the lock and applies only what they select. Bit 0x1 marks a
 * changed model and bit 0x2 a full invalidation. Either bit updates the button's click listener
 * and text and the pager setup, while the bold font is applied only on full invalidation.
 */
package com.sytevel.myiscan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.R;

public class GuideScreenBindingImpl extends GuideScreenBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The tab layout is found by its id and put in slot 3 of the bindings array; the other
        // slots are filled from the views' binding tags.
        sViewsWithIds.put(R.id.tablayout, 3);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mContinueClickListener;

    public GuideScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root RelativeLayout at 0, the view pager at 1, the continue button at 2
        // and the tab layout at 3, as the private constructor casts them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GuideScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[2]
            , (android.support.design.widget.TabLayout) bindings[3]
            , (android.support.v4.view.ViewPager) bindings[1]
            );
        this.btContinue.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.viewpager.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x2, so the first pass runs both
        // the model block and the font block.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Only variable id 45 belongs to this layout; any other id returns false and leaves
            // the binding unchanged.
            if (45 == variableId) {
                setViewModel((com.sytevel.common.guidescreen.GuideScreenViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.common.guidescreen.GuideScreenViewModel ViewModel) {
        // Registers the model as observed field 0, so its property notifications reach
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
                return onChangeViewModel((com.sytevel.common.guidescreen.GuideScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.common.guidescreen.GuideScreenViewModel ViewModel, int fieldId) {
        // Only a notification with field id 0 marks the model dirty; other field ids return false
        // and schedule no rebind.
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
            // Copying and clearing the flags under the lock means a change made while the views
            // update sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelContinueButtonTitle = null;
        com.sytevel.common.guidescreen.GuideScreenViewModel viewModel = mViewModel;
        android.support.v4.app.FragmentStatePagerAdapter viewModelGuideAdapter = null;
        android.view.View.OnClickListener viewModelOnContinueButtonPressedViewAndroidViewViewOnClickListener = null;
        java.lang.String viewModelSetFontFONT_BOLDBtContinue = null;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null model the title, adapter and listener stay null, so the button gets
                // null text and no listener, and the pager gets a null adapter.
                if (viewModel != null) {
                    // read viewModel.continueButtonTitle
                    viewModelContinueButtonTitle = viewModel.getContinueButtonTitle();
                    // read viewModel::onContinueButtonPressed
                    viewModelOnContinueButtonPressedViewAndroidViewViewOnClickListener = (((mContinueClickListener == null) ? (mContinueClickListener = new OnClickListenerImpl()) : mContinueClickListener).setValue(viewModel));
                    // read viewModel.guideAdapter
                    viewModelGuideAdapter = viewModel.getGuideAdapter();
                }

                // read ViewModel.setFont(btContinue, "font_bold")
                viewModelSetFontFONT_BOLDBtContinue = "font_bold";
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Example: after setViewModel alone the flags are 0x1, so this block runs but the font
            // block below does not.
            this.btContinue.setOnClickListener(viewModelOnContinueButtonPressedViewAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.btContinue, viewModelContinueButtonTitle);
            ViewModel.bindViewPager(this.viewpager, viewModelGuideAdapter, this.tablayout, 0);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            ViewModel.setFont(this.btContinue, viewModelSetFontFONT_BOLDBtContinue);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.common.guidescreen.GuideScreenViewModel value;
        public OnClickListenerImpl setValue(com.sytevel.common.guidescreen.GuideScreenViewModel value) {
            this.value = value;
            // Returns null for a null model, so the button is given no listener rather than one
            // whose onClick has no model to call.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onContinueButtonPressed(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
