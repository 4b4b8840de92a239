/*
 * Binds the cart screen to a CartScreenViewModel: the cart list's adapter, selection and item
 * clicks, the totals texts, the scan button, the header's title and pay button, the navigation bar
 * and the side navigation. Model property changes are turned into bits in mDirtyFlags through
 * onFieldChange. executeBindings masks those bits so that each view group is reread and set only
 * when its own property, a new model or a full invalidation (0x100) is flagged. The
 * side-navigation model is fetched from the cart model and observed on its own through local field
 * 3. The three included bindings are invalidated, given the lifecycle owner and executed alongside
 * this one.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

/**
 * Binds the cart screen layout to a CartScreenViewModel: the cart list, the totals row and the
 * scan button. Invalidation, lifecycle and pending-binding checks are passed on to the header,
 * navigation bar and side navigation includes.
 */
public class CartScreenBindingImpl extends CartScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots, laid out as in coupon_screen: side_navigation in slot 8 under the
        // root, header and main_navigation_bar in slots 6 and 7 under slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // The side navigation include sits under the root and lands in slot 8; it is kept as
        // mboundView0 rather than exposed as a field.
        sIncludes.setIncludes(0, 
            new String[] {"side_navigation"},
            new int[] {8},
            new int[] {com.sytevel.myiscan.R.layout.side_navigation});
        // The header and navigation bar sit inside the RelativeLayout in slot 1 and land in slots
        // 6 and 7, which the constructor casts to HeaderBinding and MainNavigationBarBinding.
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
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final com.sytevel.myiscan.widget.FloatingScanButton mboundView5;
    /**
     * Created on the first bind with a non-null model and reused afterwards; each rebind only
     * updates the model it calls.
     */
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;
    private long mDirtyFlags = 0xffffffffffffffffL;

    public CartScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 9 must cover the highest slot index used (8, the side navigation).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private CartScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local fields, matching cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ListView) bindings[2]
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[6]
            , (com.sytevel.myiscan.databinding.MainNavigationBarBinding) bindings[7]
            , (android.support.v4.widget.DrawerLayout) bindings[0]
            );
        // Clearing the binding tags on bound views keeps them from being mistaken for bind targets
        // when the tree is walked again.
        this.cartListView.setTag(null);
        this.mboundView0 = (com.sytevel.myiscan.databinding.SideNavigationBinding) bindings[8];
        // The side navigation binding is held as a contained binding, which is why invalidateAll,
        // hasPendingBindings, setLifecycleOwner and executeBindings all pass on to it.
        setContainedBinding(this.mboundView0);
        this.mboundView1 = (android.widget.RelativeLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.sytevel.myiscan.widget.FloatingScanButton) bindings[5];
        this.mboundView5.setTag(null);
        this.navigationDrawer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is the full-invalidation bit; every mask in executeBindings includes it,
                // so all reads and view updates run on the first pass.
                mDirtyFlags = 0x100L;
        }
        // Each included binding tracks its own dirty state and must be invalidated separately.
        header.invalidateAll();
        navigationBar.invalidateAll();
        mboundView0.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel ViewModel) {
        // The cart model is observed as local field 2, so its property changes arrive as case 2 in
        // onFieldChange.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x4 is included in every model mask (0x114, 0x104, 0x184, 0x124, 0x144, 0x10c), so a
            // new model rereads and rebinds all values.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        navigationBar.setLifecycleOwner(lifecycleOwner);
        // The lifecycle owner is passed to every include so their own bindings can observe
        // lifecycle-aware data.
        mboundView0.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids are 0 navigationBar, 1 header, 2 the cart model, 3 the side-navigation
        // model; the first three are set through the base class and setViewModel, the last in
        // executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationBar((com.sytevel.myiscan.databinding.MainNavigationBarBinding) object, fieldId);
            case 1 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel) object, fieldId);
            case 3 :
                return onChangeViewModelGetSideNavigationViewModel((com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationBar(com.sytevel.myiscan.databinding.MainNavigationBarBinding NavigationBar, int fieldId) {
        // Field 0 sets 0x1, which lies outside the 0x1fc block, so an include change only leads to
        // the closing executeBindingsOn calls.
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
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel ViewModel, int fieldId) {
        // Field 0 is handled like a new model and sets the same 0x4 bit as setViewModel.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            // Property id 1 sets 0x10 (headerText in the flag map); only the 0x114 group rereads
            // the title.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 22) {
            // Property 22 sets 0x20 (itemAdapter), 39 sets 0x40 (selectedItemPosition) and 31 sets
            // 0x80 (payButtonVisible); each bit sits in exactly one group mask, so only that view
            // is updated.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 39) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetSideNavigationViewModel(com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel ViewModelGetSideNavigationViewModel, int fieldId) {
        // Any field-0 change on the side-navigation model sets 0x8, which the 0x10c group turns
        // into a reread and a new hand-off to the side navigation include.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Bits set by a change during this pass go into the cleared field and trigger another
            // pass later.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener viewModelOnScanButtonPressedAndroidViewViewOnClickListener = null;
        java.lang.String viewModelHeaderText = null;
        java.lang.String viewModelTotalItems = null;
        java.lang.String viewModelSubTotal = null;
        android.widget.AdapterView.OnItemClickListener viewModelItemClickListener = null;
        com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel viewModelGetSideNavigationViewModel = null;
        com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel viewModel = mViewModel;
        android.widget.ListAdapter viewModelItemAdapter = null;
        int viewModelSelectedItemPosition = 0;
        java.lang.String viewModelPayButtonText = null;
        boolean viewModelPayButtonVisible = false;

        // 0x1fc covers bits 2 to 8: everything except navigationBar and header.
        if ((dirtyFlags & 0x1fcL) != 0) {


            // 0x114 is full invalidation, headerText or a new model. Example: a headerText change
            // sets 0x10; 0x10 & 0x114 is nonzero while it misses 0x104, 0x184, 0x124, 0x144 and
            // 0x10c, so only the title is reread and set.
            if ((dirtyFlags & 0x114L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
            }
            // This group has no property bit of its own, so totals, subtotal, pay text, item click
            // listener and scan listener are refreshed only on a new model or full invalidation.
            if ((dirtyFlags & 0x104L) != 0) {
                    if (viewModel != null) {
                        // read viewModel::onScanButtonPressed
                        viewModelOnScanButtonPressedAndroidViewViewOnClickListener = (((mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) ? (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnScanButtonPressedAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.totalItems
                        viewModelTotalItems = viewModel.getTotalItems();
                        // read viewModel.subTotal
                        viewModelSubTotal = viewModel.getSubTotal();
                        // read viewModel.itemClickListener
                        viewModelItemClickListener = viewModel.getItemClickListener();
                        // read viewModel.payButtonText
                        viewModelPayButtonText = viewModel.getPayButtonText();
                    }
            }
            // With a null model the locals keep their defaults, so the pay button becomes not
            // visible and the adapter and item click listener become null.
            if ((dirtyFlags & 0x184L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.payButtonVisible
                        viewModelPayButtonVisible = viewModel.isPayButtonVisible();
                    }
            }
            if ((dirtyFlags & 0x124L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.itemAdapter
                        viewModelItemAdapter = viewModel.getItemAdapter();
                    }
            }
            if ((dirtyFlags & 0x144L) != 0) {
                    if (viewModel != null) {
                        // read viewModel.selectedItemPosition
                        viewModelSelectedItemPosition = viewModel.getSelectedItemPosition();
                    }
            }
            // The side-navigation model is reread on a new model, full invalidation or its own 0x8
            // change, since getSideNavigationViewModel may return a different object.
            if ((dirtyFlags & 0x10cL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.getSideNavigationViewModel()
                        viewModelGetSideNavigationViewModel = viewModel.getSideNavigationViewModel();
                    }
                    // Moves local field 3 to the current side-navigation model so its changes
                    // reach onChangeViewModelGetSideNavigationViewModel; with a null model the
                    // observation is dropped.
                    updateRegistration(3, viewModelGetSideNavigationViewModel);
            }
        }
        // batch finished
        if ((dirtyFlags & 0x100L) != 0) {
            // api target 1

            this.header.setShowOpenSideMenu(true);
            // These settings do not depend on the model and are applied only on full invalidation
            // (0x100), which normally happens once after construction.
            this.header.setRightButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_PAY_BUTTON_PRESSED);
            // ViewModel.setFont applies the "font_bold" value to the totals texts; like the other
            // ViewModel adapters here it is a static call on that class.
            ViewModel.setFont(this.mboundView3, "font_bold");
            ViewModel.setFont(this.mboundView4, "font_bold");
            // Marks the cart tab as the current one and enables the bar for this screen.
            this.navigationBar.setCartTabSelected(true);
            this.navigationBar.setNavigationBarEnabled(true);
        }
        // The model itself is handed to the header as its listener and to the navigation bar, so
        // both always call the current model.
        if ((dirtyFlags & 0x104L) != 0) {
            // api target 1

            this.header.setHeaderListener(viewModel);
            this.header.setRightButtonText(viewModelPayButtonText);
            ViewModel.bindItemClickListener(this.cartListView, viewModelItemClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, viewModelTotalItems);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, viewModelSubTotal);
            this.mboundView5.setOnClickListener(viewModelOnScanButtonPressedAndroidViewViewOnClickListener);
            this.navigationBar.setNavigationViewModel(viewModel);
        }
        // Runs on full invalidation, a new model or a payButtonVisible change (0x80).
        if ((dirtyFlags & 0x184L) != 0) {
            // api target 1

            this.header.setRightButtonVisible(viewModelPayButtonVisible);
        }
        if ((dirtyFlags & 0x114L) != 0) {
            // api target 1

            this.header.setTitle(viewModelHeaderText);
        }
        // Runs on 0x100, 0x8 or 0x4, pushing the freshly read side-navigation model, or null, into
        // the include.
        if ((dirtyFlags & 0x10cL) != 0) {
            // api target 1

            this.mboundView0.setSideNavigationViewModel(viewModelGetSideNavigationViewModel);
        }
        // The adapter is set before the selection, so the selected row exists.
        if ((dirtyFlags & 0x124L) != 0) {
            // api target 1

            ViewModel.bindAdapter(this.cartListView, viewModelItemAdapter);
        }
        // Selection follows a selectedItemPosition change (0x40) without rebinding the adapter;
        // with a null model the position defaults to 0.
        if ((dirtyFlags & 0x144L) != 0) {
            // api target 1

            ViewModel.bindSelectedItem(this.cartListView, viewModelSelectedItemPosition);
        }
        // Flushes each include's own pending bits at the end, after this pass has set their
        // values.
        executeBindingsOn(header);
        executeBindingsOn(navigationBar);
        executeBindingsOn(mboundView0);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel value;
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel value) {
            this.value = value;
            // A null model yields a null listener, so the scan button is then left without one.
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
        flag 5 (0x20L): viewModel.itemAdapter
        flag 6 (0x40L): viewModel.selectedItemPosition
        flag 7 (0x80L): viewModel.payButtonVisible
        flag 8 (0x100L): null
    flag mapping end*/
}
