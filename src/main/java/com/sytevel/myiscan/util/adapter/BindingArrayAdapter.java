/*
 * Supplies list rows the way ArrayAdapter does, then attaches a data-binding object to each row
 * view before it is returned. The constructors only pass their arguments on to ArrayAdapter, so
 * item storage, filtering and how the row text is filled stay unchanged; getView is the only step
 * added.
 */
package com.sytevel.myiscan.util.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class BindingArrayAdapter<T> extends ArrayAdapter<T> {

    /* Constructors */
    public BindingArrayAdapter(@NonNull Context context, @LayoutRes int resource) {
        super(context, resource);
    }

    public BindingArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    public BindingArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull T[] objects) {
        super(context, resource, objects);
    }

    public BindingArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull T[] objects) {
        super(context, resource, textViewResourceId, objects);
    }

    public BindingArrayAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<T> objects) {
        super(context, resource, objects);
    }

    public BindingArrayAdapter(@NonNull Context context, @LayoutRes int resource, @IdRes int textViewResourceId, @NonNull List<T> objects) {
        super(context, resource, textViewResourceId, objects);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        // ArrayAdapter either inflates the resource layout or reuses convertView, and it fills the
        // row text from the item's toString before the binding happens.
        final View view = super.getView(position, convertView, parent);
        // The binding returned here is neither kept nor given any variables; the call only
        // attaches a binding to the row view.
        DataBindingUtil.bind(view);
        return view;
    }
}
