/*
 * Binds an AboutScreenViewModel to the about_screen views: app name, version and a link-enabled
 * about text in three TextViews, plus title, close-button text, quit event and listener on the
 * included header. Setting the model, or a property notification, ORs a bit into mDirtyFlags and
 * requests a rebind. executeBindings then takes and clears those bits under the lock, calls only
 * the getters whose mask matches, pushes the values to the views and finally runs the header's
 * bindings. Bit 0x10, set only by invalidateAll, also applies fonts and the quit event.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.method.MovementMethod;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.gui.aboutscreen.AboutScreenViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class AboutScreenBindingImpl extends AboutScreenBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five binding slots: 0 is the root LinearLayout, 1 to 3 are the TextViews and 4 is the
        // included header layout, which mapBindings turns into a HeaderBinding.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {4},
            new int[] {R.layout.header});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final LinearLayout mboundView0;

    public AboutScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AboutScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (HeaderBinding) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first pass applies fonts and the quit event even before
        // any view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR. The value 0x10 alone still matches
                // every mask in executeBindings, because each of 0x1a, 0x12 and 0x16 contains it.
                mDirtyFlags = 0x10L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending change inside the included header also counts, so callers checking this
        // binding see header updates too.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (45 == variableId) {
            setViewModel((AboutScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable AboutScreenViewModel ViewModel) {
        // Moves the property observer from the old model to the new one on local field 1, so later
        // notifications from the new model reach onFieldChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((AboutScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        // A header notification with field id 0 only sets 0x1, which no mask in executeBindings
        // tests. It keeps hasPendingBindings true until the next pass, and that pass ends by
        // running the header's bindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(AboutScreenViewModel ViewModel, int fieldId) {
        // Field id 0 is handled like a new model: it sets 0x2 and every getter is re-read. Id 63
        // sets 0x4, which only mask 0x16 (close-button text) reads. Id 1 sets 0x8, which only mask
        // 0x1a (header title) reads. Any other id returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 63) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags in one synchronized step means a change that arrives
            // while this pass runs sets fresh bits and triggers another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelHeaderText = null;
        Spanned viewModelAboutTextSpanned = null;
        String viewModelAppName = null;
        AboutScreenViewModel viewModel = mViewModel;
        MovementMethod viewModelLinkMovementMethod = null;
        String viewModelVersionText = null;
        String viewModelCloseButtonText = null;

        // Example: after a headerText change only 0x8 is set. 0x8 & 0x1a is nonzero while 0x8 &
        // 0x12 and 0x8 & 0x16 are zero, so only getHeaderText is called and only the header title
        // is updated below.
        if ((dirtyFlags & 0x1aL) != 0) {



                    if (viewModel != null) {
                        // read viewModel.headerText
                        viewModelHeaderText = viewModel.getHeaderText();
                    }
        }
        if ((dirtyFlags & 0x12L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.aboutTextSpanned
                        viewModelAboutTextSpanned = viewModel.getAboutTextSpanned();
                        // read viewModel.appName
                        viewModelAppName = viewModel.getAppName();
                        // read viewModel.linkMovementMethod
                        viewModelLinkMovementMethod = viewModel.getLinkMovementMethod();
                        // read viewModel.versionText
                        viewModelVersionText = viewModel.getVersionText();
                    }
        }
        if ((dirtyFlags & 0x16L) != 0) {



                    if (viewModel != null) {
                        // read viewModel.closeButtonText
                        viewModelCloseButtonText = viewModel.getCloseButtonText();
                    }
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.header.setLeftButtonText(viewModelCloseButtonText);
        }
        // These values do not depend on the model, so they are applied only on the 0x10 pass from
        // invalidateAll.
        if ((dirtyFlags & 0x10L) != 0) {

            this.header.setLeftButtonEvent(Event.EVENT_QUIT_BUTTON_PRESSED);
            ViewModel.setFont(this.mboundView1, "font_bold");
            ViewModel.setFont(this.mboundView2, "font_regular");
            ViewModel.setFont(this.mboundView3, "font_regular");
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.header.setTitle(viewModelHeaderText);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.header.setHeaderListener(viewModel);
            TextViewBindingAdapter.setText(this.mboundView1, viewModelAppName);
            TextViewBindingAdapter.setText(this.mboundView2, viewModelVersionText);
            ViewModel.bindLinkMovementMethod(this.mboundView3, viewModelLinkMovementMethod);
            TextViewBindingAdapter.setText(this.mboundView3, viewModelAboutTextSpanned);
        }
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel.closeButtonText
        flag 3 (0x8L): viewModel.headerText
        flag 4 (0x10L): null
    flag mapping end*/
}
