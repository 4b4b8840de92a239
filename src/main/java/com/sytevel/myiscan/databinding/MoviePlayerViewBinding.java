/*
 * Declares the typed binding for the movie_player_view layout. It exposes the layout's MovieView
 * as videoView and keeps the bound MoviePlayerViewModel in mViewModel. Subclasses supply
 * setViewModel. The static inflate and bind overloads create or attach a binding for that layout.
 * Overloads without a component use DataBindingUtil's default component.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel;
import com.sytevel.myiscan.widget.MovieView;

public abstract class MoviePlayerViewBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected MoviePlayerViewModel mViewModel;

    @NonNull
    public final MovieView videoView;

    /**
     * _localFieldCount is forwarded to ViewDataBinding, and videoView is fixed at construction
     * since it is final.
     */
    protected MoviePlayerViewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MovieView videoView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.videoView = videoView;
    }
    /**
     * Left abstract so the concrete binding decides how storing the view model triggers a rebind.
     */
    public abstract void setViewModel(@Nullable MoviePlayerViewModel viewModel);

    @Nullable
    public MoviePlayerViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static MoviePlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MoviePlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The same layout id is passed in every overload, so the cast matches the binding class
        // registered for movie_player_view. Passing attachToRoot true adds the inflated view to
        // root.
        return (MoviePlayerViewBinding) ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.movie_player_view, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static MoviePlayerViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static MoviePlayerViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attachment, so the caller has to add the root view
        // itself.
        return (MoviePlayerViewBinding) ViewDataBinding.inflateInternal(inflater, com.sytevel.myiscan.R.layout.movie_player_view, null, false, bindingComponent);
    }
    public static MoviePlayerViewBinding bind(@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static MoviePlayerViewBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Attaches a binding to a view that was already inflated from movie_player_view. The cast
        // fails if the view came from another layout.
        return (MoviePlayerViewBinding)bind(bindingComponent, view, com.sytevel.myiscan.R.layout.movie_player_view);
    }
}
