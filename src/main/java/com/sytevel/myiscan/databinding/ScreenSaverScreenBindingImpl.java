/*
 * Pushes the screen saver state from a ScreenSaverScreenViewModel into six views: a video surface
 * with its tint, a background image shown or hidden, a content container whose visibility the
 * model decides, and title and subtitle texts with a shared colour. Two dirty bits drive it: a new
 * model or a whole-model change sets 0x1, and invalidateAll sets 0x2. executeBindings rereads and
 * rewrites everything whenever either is set, so there are no partial updates and every change
 * costs a full pass.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.gui.screensaverscreen.ScreenSaverScreenViewModel;

/**
 * Binds the screen saver: the background video and its tint, or the background image, and the
 * title and subtitle in the foreground colour when one is configured, from a
 * ScreenSaverScreenViewModel.
 */
public class ScreenSaverScreenBindingImpl extends ScreenSaverScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final com.sytevel.myiscan.widget.VideoSurfaceView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public ScreenSaverScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 the frame root, 1 the video surface, 2 the image, 3 the content container,
        // 4 and 5 the title and subtitle texts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScreenSaverScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: 0 the view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.sytevel.myiscan.widget.VideoSurfaceView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits with 0x2, which mask 0x3 in executeBindings treats the
                // same as a model change.
                mDirtyFlags = 0x2L;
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
        // Only variable id 45 is accepted; setViewModel announces the same id after storing the
        // model.
        if (45 == variableId) {
            setViewModel((ScreenSaverScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable ScreenSaverScreenViewModel ViewModel) {
        // Observation at local field 0 moves to the new model before it is stored, so a replaced
        // model's changes stop reaching onChangeViewModel.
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
                return onChangeViewModel((ScreenSaverScreenViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the binding dirty; notifications for single
     * properties return false, so they are not shown until the model is set again, notified as a
     * whole, or invalidateAll runs.
     */
    private boolean onChangeViewModel(ScreenSaverScreenViewModel ViewModel, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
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
        // Flags are taken and cleared together under the lock, so changes during the pass set
        // fresh bits for another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ScreenSaverScreenViewModel viewModel = mViewModel;
        java.lang.String viewModelBackgroundVideoFile = null;
        int viewModelVideoBackgroundTint = 0;
        java.lang.String viewModelBackgroundImageFile = null;
        int viewModelHasBackgroundImageViewVISIBLEViewGONE = 0;
        int viewModelContentVisibility = 0;
        java.lang.String viewModelTitle = null;
        java.lang.String viewModelSubTitle = null;
        int viewModelForegroundColorSetViewModelForegroundColorColorBLACK = 0;

        // With a null view model nothing is read and the defaults are written: null file names and
        // texts, tint 0, visibility 0 (View.VISIBLE) for the image and the content, and text
        // colour 0.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelBackgroundVideoFile = viewModel.getBackgroundVideoFile();
                    viewModelVideoBackgroundTint = viewModel.getVideoBackgroundTint();
                    viewModelBackgroundImageFile = viewModel.getBackgroundImageFile();
                    // read viewModel.hasBackgroundImage() ? View.VISIBLE : View.GONE
                    viewModelHasBackgroundImageViewVISIBLEViewGONE = viewModel.hasBackgroundImage() ? View.VISIBLE : View.GONE;
                    viewModelContentVisibility = viewModel.getContentVisibility();
                    // Title and subtitle are read together with the colour, so a new model always
                    // brings text and colour in the same pass.
                    viewModelTitle = viewModel.getTitle();
                    viewModelSubTitle = viewModel.getSubTitle();
                    // read viewModel.foregroundColorSet ? viewModel.foregroundColor : Color.BLACK
                    viewModelForegroundColorSetViewModelForegroundColorColorBLACK = viewModel.isForegroundColorSet() ? viewModel.getForegroundColor() : android.graphics.Color.BLACK;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.mboundView1.setVideoFile(viewModelBackgroundVideoFile);
            this.mboundView1.setTint(viewModelVideoBackgroundTint);
            // The image goes through the static ViewModel.loadImageFile helper with the image view
            // and file name, while its visibility is set on the next line from hasBackgroundImage,
            // so a file name alone does not decide whether the view shows.
            ViewModel.loadImageFile(this.mboundView2, viewModelBackgroundImageFile);
            this.mboundView2.setVisibility(viewModelHasBackgroundImageViewVISIBLEViewGONE);
            // The model's value is passed straight to setVisibility, so it must be one of the View
            // visibility constants.
            this.mboundView3.setVisibility(viewModelContentVisibility);
            TextViewBindingAdapter.setText(this.mboundView4, viewModelTitle);
            // Title and subtitle get the same colour value, so the two never differ in colour.
            this.mboundView4.setTextColor(viewModelForegroundColorSetViewModelForegroundColorColorBLACK);
            TextViewBindingAdapter.setText(this.mboundView5, viewModelSubTitle);
            this.mboundView5.setTextColor(viewModelForegroundColorSetViewModelForegroundColorColorBLACK);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
