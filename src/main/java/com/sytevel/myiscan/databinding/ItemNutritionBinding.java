/*
 * Abstract binding for the item_nutrition layout that holds an ItemDetailScreenViewModel. Its
 * static inflate and bind methods create or attach the concrete binding through ViewDataBinding,
 * using the default DataBindingComponent unless one is given.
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

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel;

public abstract class ItemNutritionBinding extends ViewDataBinding {

    /**
     * Assigned by the subclass's setViewModel; getViewModel returns it, and it is null until a
     * view model is given.
     */
    @Bindable
    protected ItemDetailScreenViewModel mViewModel;



    /**
     * _localFieldCount is the number of observed-object slots the subclass uses, 1 in
     * ItemNutritionBindingImpl.
     */
    protected ItemNutritionBinding(Object _bindingComponent, View _root, int _localFieldCount
        ) {
        super(_bindingComponent, _root, _localFieldCount
        );
    }

    /**
     * The implementation observes the given view model, marks itself dirty and schedules a rebind.
     */
    public abstract void setViewModel(@Nullable com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel viewModel);


    @Nullable
    public com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * With attachToRoot false, root only supplies layout parameters and the caller adds the view
     * itself.
     */
    @NonNull
    public static ItemNutritionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static ItemNutritionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemNutritionBinding>inflateInternal(inflater, R.layout.item_nutrition, root, attachToRoot, component);
    }
    @NonNull
    public static ItemNutritionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @NonNull
    @Deprecated
    public static ItemNutritionBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the view is inflated detached and without parent layout
        // parameters.
        return ViewDataBinding.<ItemNutritionBinding>inflateInternal(inflater, R.layout.item_nutrition, null, false, component);
    }
    /**
     * For a view tree that was already inflated from item_nutrition.
     */
    public static ItemNutritionBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Receives the DataBindingComponent instance as type Object.
     */
    @Deprecated
    public static ItemNutritionBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the lookup which binding class to create for this view.
        return (ItemNutritionBinding)bind(component, view, R.layout.item_nutrition);
    }
}
