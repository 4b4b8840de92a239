/*
 * Connects a CouponScreenViewModel to the coupon screen: a drawer root holding an included header,
 * navigation bar and side navigation, plus a grid, a progress bar, an empty-list text and a scan
 * button. Setting the view model, or a property change reported by it, sets bits in mDirtyFlags
 * and requests a rebind. executeBindings then takes a copy of the mask and clears it. It calls
 * only the getters whose bits are set and pushes the values into the views and the included
 * bindings. Invalidation, the pending-binding check and the lifecycle owner are forwarded to all
 * three included bindings, so they stay in step with this one.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class CouponScreenBindingImpl extends CouponScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are nine slots, matching the array that mapBindings fills. Root index 0 includes
        // side_navigation into slot 8, and index 1 includes header and main_navigation_bar into
        // slots 6 and 7. No view is mapped by id alone, so sViewsWithIds stays null.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"side_navigation"},
            new int[] {8},
            new int[] {com.sytevel.myiscan.R.layout.side_navigation});
        sIncludes.setIncludes(1, 
            new String[] {"header", "main_navigation_bar"},
            new int[] {6, 7},
            new int[] {com.sytevel.myiscan.R.layout.header,
                com.sytevel.myiscan.R.layout.main_navigation_bar});
        sViewsWithIds = null;
    }
    @Nullable
    private final com.sytevel.myiscan.databinding.SideNavigationBinding mboundView0;
    @NonNull
    private final android.widget.RelativeLayout mboundView1;
    @NonNull
    private final android.widget.GridView mboundView2;
    @NonNull
    private final android.widget.ProgressBar mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.sytevel.myiscan.widget.FloatingScanButton mboundView5;
    /**
     * One listener instance is reused across rebinds, and only its view-model reference is swapped
     * through setValue.
     */
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;
    /**
     * The all-ones start value is replaced straight away by the constructor's invalidateAll call,
     * which sets 0x200.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CouponScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a nine-element array indexed by binding
        // tag, and the private constructor casts each slot to its view or binding type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CouponScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observable registration slots, matching onFieldChange cases 0 to
        // 3. Slots 6, 7 and 0 become the superclass fields header, navigationBar and
        // navigationDrawer.
        super(bindingComponent, root, 4
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[6]
            , (com.sytevel.myiscan.databinding.MainNavigationBarBinding) bindings[7]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            );
        this.mboundView0 = (com.sytevel.myiscan.databinding.SideNavigationBinding) bindings[8];
        // Registering the side navigation as a contained binding ties it to this binding, like the
        // header and navigation bar that the superclass receives.
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        // Once a view has been mapped its binding tag is no longer needed, so each one is cleared
        // here.
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.GridView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.sytevel.myiscan.widget.FloatingScanButton) bindings[5];
        this.mboundView5.setTag(null);
        this.navigationDrawer.setTag(null);
        setRootTag(root);
        // This schedules the first complete bind, so every view gets its values even before a view
        // model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is flag 9, and every mask tested in executeBindings contains it (for
                // example 0x214 & 0x200 is not 0), so a full invalidation reruns every block.
                mDirtyFlags = 0x200L;
        }
        // The included bindings hold their own dirty state, so they must be invalidated separately
        // or their views would keep old values.
        header.invalidateAll();
        navigationBar.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The binding's own flags are checked first and then each include in turn; any single
            // pending binding is enough to return true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (header.hasPendingBindings()) {
            return true;
        }
        if (navigationBar.hasPendingBindings()) {
            return true;
        }
        if (mboundView0.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 45 is the one setViewModel reports through notifyPropertyChanged. Any other
        // id returns false, so the caller learns that this layout has no such variable.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel ViewModel) {
        // updateRegistration on slot 2 moves the property-change listener from the old view model
        // to the new one; a null view model only removes it. Later changes arrive in onFieldChange
        // as localFieldId 2.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 0x4 is part of every view-model mask (0x214, 0x204, 0x224, 0x244, 0x284, 0x20c,
            // 0x304), so a new view model causes every getter to be read again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarding the owner lets any lifecycle-aware values in the included layouts observe the
        // same lifecycle as this screen.
        header.setLifecycleOwner(lifecycleOwner);
        navigationBar.setLifecycleOwner(lifecycleOwner);
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot: 0 is the navigation bar, 1 the header, 2 the view
        // model and 3 the side navigation view model. The method returns true only when a flag was
        // set, which tells the caller to rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationBar((com.sytevel.myiscan.databinding.MainNavigationBarBinding) object, fieldId);
            case 1 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel) object, fieldId);
            case 3 :
                return onChangeViewModelGetSideNavigationViewModel((com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationBar(com.sytevel.myiscan.databinding.MainNavigationBarBinding NavigationBar, int fieldId) {
        // Field id 0 stands for a change to the whole object and sets flag 0x1; any other field id
        // is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel ViewModel, int fieldId) {
        // Field ids map to flags as follows: 0→0x4 (reread everything), 1→0x10, 11→0x20, 23→0x40,
        // 12→0x80 and 34→0x100. For example, id 23 sets 0x40, which only mask 0x244 contains, so
        // only the coupon adapter is fetched and set on the grid.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 23) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetSideNavigationViewModel(com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel ViewModelGetSideNavigationViewModel, int fieldId) {
        // A whole-object change here sets 0x8, which only mask 0x20c contains, so the side
        // navigation view model is fetched again and handed to the side navigation binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The mask is copied and cleared under the lock, so a change that arrives during binding
        // sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null view model these defaults remain: texts, listener and adapter are null and
        // every visibility is 0, which is View.VISIBLE.
        java.lang.String viewModelEmptyListText = null;
        android.view.View.OnClickListener viewModelOnScanButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String viewModelHeaderText = null;
        int viewModelProgressVisibility = 0;
        com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel viewModelGetSideNavigationViewModel = null;
        int viewModelAdapterVisibility = 0;
        com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel viewModel = mViewModel;
        android.widget.BaseAdapter viewModelCouponAdapter = null;
        int viewModelTextViewVisibility = 0;

        // 0x3fc covers flags 2 to 9, which are all the flags that need a getter call. A change
        // flagged only on the navigation bar or header (0x1, 0x2) skips every read.
        if ((dirtyFlags & 0x3fcL) != 0) {


            if ((dirtyFlags & 0x214L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            // setValue returns the cached listener, or null when the view model is null, so the
            // scan button loses its listener instead of holding one that would dereference null.
            if ((dirtyFlags & 0x204L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onScanButtonPressed
                        viewModelOnScanButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnScanButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.emptyListText
                        viewModelEmptyListText = viewModel.getEmptyListText();
                    }
            }
            if ((dirtyFlags & 0x224L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.adapterVisibility
                        viewModelAdapterVisibility = viewModel.getAdapterVisibility();
                    }
            }
            if ((dirtyFlags & 0x244L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.couponAdapter
                        viewModelCouponAdapter = viewModel.getCouponAdapter();
                    }
            }
            if ((dirtyFlags & 0x284L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        viewModelProgressVisibility = viewModel.getProgressVisibility();
                    }
            }
            if ((dirtyFlags & 0x20cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getSideNavigationViewModel()
                        viewModelGetSideNavigationViewModel = viewModel.getSideNavigationViewModel();
                    }
                    // Registration runs even when the result is null, which drops the listener on
                    // the previous side navigation view model.
                    updateRegistration(3, viewModelGetSideNavigationViewModel);
            }
            if ((dirtyFlags & 0x304L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.textViewVisibility
                        viewModelTextViewVisibility = viewModel.getTextViewVisibility();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x200L) != 0) {
            // api target 1

            this.header.setShowOpenSideMenu(true);
            // Every value in this block is fixed, so it runs only when 0x200 is set after
            // invalidateAll: the header shows the side-menu button, the empty-list text gets
            // font_regular, and the coupon tab is marked selected and enabled.
            ViewModel.setFont(mboundView4, "font_regular");
            this.navigationBar.setCouponTabSelected(true);
            this.navigationBar.setNavigationBarEnabled(true);
        }
        if ((dirtyFlags & 0x204L) != 0) {
            // api target 1

            this.header.setHeaderListener(viewModel);
            // The header listener, grid item-click listener, empty-list text, scan listener and
            // navigation view model depend only on which view model is set, so they are rebound on
            // 0x204.
            ViewModel.bindItemClickListener(this.mboundView2, viewModel);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelEmptyListText);
            this.mboundView5.setOnClickListener(viewModelOnScanButtonPressedAndroidViewViewOnClickListener);
            this.navigationBar.setNavigationViewModel(viewModel);
        }
        if ((dirtyFlags & 0x214L) != 0) {
            // api target 1

            this.header.setTitle(viewModelHeaderText);
        }
        if ((dirtyFlags & 0x20cL) != 0) {
            // api target 1

            this.mboundView0.setSideNavigationViewModel(viewModelGetSideNavigationViewModel);
        }
        // The grid's visibility and its adapter have separate flags (0x20 and 0x40), so toggling
        // visibility never replaces the adapter.
        if ((dirtyFlags & 0x224L) != 0) {
            // api target 1

            this.mboundView2.setVisibility(viewModelAdapterVisibility);
        }
        if ((dirtyFlags & 0x244L) != 0) {
            // api target 1

            this.mboundView2.setAdapter(viewModelCouponAdapter);
        }
        if ((dirtyFlags & 0x284L) != 0) {
            // api target 1

            this.mboundView3.setVisibility(viewModelProgressVisibility);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // api target 1

            this.mboundView4.setVisibility(viewModelTextViewVisibility);
        }
        // Each included binding runs its pending work after this binding has pushed its listener,
        // title and view models, so the includes apply them in the same pass.
        executeBindingsOn(header);
        executeBindingsOn(navigationBar);
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * onClick calls the stored view model without a null check, which is why setValue hands
         * back null instead of a listener holding null.
         */
        private com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel value;
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onScanButtonPressed(arg0); 
        }
    }
    /* flag mapping
        flag 0 (0x1L): navigationBar
        flag 1 (0x2L): header
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): viewModel.getSideNavigationViewModel()
        flag 4 (0x10L): viewModel.headerText
        flag 5 (0x20L): viewModel.adapterVisibility
        flag 6 (0x40L): viewModel.couponAdapter
        flag 7 (0x80L): viewModel.progressVisibility
        flag 8 (0x100L): viewModel.textViewVisibility
        flag 9 (0x200L): null
    flag mapping end*/
}
