/*
 * Implements the shopping list screen binding by caching its views, observing the view model and
 * copying the model's values into those views. The static tables fix which slots of the bindings
 * array hold the three included layouts and the two extra id-bearing views, and the constructor
 * takes typed views from that array. A change notification from the view model, the side
 * navigation model or a child binding sets a bit in mDirtyFlags, and requestRebind later runs
 * executeBindings. That method takes a snapshot of the bits, clears them and refreshes only the
 * views whose masks match the snapshot.
 */
package com.sytevel.myiscan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytevel.common.shoppinglistscreen.ShoppingListViewModel;
import com.sytevel.myiscan.R;

public class ShoppinglistScreenBindingImpl extends ShoppinglistScreenBinding {

  @Nullable
  private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // The 15 slots cover bindings indices 0 to 14. Index 0, the drawer root, includes
    // side_navigation at slot 12, and index 1, the relative layout, includes header and
    // main_navigation_bar at slots 10 and 11.
    sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
    sIncludes.setIncludes(0, 
        new String[] {"side_navigation"},
        new int[] {12},
        new int[] {R.layout.side_navigation});
    sIncludes.setIncludes(1, 
        new String[] {"header", "main_navigation_bar"},
        new int[] {10, 11},
        new int[] {R.layout.header, R.layout.main_navigation_bar});
    // The two id-bearing views get fixed slots 13 and 14, which is where the constructor reads
    // listsPickerView and totalsView from.
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.lists_picker_view, 13);
    sViewsWithIds.put(R.id.totals_view, 14);
  }
  // views
  @Nullable
  private final SideNavigationBinding sideNavigationBinding;
  /**
   * Fields from here to subTotalText are taken from bindings slots 1 to 8 in the constructor and
   * are updated only inside executeBindings.
   */
  @NonNull
  private final RelativeLayout relativeLayout;
    @NonNull
    private final TextView activeShoppingListNameText;
    @NonNull
    private final Button changeShoppingListButton;
    @NonNull
    private final ListView shoppingListView;
    @NonNull
    private final ProgressBar progressBar;
    @NonNull
    private final TextView emptyListTextView;
    @NonNull
    private final TextView totalItemsText;
    @NonNull
    private final TextView subTotalText;
    /**
     * Both listener wrappers are created lazily in executeBindings and reused afterwards. Each one
     * stores the current view model, so one instance serves successive models.
     */
    private OnClickListenerImpl scanButtonClickListener;
    private OnClickListenerImpl1 shoppingListButtonClickListener;

  public ShoppinglistScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated tree and fills a 15-element array indexed as described by
    // sIncludes and sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private ShoppinglistScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The literal 4 is the number of observer slots, matching localFieldId values 0 to 3
    // dispatched in onFieldChange.
    super(bindingComponent, root, 4
        , (com.sytevel.myiscan.widget.FloatingScanButton) bindings[9]
        , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[10]
        , (LinearLayout) bindings[13]
        , (com.sytevel.myiscan.databinding.MainNavigationBarBinding) bindings[11]
        , (DrawerLayout) bindings[0]
        , (LinearLayout) bindings[14]
        );
    // Each view's tag is cleared once the view has been taken from the array, so no view keeps a
    // tag that was only needed for the lookup.
    this.floatingScanButton.setTag(null);
    this.sideNavigationBinding = (com.sytevel.myiscan.databinding.SideNavigationBinding) bindings[12];
    setContainedBinding(this.sideNavigationBinding);
    this.relativeLayout = (RelativeLayout) bindings[1];
    this.relativeLayout.setTag(null);
    this.activeShoppingListNameText = (TextView) bindings[2];
    this.activeShoppingListNameText.setTag(null);
    this.changeShoppingListButton = (Button) bindings[3];
    this.changeShoppingListButton.setTag(null);
    this.shoppingListView = (ListView) bindings[4];
    this.shoppingListView.setTag(null);
    this.progressBar = (ProgressBar) bindings[5];
    this.progressBar.setTag(null);
    this.emptyListTextView = (TextView) bindings[6];
    this.emptyListTextView.setTag(null);
    this.totalItemsText = (TextView) bindings[7];
    this.totalItemsText.setTag(null);
    this.subTotalText = (TextView) bindings[8];
    this.subTotalText.setTag(null);
    this.navigationDrawer.setTag(null);
    // The binding is stored on the root view, and then invalidateAll schedules the first full
    // pass, so the views are populated before any model change arrives.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, replacing any pending bits with bit 14 alone. Every mask
        // in executeBindings contains 0x4000, so the next pass rebinds every view, including the
        // one-time settings.
        mDirtyFlags = 0x4000L;
    }
    // Child bindings keep their own dirty state apart from mDirtyFlags, so they must be
    // invalidated separately.
    header.invalidateAll();
    navigationBar.invalidateAll();
    sideNavigationBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Pending work exists if this binding has any dirty bit or if any of the three child
        // bindings reports pending work. The checks stop at the first hit.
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
    if (sideNavigationBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // 45: viewModel
      if (45 == variableId) {
          setViewModel((ShoppingListViewModel) variable);
      }
      else {
          variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable ShoppingListViewModel ViewModel) {
    // Observer slot 1 is moved to the new model before the field is stored, so property changes
    // from a previous model no longer reach onChangeViewModel.
    updateRegistration(1, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
        // Bit 1 (0x2) appears in every mask that reads the model, so a new model refreshes all
        // model-driven values. The constant settings guarded by 0x4000 alone are not reapplied.
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(45);
    // requestRebind schedules executeBindings rather than running it at once, so several setter
    // calls can be folded into one pass.
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    // The owner is forwarded to each child binding, so they observe under the same lifecycle as
    // this one.
    super.setLifecycleOwner(lifecycleOwner);
    header.setLifecycleOwner(lifecycleOwner);
    navigationBar.setLifecycleOwner(lifecycleOwner);
    sideNavigationBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 1 is registered in setViewModel and slot 3 in executeBindings. A true result tells the
    // base class that a dirty bit was set and a rebind is needed.
    switch (localFieldId) {
        case 0 :
            return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
        case 1 :
            return onChangeViewModel((ShoppingListViewModel) object, fieldId);
        case 2 :
            return onChangeNavigationBar((com.sytevel.myiscan.databinding.MainNavigationBarBinding) object, fieldId);
        case 3 :
            return onChangeViewModelGetSideNavigationViewModel((com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding HeaderBinding, int fieldId) {
    // fieldId 0 signals that the whole object changed, and only that case sets bit 0. Any other
    // property id is ignored.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModel(ShoppingListViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      // A whole-model change sets bit 1, which reaches every view that reads the model.
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        return true;
      }
      // Each property id below sets its own bit from the flag mapping. For example, id 59 sets
      // 0x1000, which together with 0x2 and 0x4000 forms mask 0x5002 guarding the total items
      // text. Unknown ids return false.
      case 26: { // payButtonText
        synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
        return true;
      }
      case 31: { // payButtonVisible
        synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
        return true;
      }
      case 1: { // headerText
        synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
        return true;
      }
      case 9: { // activeShoppingListName
        synchronized(this) {
                mDirtyFlags |= 0x80L;
            }
        return true;
      }
      case 11: { // adapterVisibility
        synchronized(this) {
                mDirtyFlags |= 0x100L;
            }
        return true;
      }
      case 69: { // shoppingListItemAdapter
        synchronized(this) {
                mDirtyFlags |= 0x200L;
            }
        return true;
      }
      case 12: { // progressVisibility
        synchronized(this) {
                mDirtyFlags |= 0x400L;
            }
        return true;
      }
      case 34: { // textViewVisibility
        synchronized(this) {
                mDirtyFlags |= 0x800L;
            }
        return true;
      }
      case 59: { // totalItems
        synchronized(this) {
                mDirtyFlags |= 0x1000L;
            }
        return true;
      }
      case 5: { // subTotal
        synchronized(this) {
                mDirtyFlags |= 0x2000L;
            }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeNavigationBar(com.sytevel.myiscan.databinding.MainNavigationBarBinding NavigationBar, int fieldId) {
    // A whole-object change sets bit 2. No mask in executeBindings contains 0x4, so the bit only
    // makes hasPendingBindings report true until the next pass clears it.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeViewModelGetSideNavigationViewModel(com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel ViewModelGetSideNavigationViewModel, int fieldId) {
    switch (fieldId) {
      // Bit 3 is part of mask 0x400a, so a whole-object change here pushes the side navigation
      // model into the child binding again.
      case 0: {
        synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Bits are copied and cleared under the lock, so a change that arrives during the pass sets
    // fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every local keeps its default null, false or 0 when viewModel is null. A missing model
    // therefore blanks the texts, unsets the listeners and sets each visibility to 0, which is
    // View.VISIBLE.
    java.lang.String viewModelTotalItems = null;
    java.lang.String viewModelHeaderText = null;
    java.lang.String viewModelSubTotal = null;
    android.widget.BaseAdapter viewModelShoppingListItemAdapter = null;
    java.lang.String viewModelEmptyListText = null;
    android.view.View.OnClickListener viewModelOnScanButtonPressedListener = null;
    boolean viewModelPayButtonVisible = false;
    int viewModelProgressVisibility = 0;
    com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel viewModelSideNavigationViewModel = null;
    int viewModelTextViewVisibility = 0;
    java.lang.String viewModelActiveShoppingListName = null;
    int viewModelAdapterVisibility = 0;
    android.view.View.OnClickListener viewModelOnShoppingListButtonClickListener = null;
    java.lang.String viewModelChangeShoppingListText = null;
    java.lang.String viewModelPayButtonText = null;
    ShoppingListViewModel viewModel = mViewModel;
    AdapterView.OnItemClickListener viewModelOnShoppingListItemClickListener = null;

    // Each read is guarded by the mask of its target: its own property bit, bit 1 for a new model
    // and bit 14 for a full pass. For example, 0x6002 is 0x4000 | 0x2000 | 0x2 for subTotal.
    if ((dirtyFlags & 0x5002L) != 0) {

        if (viewModel != null) {
            // read viewModel.totalItems
            viewModelTotalItems = viewModel.getTotalItems();
        }
    }
        if ((dirtyFlags & 0x4042L) != 0) {

            if (viewModel != null) {
                // read viewModel.headerText
                viewModelHeaderText = viewModel.getHeaderText();
            }
        }
    if ((dirtyFlags & 0x6002L) != 0) {

        if (viewModel != null) {
            // read viewModel.subTotal
            viewModelSubTotal = viewModel.getSubTotal();
        }
    }
    // Mask 0x4002 groups the values that have no property bit of their own, so they refresh only
    // when the model is replaced or on a full pass.
    if ((dirtyFlags & 0x4002L) != 0) {

        if (viewModel != null) {
            // read viewModel.emptyListText
            viewModelEmptyListText = viewModel.getEmptyListText();
            // read viewModel::onScanButtonPressed
            scanButtonClickListener = (scanButtonClickListener == null) ? new OnClickListenerImpl() : scanButtonClickListener;
            // Inside this null check, setValue returns the wrapper itself, now pointing at the
            // current model. A single listener instance is therefore reused across models.
            viewModelOnScanButtonPressedListener = scanButtonClickListener.setValue(viewModel);
            // read viewModel.changeShoppingListText
            viewModelChangeShoppingListText = viewModel.getChangeShoppingListText();
            // read viewModel.onShoppingListItemClickListener
            viewModelOnShoppingListItemClickListener = viewModel.onShoppingListItemClickListener;
            // read viewModel::onShoppingListButtonClickListener
            shoppingListButtonClickListener = (shoppingListButtonClickListener == null) ? new OnClickListenerImpl1() : shoppingListButtonClickListener;
            viewModelOnShoppingListButtonClickListener = shoppingListButtonClickListener.setValue(viewModel);
        }
    }
    if ((dirtyFlags & 0x4402L) != 0) {

        if (viewModel != null) {
            // read viewModel.progressVisibility
            viewModelProgressVisibility = viewModel.getProgressVisibility();
        }
    }
    if ((dirtyFlags & 0x4202L) != 0) {

        if (viewModel != null) {
            // read viewModel.shoppingListItemAdapter
            viewModelShoppingListItemAdapter = viewModel.getShoppingListItemAdapter();
        }
    }
    if ((dirtyFlags & 0x4012L) != 0) {

        if (viewModel != null) {
            // read viewModel.payButtonText
            viewModelPayButtonText = viewModel.getPayButtonText();
        }
    }
    if ((dirtyFlags & 0x4022L) != 0) {

        if (viewModel != null) {
            // read viewModel.payButtonVisible
            viewModelPayButtonVisible = viewModel.isPayButtonVisible();
        }
    }
    if ((dirtyFlags & 0x400aL) != 0) {

        if (viewModel != null) {
            // read viewModel.sideNavigationViewModel
            viewModelSideNavigationViewModel = viewModel.getSideNavigationViewModel();
        }
        // The registration runs even when the model or its side navigation model is null, so
        // observation moves off whichever object slot 3 held before.
        updateRegistration(3, viewModelSideNavigationViewModel);
    }
    if ((dirtyFlags & 0x4802L) != 0) {

        if (viewModel != null) {
            // read viewModel.textViewVisibility
            viewModelTextViewVisibility = viewModel.getTextViewVisibility();
        }
    }
    if ((dirtyFlags & 0x4082L) != 0) {

        if (viewModel != null) {
            // read viewModel.activeShoppingListName
            viewModelActiveShoppingListName = viewModel.getActiveShoppingListName();
        }
    }
    if ((dirtyFlags & 0x4102L) != 0) {

        if (viewModel != null) {
            // read viewModel.adapterVisibility
            viewModelAdapterVisibility = viewModel.getAdapterVisibility();
        }
    }

        // These values are constants, applied only on a full pass: the header's right-button event
        // and side-menu flag, three fonts, and the navigation bar's enabled and selected tab.
        if ((dirtyFlags & 0x4000L) != 0) {

            this.header.setRightButtonEvent(com.sytevel.myiscan.workflowengine.domain.Event.EVENT_PAY_BUTTON_PRESSED);
            this.header.setShowOpenSideMenu(true);
            ViewModel.setFont(this.emptyListTextView, "font_regular");
            ViewModel.setFont(this.totalItemsText, "font_bold");
            ViewModel.setFont(this.subTotalText, "font_bold");
            this.navigationBar.setNavigationBarEnabled(true);
            this.navigationBar.setShoppingListTabSelected(true);
        }
        // The header and navigation bar receive the view model itself, as header listener and
        // navigation model, so they are updated together with the click listeners under the same
        // mask.
        if ((dirtyFlags & 0x4002L) != 0) {

            this.floatingScanButton.setOnClickListener(viewModelOnScanButtonPressedListener);
            this.header.setHeaderListener(viewModel);
            this.changeShoppingListButton.setOnClickListener(viewModelOnShoppingListButtonClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.changeShoppingListButton, viewModelChangeShoppingListText);
            ViewModel.bindItemClickListener(this.shoppingListView, viewModelOnShoppingListItemClickListener
                );
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emptyListTextView, viewModelEmptyListText);
            this.navigationBar.setNavigationViewModel(viewModel);
        }
        if ((dirtyFlags & 0x4012L) != 0) {

            this.header.setRightButtonText(viewModelPayButtonText);
        }
        if ((dirtyFlags & 0x4022L) != 0) {

            this.header.setRightButtonVisible(viewModelPayButtonVisible);
        }
        if ((dirtyFlags & 0x4042L) != 0) {

            this.header.setTitle(viewModelHeaderText);
        }
        if ((dirtyFlags & 0x400aL) != 0) {

            // This sets the child binding's variable. The child applies it when executeBindingsOn
            // runs below.
            this.sideNavigationBinding.setSideNavigationViewModel(viewModelSideNavigationViewModel);
        }
        if ((dirtyFlags & 0x4082L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.activeShoppingListNameText, viewModelActiveShoppingListName);
        }
        // Visibility and adapter have separate masks, so a visibility change does not reattach the
        // adapter and an adapter change does not touch visibility.
        if ((dirtyFlags & 0x4102L) != 0) {

            this.shoppingListView.setVisibility(viewModelAdapterVisibility);
        }
        if ((dirtyFlags & 0x4202L) != 0) {

            ViewModel.bindAdapter(this.shoppingListView, viewModelShoppingListItemAdapter);
        }
        if ((dirtyFlags & 0x4402L) != 0) {

            this.progressBar.setVisibility(viewModelProgressVisibility);
        }
        if ((dirtyFlags & 0x4802L) != 0) {

            this.emptyListTextView.setVisibility(viewModelTextViewVisibility);
        }
        if ((dirtyFlags & 0x5002L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalItemsText, viewModelTotalItems);
        }
        if ((dirtyFlags & 0x6002L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.subTotalText, viewModelSubTotal);
        }
        // Child bindings run after this layout has pushed its values into them, so they apply the
        // title, button text and models set above in the same pass.
        executeBindingsOn(header);
        executeBindingsOn(navigationBar);
        executeBindingsOn(sideNavigationBinding);
  }
  /**
   * Adapts the model's onScanButtonPressed method to View.OnClickListener by holding the model and
   * forwarding the clicked view to it.
   */
  public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private ShoppingListViewModel value;
        public OnClickListenerImpl setValue(ShoppingListViewModel value) {
            this.value = value;
            // A null model yields no listener at all, so the view is left without a click handler
            // instead of receiving a wrapper around null.
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onScanButtonPressed(arg0);
        }
    }
  /**
   * Has the same shape as OnClickListenerImpl, but forwards clicks to
   * onShoppingListButtonClickListener on the stored model.
   */
  public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private ShoppingListViewModel value;
        public OnClickListenerImpl1 setValue(ShoppingListViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }

        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShoppingListButtonClickListener(arg0);
        }
    }
    // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): navigationBar
        flag 3 (0x8L): viewModel.sideNavigationViewModel
        flag 4 (0x10L): viewModel.payButtonText
        flag 5 (0x20L): viewModel.payButtonVisible
        flag 6 (0x40L): viewModel.headerText
        flag 7 (0x80L): viewModel.activeShoppingListName
        flag 8 (0x100L): viewModel.adapterVisibility
        flag 9 (0x200L): viewModel.shoppingListItemAdapter
        flag 10 (0x400L): viewModel.progressVisibility
        flag 11 (0x800L): viewModel.textViewVisibility
        flag 12 (0x1000L): viewModel.totalItems
        flag 13 (0x2000L): viewModel.subTotal
        flag 14 (0x4000L): null
  flag mapping end*/
}
