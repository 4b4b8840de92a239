/*
 * Connects a movie player layout to a MoviePlayerViewModel. The view model is set through
 * setViewModel or setVariable and registered for change events, and each change sets bits in
 * mDirtyFlags. requestRebind then leads to executeBindings, which takes and clears those bits
 * under a lock and copies only the affected values onto the views. The click listener, the
 * MovieView completion, prepared and error listeners and the movie URL follow the view model
 * itself, while the progress bar's visibility also follows its loading state.
 */
package com.sytevel.myiscan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class MoviePlayerViewBindingImpl extends MoviePlayerViewBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    private final android.widget.LinearLayout mboundView0;
    private final android.widget.FrameLayout mboundView1;
    private final android.widget.ProgressBar mboundView3;
    // listeners
    private OnClickListenerImpl mViewModelOnMovieClickedAndroidViewViewOnClickListener;

    public MoviePlayerViewBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four binding slots, indices 0 to 3, are found in the layout with no includes or extra id
        // views. The private constructor casts them to its views, with slot 2 as the MovieView
        // held by the base class.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MoviePlayerViewBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, the view model at id 0, which matches updateRegistration(0,
        // ...) and the single case in onFieldChange.
        super(bindingComponent, root, 1
            , (com.sytevel.myiscan.widget.MovieView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ProgressBar) bindings[3];
        this.mboundView3.setTag(null);
        this.videoView.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with flag 2 (0x4) alone. That bit is
        // in both the 0x5 and 0x7 masks, so the first executeBindings sets every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 45 is the only variable id accepted; any other id returns false and changes nothing.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel ViewModel, int fieldId) {
        // Field 0 sets the same bit as a new view model, so listeners, URL and visibility are all
        // redone; field 25 sets flag 1, which reaches only the progress bar.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 25: {
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock lets changes that arrive during this
            // pass set bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel viewModel = mViewModel;
        java.lang.String viewModelMovieURL = null;
        android.view.View.OnClickListener viewModelOnMovieClickedAndroidViewViewOnClickListener = null;
        int viewModelIsLoadingBooleanViewGONEViewVISIBLE = 0;
        boolean viewModelIsLoading = false;

        if ((dirtyFlags & 0x7L) != 0) {

            // Example: after a loading change only 0x2 is set, and 0x2 & 0x5 is zero, so the
            // listener and URL are left alone and only the visibility is recomputed. After
            // setViewModel, 0x1 passes both masks.
            if ((dirtyFlags & 0x5L) != 0) {

                    // A single OnClickListenerImpl is created on first need and then reused,
                    // repointed by setValue. With a null view model the listener and URL stay
                    // null, and null is what gets passed to the views below.
                    if (viewModel != null) {
                        // read viewModel::onMovieClicked
                        viewModelOnMovieClickedAndroidViewViewOnClickListener = (((mViewModelOnMovieClickedAndroidViewViewOnClickListener == null) ? (mViewModelOnMovieClickedAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mViewModelOnMovieClickedAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.movieURL
                        viewModelMovieURL = viewModel.getMovieURL();
                    }
            }

                if (viewModel != null) {
                    // read viewModel.isLoading()
                    viewModelIsLoading = viewModel.isLoading();
                }
            // Loading gives VISIBLE, otherwise GONE; this also holds when the view model is null,
            // since viewModelIsLoading keeps its false default.
            if ((dirtyFlags & 0x7L) != 0) {
                // read viewModel.isLoading() ? View.VISIBLE : View.GONE
                viewModelIsLoadingBooleanViewGONEViewVISIBLE = ((viewModelIsLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.mboundView1.setOnClickListener(viewModelOnMovieClickedAndroidViewViewOnClickListener);
            com.sytevel.myiscan.widget.MovieView.setOnCompletionListener(this.videoView, viewModel);
            com.sytevel.myiscan.widget.MovieView.setOnPreparedListener(this.videoView, viewModel);
            com.sytevel.myiscan.widget.MovieView.setOnErrorListener(this.videoView, viewModel);
            com.sytevel.myiscan.widget.MovieView.setMovieURL(this.videoView, viewModelMovieURL);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            this.mboundView3.setVisibility(viewModelIsLoadingBooleanViewGONEViewVISIBLE);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel value;
        /**
         * Returns null for a null view model, so no listener is installed; onClick forwards the
         * clicked view to onMovieClicked.
         */
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View view) {
            this.value.onMovieClicked(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.loading
        flag 2 (0x4L): null
    flag mapping end*/
}
