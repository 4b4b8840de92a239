/*
 * Keeps an item detail screen in step with an ItemDetailScreenViewModel by filling two text views,
 * the scan button's click listener, a tab layout, a view pager and the included header and
 * navigation bar bindings. Several events only OR a bit into mDirtyFlags and ask for a rebind:
 * setting the view model, a property change it reports, or a change in either included binding.
 * executeBindings later takes and clears those bits, calls only the view model getters tied to set
 * bits, and writes the results to the views. Bit 0x100, set by invalidateAll, is part of every
 * check, so a full invalidation rewrites everything, including the fixed fonts and header button
 * events. Observed objects use local field slots 0 (header), 1 (view model) and 2 (navigation
 * bar).
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.workflowengine.domain.Event;

/**
 * The included bindings and the tablayout, viewpager and totals view fields belong to
 * ItemDetailScreenBinding and are handed to it through the super constructor below.
 */
public class ItemDetailScreenBindingImpl extends ItemDetailScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine binding slots: 0 is the root, 1 the tab layout, 2 the view pager, 3 and 4 the text
        // views, 5 the scan button, 6 and 7 the header and navigation bar includes placed under
        // the root, and 8 the totals view.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"header", "main_navigation_bar"},
            new int[] {6, 7},
            new int[] {com.sytevel.myiscan.R.layout.header,
                com.sytevel.myiscan.R.layout.main_navigation_bar});
        sViewsWithIds = new SparseIntArray();
        // totals_view has an id but no bound expression, so it gets slot 8 only to be passed to
        // the superclass.
        sViewsWithIds.put(com.sytevel.myiscan.R.id.totals_view, 8);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Shows the view model's totalItems text; mboundView4 below shows subTotal, and both get the
     * bold font on a full invalidation.
     */
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Its click listener is the reused OnClickListenerImpl, or null when there is no view model.
     */
    @NonNull
    private final com.sytevel.myiscan.widget.FloatingScanButton mboundView5;
    // variables
    private OnClickListenerImpl mViewModelOnScanButtonPressedAndroidViewViewOnClickListener;

    /**
     * mapBindings walks the root's view tree and fills a nine-entry array using the include and id
     * tables, which the private constructor then unpacks by slot.
     */
    public ItemDetailScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ItemDetailScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of local field slots for observed objects, matching the three cases
        // in onFieldChange.
        super(bindingComponent, root, 3
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[6]
            , (com.sytevel.myiscan.databinding.MainNavigationBarBinding) bindings[7]
            , (android.support.design.widget.TabLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (android.support.v4.view.ViewPager) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the marker tag that mapBindings read from the layout to find this view; the same
        // is done for each bound view below.
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.sytevel.myiscan.widget.FloatingScanButton) bindings[5];
        this.mboundView5.setTag(null);
        this.tablayout.setTag(null);
        this.viewpager.setTag(null);
        setRootTag(root);
        // Starts with the full-invalidation bit so the first executeBindings writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: any older bits are redundant because 0x100
                // appears in every mask executeBindings tests.
                mDirtyFlags = 0x100L;
        }
        // The includes are invalidated as well, so executeBindingsOn rewrites their views in the
        // same pass.
        header.invalidateAll();
        navigationBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding or either include still has dirty bits.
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 45 is the generated id of the viewModel variable; any other id returns false so a caller
        // setting variables by id can tell this layout has no such variable.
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
        // Slot 1 observes the new view model, so its property changes reach onFieldChange as
        // localFieldId 1.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 is in every view-model mask, so a new view model rereads every getter; a null
            // one leaves the values null, false or 0, clearing the views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        // The included bindings get the same lifecycle owner as this one.
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
        navigationBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when a dirty bit was set, which tells the base class a rebind is
        // needed; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel) object, fieldId);
            case 2 :
                return onChangeNavigationBar((com.sytevel.myiscan.databinding.MainNavigationBarBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        // Only field id 0 counts; 0x1 lies outside the 0x1fa mask, so it reads nothing from the
        // view model and only leads to executeBindingsOn(header).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    // Each view model property id sets the dirty bit checked for it in executeBindings.
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel ViewModel, int fieldId) {
        // Field id 0 sets the same bit as replacing the view model, so every property is reread.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    // Example: id 37 sets 0x8; in executeBindings 0x8 & 0x10a is nonzero but 0x8 &
                    // 0x102 is zero, so only backButtonText is read and only setLeftButtonText
                    // runs.
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    // Tested by mask 0x112, the pay button text.
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 31) {
            synchronized(this) {
                    // Tested by mask 0x122, the pay button visibility.
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    // Tested by mask 0x142, the header title.
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 22) {
            synchronized(this) {
                    // Tested by mask 0x182, which reads the item adapter and selected tab together
                    // because bindViewPager takes both.
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        // Other property ids do not affect this layout and return false, so no rebind is
        // scheduled.
        return false;
    }
    private boolean onChangeNavigationBar(com.sytevel.myiscan.databinding.MainNavigationBarBinding NavigationBar, int fieldId) {
        // 0x4 is outside 0x1fa too, so a navigation bar change only runs
        // executeBindingsOn(navigationBar).
        if (fieldId == 0) {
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
        // Taking and clearing the bits under the lock means a change reported while views are
        // being written sets fresh bits for another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelGetHeaderText = null;
        java.lang.String viewModelGetTotalItems = null;
        java.lang.String viewModelGetPayButtonText = null;
        java.lang.String viewModelGetSubTotal = null;
        boolean viewModelIsPayButtonVisible = false;
        com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel viewModel = mViewModel;
        OnClickListenerImpl viewModelValue = null;
        java.lang.String viewModelGetBackButtonText = null;
        // The two event constants are written only when 0x100 is set.
        com.sytevel.myiscan.workflowengine.domain.Event eventEVENTBACKBUTTONPRESSED3 = Event.EVENT_BACK_BUTTON_PRESSED;
        android.support.v4.app.FragmentStatePagerAdapter viewModelGetItemAdapter = null;
        TabLayout.OnTabSelectedListener viewModelOnTabSelectedListener = null;
        com.sytevel.myiscan.workflowengine.domain.Event eventEVENTPAYBUTTONPRESSED6 = Event.EVENT_PAY_BUTTON_PRESSED;
        int viewModelGetSelectedTab = 0;

        // 0x1fa holds every view-model bit plus 0x100 but not 0x1 or 0x4, so a change inside an
        // include alone skips every getter.
        if ((dirtyFlags & 0x1faL) != 0) {

            // Totals, subtotal and both listeners have no property bit of their own; they refresh
            // only on 0x2 (a new view model or field id 0) or 0x100.
            if ((dirtyFlags & 0x102L) != 0) {

                if (viewModel != null) {
                    // read viewModel.totalItems
                    viewModelGetTotalItems = viewModel.getTotalItems();
                }
                if (viewModel != null) {
                    // read viewModel.subTotal
                    viewModelGetSubTotal = viewModel.getSubTotal();
                }
                // A single OnClickListenerImpl is kept and retargeted, so setting the view model
                // again does not create a new listener.
                if (viewModel != null) {
                    // read (viewModel::onScanButtonPressed)
                    if (mViewModelOnScanButtonPressedAndroidViewViewOnClickListener == null) {
                        mViewModelOnScanButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    // With a null view model this block is skipped and viewModelValue stays null,
                    // which removes the scan button's listener below.
                    viewModelValue = mViewModelOnScanButtonPressedAndroidViewViewOnClickListener.setValue(viewModel);
                }
                if (viewModel != null) {
                    // read viewModel.onTabSelectedListener()
                    viewModelOnTabSelectedListener = viewModel.onTabSelectedListener();
                }
            }
            if ((dirtyFlags & 0x142L) != 0) {

                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelGetHeaderText = viewModel.getHeaderText();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                if (viewModel != null) {
                    // read viewModel.itemAdapter
                    viewModelGetItemAdapter = viewModel.getItemAdapter();
                }
                if (viewModel != null) {
                    // read viewModel.selectedTab
                    viewModelGetSelectedTab = viewModel.getSelectedTab();
                }
            }
            if ((dirtyFlags & 0x10aL) != 0) {

                if (viewModel != null) {
                    // read viewModel.backButtonText
                    viewModelGetBackButtonText = viewModel.getBackButtonText();
                }
            }
            if ((dirtyFlags & 0x112L) != 0) {

                if (viewModel != null) {
                    // read viewModel.payButtonText
                    viewModelGetPayButtonText = viewModel.getPayButtonText();
                }
            }
            if ((dirtyFlags & 0x122L) != 0) {

                if (viewModel != null) {
                    // read viewModel.payButtonVisible
                    viewModelIsPayButtonVisible = viewModel.isPayButtonVisible();
                }
            }
        }
        // Same 0x102 mask as the reads above, so the values written here were read in this pass.
        if ((dirtyFlags & 0x102L) != 0) {

            // The header and navigation bar receive the view model object itself rather than
            // single properties.
            this.header.setHeaderListener(viewModel);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelGetTotalItems);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelGetSubTotal);
            this.mboundView5.setOnClickListener(viewModelValue);
            this.navigationBar.setNavigationViewModel(viewModel);
            ViewModel.bindTabSelectedListener(this.tablayout, viewModelOnTabSelectedListener);
        }
        // Fixed settings with no view-model input: the back and pay events on the header buttons,
        // bold fonts, and a navigation bar that is enabled with its cart tab unselected.
        if ((dirtyFlags & 0x100L) != 0) {

            this.header.setLeftButtonEvent(eventEVENTBACKBUTTONPRESSED3);
            this.header.setRightButtonEvent(eventEVENTPAYBUTTONPRESSED6);
            ViewModel.setFont(this.mboundView3, "font_bold");
            ViewModel.setFont(this.mboundView4, "font_bold");
            this.navigationBar.setCartTabSelected(false);
            this.navigationBar.setNavigationBarEnabled(true);
        }
        // Each header setter has its own mask, so for example a pay button text change (0x10) does
        // not rewrite the title.
        if ((dirtyFlags & 0x10aL) != 0) {

                this.header.setLeftButtonText(viewModelGetBackButtonText);
        }
        if ((dirtyFlags & 0x112L) != 0) {

            this.header.setRightButtonText(viewModelGetPayButtonText);
        }
        if ((dirtyFlags & 0x122L) != 0) {

            this.header.setRightButtonVisible(viewModelIsPayButtonVisible);
        }
        if ((dirtyFlags & 0x142L) != 0) {

            this.header.setTitle(viewModelGetHeaderText);
        }
        if ((dirtyFlags & 0x182L) != 0) {

            // Adapter, tab layout and selected tab go in one call; with no view model it receives
            // a null adapter and tab 0.
            ViewModel.bindViewPager(this.viewpager, viewModelGetItemAdapter, this.tablayout, viewModelGetSelectedTab);
        }
        // The included bindings run after this binding's writes, so header and navigation bar
        // values set above reach their views in the same pass.
        executeBindingsOn(header);
        executeBindingsOn(navigationBar);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel value;
        /**
         * Stores the target and returns this, or null for a null target so a view's listener is
         * cleared rather than left pointing at nothing.
         */
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click, with the clicked view, to the view model's onScanButtonPressed.
            this.value.onScanButtonPressed(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = -0x1L;
}
