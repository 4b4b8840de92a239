/*
 * Base type for the end_of_trip_view layout binding. It exposes the included header, the PDF view
 * and a text view, and keeps the current EndOfTripViewModel for getViewModel. The static inflate
 * and bind factories pass R.layout.end_of_trip_view to the data binding library and cast the
 * result, while subclasses supply setViewModel.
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
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel;

public abstract class EndOfTripViewBinding extends android.databinding.ViewDataBinding {
  @NonNull
  public final HeaderBinding header;
  @NonNull
  public final PDFView pdfView;
  @NonNull
  public final TextView textView2;
  @Bindable
  protected EndOfTripViewModel mViewModel;

  protected EndOfTripViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      HeaderBinding header, PDFView pdfView, TextView textView2) {
    // The local field count tells the base class how many observable slots to reserve, and the
    // subclass registers into those slots.
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    // Registering the header as a contained binding ties its lifecycle owner and rebinding to this
    // binding.
    setContainedBinding(this.header);
    this.pdfView = pdfView;
    this.textView2 = textView2;
  }

  public abstract void setViewModel(@Nullable EndOfTripViewModel viewModel);

  @Nullable
  public EndOfTripViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EndOfTripViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // The overloads without a component argument pass the library's default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static EndOfTripViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (EndOfTripViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.end_of_trip_view, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static EndOfTripViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  @NonNull
  public static EndOfTripViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // With no parent and attachToRoot false, the caller has to attach the returned root view
    // itself.
    return (EndOfTripViewBinding)ViewDataBinding.inflateInternal(inflater, R.layout.end_of_trip_view, null, false, bindingComponent);
  }
  public static EndOfTripViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  @Deprecated
  public static EndOfTripViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (EndOfTripViewBinding)bind(bindingComponent, view, R.layout.end_of_trip_view);
  }
}
