/*
 * Binds a four-tab navigation bar (cart, shopping list, coupon, location) to a
 * HeaderWithNavigationViewModel and five Boolean variables. Each setter stores its value, sets one
 * bit in mDirtyFlags and requests a rebind. executeBindings later takes the bits and pushes only
 * the affected values onto the views. The view model is also observed, so a whole-object change
 * reported by it marks its bit dirty again. Click listeners are small reusable holders that
 * forward each tab's click to the current view model.
 */
package com.sytevel.myiscan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.gui.base.HeaderWithNavigationViewModel;

public class MainNavigationBarBindingImpl extends MainNavigationBarBinding  {

    /**
     * Both tables stay null because this layout has no included layouts and no extra ID-only views
     * to pass to mapBindings.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final com.sytevel.myiscan.widget.SelectableLinearLayout mboundView1;
    @NonNull
    private final com.sytevel.myiscan.widget.SelectableLinearLayout mboundView10;
    @NonNull
    private final com.sytevel.myiscan.widget.TintableImageView mboundView11;
    @NonNull
    private final com.sytevel.myiscan.widget.TintableImageView mboundView2;
    @NonNull
    private final com.sytevel.myiscan.widget.SelectableLinearLayout mboundView4;
    @NonNull
    private final com.sytevel.myiscan.widget.TintableImageView mboundView5;
    @NonNull
    private final com.sytevel.myiscan.widget.SelectableLinearLayout mboundView7;
    @NonNull
    private final com.sytevel.myiscan.widget.TintableImageView mboundView8;
    // variables
    private OnClickListenerImpl mNavigationViewModelOnCouponButtonPressedAndroidViewViewOnClickListener;
    private OnClickListenerImpl1 mNavigationViewModelOnCartButtonPressedAndroidViewViewOnClickListener;
    private OnClickListenerImpl2 mNavigationViewModelOnShoppingListButtonPressedAndroidViewViewOnClickListener;
    private OnClickListenerImpl3 mNavigationViewModelOnLocationTabPressedAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MainNavigationBarBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 13-slot array (indices 0 to 12) with the layout's bound views, and
        // the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private MainNavigationBarBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields. Only the view model is observed, as local
        // field 0 in setNavigationViewModel.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[6]
            );
        // Each view is cast from its slot and its tag is cleared once it has been captured.
        this.mboundView1 = (com.sytevel.myiscan.widget.SelectableLinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.sytevel.myiscan.widget.SelectableLinearLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.sytevel.myiscan.widget.TintableImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (com.sytevel.myiscan.widget.TintableImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (com.sytevel.myiscan.widget.SelectableLinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.sytevel.myiscan.widget.TintableImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (com.sytevel.myiscan.widget.SelectableLinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.sytevel.myiscan.widget.TintableImageView) bindings[8];
        this.mboundView8.setTag(null);
        this.navigationBar.setTag(null);
        this.navigationItemCart.setTag(null);
        this.navigationItemCoupon.setTag(null);
        this.navigationItemLocation.setTag(null);
        this.navigationItemShoppingList.setTag(null);
        // Stores this binding on the root view so it can later be found from that view.
        setRootTag(root);
        // Runs last, after every view field is assigned, so the first binding pass has all views
        // to write to.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing is enough because 0x40 is part of every mask in
                // executeBindings, so the next pass refreshes everything, including the fonts that
                // only 0x40 triggers.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a setter or an observed change has not yet been applied to the
            // views.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Each variable id maps to one typed setter, and an unknown id returns false without
        // changing anything. The casts throw ClassCastException if the value has the wrong type
        // for that id.
        if (72 == variableId) {
            setShoppingListTabSelected((Boolean) variable);
        }
        else if (41 == variableId) {
            setLocationTabSelected((Boolean) variable);
        }
        else if (16 == variableId) {
            setCouponTabSelected((Boolean) variable);
        }
        else if (33 == variableId) {
            setCartTabSelected((Boolean) variable);
        }
        else if (36 == variableId) {
            setNavigationViewModel((HeaderWithNavigationViewModel) variable);
        }
        else if (24 == variableId) {
            setNavigationBarEnabled((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The Boolean setters all follow the same steps: store the field, OR in one dirty bit under
     * the lock, notify with the same id that setVariable used, then request a rebind. For example,
     * setCartTabSelected(true) sets 0x10, and the next pass only updates mboundView1's selected
     * state.
     */
    public void setShoppingListTabSelected(@Nullable Boolean ShoppingListTabSelected) {
        this.mShoppingListTabSelected = ShoppingListTabSelected;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(72);
        super.requestRebind();
    }
    public void setLocationTabSelected(@Nullable Boolean LocationTabSelected) {
        this.mLocationTabSelected = LocationTabSelected;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(41);
        super.requestRebind();
    }
    public void setCouponTabSelected(@Nullable Boolean CouponTabSelected) {
        this.mCouponTabSelected = CouponTabSelected;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    public void setCartTabSelected(@Nullable Boolean CartTabSelected) {
        this.mCartTabSelected = CartTabSelected;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(33);
        super.requestRebind();
    }
    public void setNavigationViewModel(@Nullable HeaderWithNavigationViewModel NavigationViewModel) {
        // Registers the new view model as observed local field 0, so its change notifications
        // arrive in onFieldChange. The registration also covers null or the same instance passed
        // again.
        updateRegistration(0, NavigationViewModel);
        this.mNavigationViewModel = NavigationViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(36);
        super.requestRebind();
    }
    public void setNavigationBarEnabled(@Nullable Boolean NavigationBarEnabled) {
        this.mNavigationBarEnabled = NavigationBarEnabled;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, so any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeNavigationViewModel((HeaderWithNavigationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeNavigationViewModel(HeaderWithNavigationViewModel NavigationViewModel, int fieldId) {
        // Only field id 0 from the view model sets bit 0x1 and returns true. Notifications for any
        // other field id are ignored, so labels and listeners refresh only on that catch-all id or
        // on a new setNavigationViewModel call.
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
        // Copies and clears the bits in one locked step. A setter that runs during this pass sets
        // fresh bits and schedules another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean shoppingListTabSelected = mShoppingListTabSelected;
        java.lang.Boolean locationTabSelected = mLocationTabSelected;
        java.lang.Boolean couponTabSelected = mCouponTabSelected;
        java.lang.Boolean cartTabSelected = mCartTabSelected;
        HeaderWithNavigationViewModel navigationViewModel = mNavigationViewModel;
        java.lang.Boolean navigationBarEnabled = mNavigationBarEnabled;

        boolean shoppingListTabSelectedMboundView7AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue = false;
        boolean navigationBarEnabledJavaLangBooleanFalse = false;
        java.lang.String navigationViewModelShoppingListTabLabelText = null;
        boolean locationTabSelectedMboundView10AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue = false;
        java.lang.String navigationViewModelCouponTabLabelText = null;
        java.lang.String navigationViewModelLocationTabLabelText = null;
        java.lang.String navigationViewModelCartButtonLabelText = null;
        OnClickListenerImpl3 navigationViewModelOnLocationTabPressedAndroidViewViewOnClickListener = null;
        OnClickListenerImpl1 navigationViewModelOnCartButtonPressedAndroidViewViewOnClickListener = null;
        boolean couponTabSelectedMboundView7AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue = false;
        OnClickListenerImpl2 navigationViewModelOnShoppingListButtonPressedAndroidViewViewOnClickListener = null;
        boolean cartTabSelectedMboundView1AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue = false;
        OnClickListenerImpl navigationViewModelOnCouponButtonPressedAndroidViewViewOnClickListener = null;

        // A null Boolean leaves the local at its default false. For example,
        // setShoppingListTabSelected(null) makes mboundView4 unselected on the next pass.
        if ((dirtyFlags & 0x42L) != 0) {

                if (shoppingListTabSelected != null) {
                    // read shoppingListTabSelected
                    shoppingListTabSelectedMboundView7AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue = android.databinding.ViewDataBinding.safeUnbox(shoppingListTabSelected);
                }
        }
        if ((dirtyFlags & 0x44L) != 0) {

                if (locationTabSelected != null) {
                    // read locationTabSelected
                    locationTabSelectedMboundView10AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue = android.databinding.ViewDataBinding.safeUnbox(locationTabSelected);
                }
        }
        if ((dirtyFlags & 0x48L) != 0) {

                if (couponTabSelected != null) {
                    // read couponTabSelected
                    couponTabSelectedMboundView7AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue = android.databinding.ViewDataBinding.safeUnbox(couponTabSelected);
                }
        }
        if ((dirtyFlags & 0x50L) != 0) {

                if (cartTabSelected != null) {
                    // read cartTabSelected
                    cartTabSelectedMboundView1AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue = android.databinding.ViewDataBinding.safeUnbox(cartTabSelected);
                }
        }
        // The four label strings stay null when the view model is null, and so does each listener.
        // Each listener holder is created once, kept in its field, and only re-pointed at the
        // current view model through setValue.
        if ((dirtyFlags & 0x41L) != 0) {



                if (navigationViewModel != null) {
                    // read navigationViewModel::getShoppingListTabLabelText
                    navigationViewModelShoppingListTabLabelText = navigationViewModel.getShoppingListTabLabelText();
                    // read navigationViewModel::getCouponTabLabelText
                    navigationViewModelCouponTabLabelText = navigationViewModel.getCouponTabLabelText();
                    // read navigationViewModel::getLocationTabLabelText
                    navigationViewModelLocationTabLabelText = navigationViewModel.getLocationTabLabelText();
                    // read navigationViewModel::getCartButtonLabelText
                    navigationViewModelCartButtonLabelText = navigationViewModel.getCartButtonLabelText();
                }


                // read (navigationViewModel != null) ? navigationViewModel::onCouponButtonPressed : null
                navigationViewModelOnCouponButtonPressedAndroidViewViewOnClickListener = ((navigationViewModel) == null) ? null : ((mNavigationViewModelOnCouponButtonPressedAndroidViewViewOnClickListener == null) ? (mNavigationViewModelOnCouponButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mNavigationViewModelOnCouponButtonPressedAndroidViewViewOnClickListener).setValue(navigationViewModel);
                // read (navigationViewModel != null) ? navigationViewModel::onCartButtonPressed : null
                navigationViewModelOnCartButtonPressedAndroidViewViewOnClickListener = ((navigationViewModel) == null) ? null : ((mNavigationViewModelOnCartButtonPressedAndroidViewViewOnClickListener == null) ? (mNavigationViewModelOnCartButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mNavigationViewModelOnCartButtonPressedAndroidViewViewOnClickListener).setValue(navigationViewModel);
                // read (navigationViewModel != null) ? navigationViewModel::onShoppingListButtonPressed : null
                navigationViewModelOnShoppingListButtonPressedAndroidViewViewOnClickListener = ((navigationViewModel) == null) ? null : ((mNavigationViewModelOnShoppingListButtonPressedAndroidViewViewOnClickListener == null) ? (mNavigationViewModelOnShoppingListButtonPressedAndroidViewViewOnClickListener = new OnClickListenerImpl2()) : mNavigationViewModelOnShoppingListButtonPressedAndroidViewViewOnClickListener).setValue(navigationViewModel);
                // read (navigationViewModel != null) ? navigationViewModel::onLocationTabPressed : null
                navigationViewModelOnLocationTabPressedAndroidViewViewOnClickListener = ((navigationViewModel) == null) ? null : ((mNavigationViewModelOnLocationTabPressedAndroidViewViewOnClickListener == null) ? (mNavigationViewModelOnLocationTabPressedAndroidViewViewOnClickListener = new OnClickListenerImpl3()) : mNavigationViewModelOnLocationTabPressedAndroidViewViewOnClickListener).setValue(navigationViewModel);
        }
        // Like the tab flags, a null navigationBarEnabled becomes false, so every icon and label
        // in the bar ends up disabled.
        if ((dirtyFlags & 0x60L) != 0) {

                if (navigationBarEnabled != null) {
                    // read navigationBarEnabled
                    navigationBarEnabledJavaLangBooleanFalse = android.databinding.ViewDataBinding.safeUnbox(navigationBarEnabled);
                }
        }
        // Wiring: mboundView1 goes to cart, mboundView10 to location, mboundView4 to shopping list
        // and mboundView7 to coupon. With a null view model each listener is null, which removes
        // the click handler, and each label is set to null.
        if ((dirtyFlags & 0x41L) != 0) {

            this.mboundView1.setOnClickListener(navigationViewModelOnCartButtonPressedAndroidViewViewOnClickListener);
            this.mboundView10.setOnClickListener(navigationViewModelOnLocationTabPressedAndroidViewViewOnClickListener);
            this.mboundView4.setOnClickListener(navigationViewModelOnShoppingListButtonPressedAndroidViewViewOnClickListener);
            this.mboundView7.setOnClickListener(navigationViewModelOnCouponButtonPressedAndroidViewViewOnClickListener);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.navigationItemCart, navigationViewModelCartButtonLabelText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.navigationItemCoupon, navigationViewModelCouponTabLabelText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.navigationItemLocation, navigationViewModelLocationTabLabelText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.navigationItemShoppingList, navigationViewModelShoppingListTabLabelText);
        }
        // Each tab's selected state is written only when its own bit or 0x40 is set, so changing
        // one tab leaves the others untouched.
        if ((dirtyFlags & 0x50L) != 0) {

            this.mboundView1.setSelected(cartTabSelectedMboundView1AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue);
        }
        if ((dirtyFlags & 0x44L) != 0) {

            this.mboundView10.setSelected(locationTabSelectedMboundView10AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue);
        }
        // The single enabled value goes to all four icon views and all four labels together.
        if ((dirtyFlags & 0x60L) != 0) {

            this.mboundView11.setEnabled(navigationBarEnabledJavaLangBooleanFalse);
            this.mboundView2.setEnabled(navigationBarEnabledJavaLangBooleanFalse);
            this.mboundView5.setEnabled(navigationBarEnabledJavaLangBooleanFalse);
            this.mboundView8.setEnabled(navigationBarEnabledJavaLangBooleanFalse);
            this.navigationItemCart.setEnabled(navigationBarEnabledJavaLangBooleanFalse);
            this.navigationItemCoupon.setEnabled(navigationBarEnabledJavaLangBooleanFalse);
            this.navigationItemLocation.setEnabled(navigationBarEnabledJavaLangBooleanFalse);
            this.navigationItemShoppingList.setEnabled(navigationBarEnabledJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0x42L) != 0) {

            this.mboundView4.setSelected(shoppingListTabSelectedMboundView7AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue);
        }
        if ((dirtyFlags & 0x48L) != 0) {

            this.mboundView7.setSelected(couponTabSelectedMboundView7AndroidBooleanTrueViewTextViewViewSelectedBooleanTrue);
        }
        // Fonts are applied only on a full refresh (0x40), which in practice means the first pass
        // after construction or any later invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {

            com.sytevel.myiscan.databinding.ViewModel.setFont(this.navigationItemCart, "font_primary_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.navigationItemCoupon, "font_primary_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.navigationItemLocation, "font_primary_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.navigationItemShoppingList, "font_primary_regular");
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The view model receives the clicks. The outer ternary skips setValue for a null view
         * model, so a listener is only attached while value is non-null.
         */
        private HeaderWithNavigationViewModel value;
        public OnClickListenerImpl setValue(HeaderWithNavigationViewModel value) {
            this.value = value;
            // Returns null for a null view model so the caller can pass the result straight to
            // setOnClickListener and clear the handler. The other three holders do the same.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view unchanged. OnClickListenerImpl1 to Impl3 do the same for
            // the cart, shopping-list and location actions.
            this.value.onCouponButtonPressed(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private HeaderWithNavigationViewModel value;
        public OnClickListenerImpl1 setValue(HeaderWithNavigationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onCartButtonPressed(arg0); 
        }
    }
    public static class OnClickListenerImpl2 implements android.view.View.OnClickListener{
        private HeaderWithNavigationViewModel value;
        public OnClickListenerImpl2 setValue(HeaderWithNavigationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onShoppingListButtonPressed(arg0); 
        }
    }
    public static class OnClickListenerImpl3 implements android.view.View.OnClickListener{
        private HeaderWithNavigationViewModel value;
        public OnClickListenerImpl3 setValue(HeaderWithNavigationViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onLocationTabPressed(arg0); 
        }
    }
}
