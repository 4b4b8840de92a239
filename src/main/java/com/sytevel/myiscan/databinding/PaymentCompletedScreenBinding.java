/*
 * Declares the binding type for the payment completed layout. It holds the included header
 * binding, three information labels, the barcode placeholder image, the show receipt button and
 * the view model field, and leaves setViewModel to a subclass. The static inflate and bind methods
 * pass R.layout.payment_completed_screen to ViewDataBinding, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytevel.common.paymentcompletedscreen.PaymentCompletedViewModel;
import com.sytevel.myiscan.R;

public abstract class PaymentCompletedScreenBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected PaymentCompletedViewModel mViewModel;
    @NonNull
    public final HeaderBinding header;
    @NonNull
    public final TextView information1Label;
    @NonNull
    public final TextView information2Label;
    @NonNull
    public final TextView information3Label;
    @NonNull
    public final ImageView ivBarcodeplaceholder;
    @NonNull
    public final Button showReceiptButton;
    protected PaymentCompletedScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , HeaderBinding header
        , TextView information1Label
        , TextView information2Label
        , TextView information3Label
        , ImageView ivBarcodeplaceholder
        , Button showReceiptButton
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        // Only the header is registered as a contained binding, since it is the one view here that
        // is itself a binding.
        setContainedBinding(this.header);
        this.information1Label = information1Label;
        this.information2Label = information2Label;
        this.information3Label = information3Label;
        this.ivBarcodeplaceholder = ivBarcodeplaceholder;
        this.showReceiptButton = showReceiptButton;
    }
    public abstract void setViewModel(@Nullable PaymentCompletedViewModel viewModel);

    @Nullable
    public PaymentCompletedViewModel getViewModel() {
        // Returns mViewModel as a subclass last stored it, or null until one is stored.
        return mViewModel;
    }

    @NonNull
    public static PaymentCompletedScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // With a parent and attachToRoot true, the inflated layout is added to that parent; the
        // binding is returned either way.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PaymentCompletedScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (PaymentCompletedScreenBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.payment_completed_screen, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static PaymentCompletedScreenBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static PaymentCompletedScreenBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable Object bindingComponent) {
        // A null root with attachToRoot false leaves the new view unattached for the caller to
        // place.
        return (PaymentCompletedScreenBinding)android.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.payment_completed_screen, null, false, bindingComponent);
    }
    public static PaymentCompletedScreenBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static PaymentCompletedScreenBinding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds a view already inflated from payment_completed_screen rather than inflating a new
        // one.
        return (PaymentCompletedScreenBinding)bind(bindingComponent, view, R.layout.payment_completed_screen);
    }
}
