/*
 * Public face of the receipt options layout binding. It holds an included header binding, a
 * PDFView and the bound ReceiptOptionsViewModel. Its static factories inflate or bind the
 * receipt_options layout through ViewDataBinding, using DataBindingUtil's default component unless
 * one is passed. A subclass implements setViewModel and the view updates.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.PDFView;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.digitalreceipts_ncr.ReceiptOptionsViewModel;

public abstract class ReceiptOptionsBinding extends ViewDataBinding {
    @NonNull
    public final HeaderBinding header;

    @NonNull

    public final PDFView pdfView;

    /**
     * Null until the subclass's setViewModel stores a model, and getViewModel returns it as is.
     */
    @Bindable
    protected ReceiptOptionsViewModel mViewModel;

    /**
     * Passing header to setContainedBinding makes the included binding part of this binding's
     * rebind and lifecycle handling.
     */
    protected ReceiptOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    HeaderBinding header, PDFView pdfView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        setContainedBinding(this.header);
        this.pdfView = pdfView;

    }

    public abstract void setViewModel(@Nullable ReceiptOptionsViewModel viewModel);

    @Nullable
    public ReceiptOptionsViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ReceiptOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root, otherwise root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReceiptOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        //noinspection unchecked
        return (ReceiptOptionsBinding) ViewDataBinding.<ReceiptOptionsBinding>inflateInternal(inflater, R.layout.receipt_options, root, attachToRoot, component);
    }
    @NonNull
    public static ReceiptOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ReceiptOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the caller must attach the returned root view.
        return (ReceiptOptionsBinding)ViewDataBinding.<ReceiptOptionsBinding>inflateInternal(inflater, R.layout.receipt_options, null, false, component);
    }
    /**
     * Expects a view inflated from receipt_options; the cast fails for any other layout's binding.
     */
    public static ReceiptOptionsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ReceiptOptionsBinding bind(@NonNull View view, @Nullable Object component) {
        return (ReceiptOptionsBinding)bind(component, view, R.layout.receipt_options);
    }
}
