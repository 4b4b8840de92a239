/*
 * Fills the side navigation list and version text from a SideNavigationViewModel held in
 * mSideNavigationViewModel. Three dirty bits split the work: a new model or property id 0 sets
 * 0x1, property id 29 sets 0x2, and invalidateAll sets 0x4. executeBindings rereads the click
 * listener and version text only for 0x1 or 0x4, while the list adapter is reread and rebound for
 * any bit, so an adapter notification rebinds the list alone.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytevel.myiscan.gui.sidenavigation.SideNavigationViewModel;

/**
 * Binds the side menu: its entry list with the item click listener, and the version text below
 * it.
 */
public class SideNavigationBindingImpl extends SideNavigationBinding  {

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
    private final LinearLayout mboundView0;
    @NonNull
    private final ListView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public SideNavigationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 the root layout, 1 the list, 2 the version text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SideNavigationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, for the side navigation view model.
        super(bindingComponent, root, 1
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ListView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites pending bits with 0x4, which passes both masks in executeBindings and
                // so rewrites all three values.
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
        // Variable id 71 is the only one accepted; setSideNavigationViewModel announces the same
        // id.
        if (71 == variableId) {
            setSideNavigationViewModel((SideNavigationViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setSideNavigationViewModel(@Nullable SideNavigationViewModel SideNavigationViewModel) {
        // Observation at local field 0 moves to the new model before it is stored, so a replaced
        // model's notifications stop reaching onChangeSideNavigationViewModel.
        updateRegistration(0, SideNavigationViewModel);
        this.mSideNavigationViewModel = SideNavigationViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(71);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSideNavigationViewModel((SideNavigationViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSideNavigationViewModel(SideNavigationViewModel SideNavigationViewModel, int fieldId) {
        // Property id 0 sets 0x1 and rebinds everything; property id 29 sets 0x2, which only mask
        // 0x7 contains, so just the adapter is reread. Other ids return false and are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 29) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are taken and cleared together under the lock, so a notification during the pass
        // sets fresh bits for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SideNavigationViewModel sideNavigationViewModel = mSideNavigationViewModel;
        AdapterView.OnItemClickListener sideNavigationViewModelOnSideNavigationListItemClickListener = null;
        String sideNavigationViewModelVersionText = null;
        BaseAdapter sideNavigationViewModelSideNavigationListItemAdapter = null;

        // Mask 0x7 covers every bit, so the adapter read below needs no further test; mask 0x5
        // leaves out 0x2. For example, an id 29 notification gives dirtyFlags 0x2, and 0x2 & 0x5
        // is 0, so the listener and version text keep their current values and only the adapter is
        // reread.
        if ((dirtyFlags & 0x7L) != 0) {


            if ((dirtyFlags & 0x5L) != 0) {

                    // The click listener is read as a field, not through a getter, so a new
                    // listener on the model is only seen when 0x1 or 0x4 is set.
                    if (sideNavigationViewModel != null) {
                        // read sideNavigationViewModel.onSideNavigationListItemClickListener
                        sideNavigationViewModelOnSideNavigationListItemClickListener = sideNavigationViewModel.onSideNavigationListItemClickListener;
                        // read sideNavigationViewModel.versionText
                        sideNavigationViewModelVersionText = sideNavigationViewModel.getVersionText();
                    }
            }

                // With a null model the adapter stays null and bindAdapter receives null.
                if (sideNavigationViewModel != null) {
                    // read sideNavigationViewModel.sideNavigationListItemAdapter
                    sideNavigationViewModelSideNavigationListItemAdapter = sideNavigationViewModel.getSideNavigationListItemAdapter();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The list's click listener goes through the static ViewModel.bindItemClickListener
            // helper and the version text through the text adapter; with a null model both receive
            // null.
            ViewModel.bindItemClickListener(this.mboundView1, sideNavigationViewModelOnSideNavigationListItemClickListener);
            TextViewBindingAdapter.setText(this.mboundView2, sideNavigationViewModelVersionText);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Runs on every pass, since every dirty bit is in 0x7.
            ViewModel.bindAdapter(this.mboundView1, sideNavigationViewModelSideNavigationListItemAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): sideNavigationViewModel
        flag 1 (0x2L): sideNavigationViewModel.sideNavigationListItemAdapter
        flag 2 (0x4L): null
    flag mapping end*/
}
