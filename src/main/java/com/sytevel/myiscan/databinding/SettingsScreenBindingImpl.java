/*
 * Binds the settings screen layout to a SettingsScreenViewModel. The list view gets the model's
 * item adapter and click listener, and the included header gets its title, close text, listener
 * and a fixed quit event. Setters and change callbacks set bits in mDirtyFlags under a lock and
 * request a rebind; executeBindings takes and clears the bits and updates just the matching views.
 * Bit 0x1 is the header, 0x2 a new model, 0x4 and 0x8 model field ids 63 and 1, and 0x10 a full
 * invalidation.
 */
package com.sytevel.myiscan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class SettingsScreenBindingImpl extends SettingsScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Three binding slots: 0 is the root LinearLayout, 1 the list view, and 2 the header
        // included from R.layout.header.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {2},
            new int[] {R.layout.header});
        // No views are looked up by id here.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ListView listView;

    public SettingsScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private SettingsScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // onFieldChange handles local field 0 as the header binding and local field 1 as the view
        // model.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.listView = (android.widget.ListView) bindings[1];
        this.listView.setTag(null);
        setRootTag(root);
        // Leaves only bit 0x10 set, so the first pass applies every binding, including the quit
        // event.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwriting with 0x10 matches every mask in executeBindings. The header is
                // invalidated too, because it binds through executeBindingsOn.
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
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 45 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.settings.SettingsScreenViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.settings.SettingsScreenViewModel ViewModel) {
        // Moves observation from any previous model to this one in slot 1, so that its changes
        // reach onFieldChange.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner on so the included header observes with the same lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.settings.SettingsScreenViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.settings.SettingsScreenViewModel ViewModel, int fieldId) {
        if (fieldId == com.sytevel.myiscan.BR._all) {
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
            // Snapshot and clear under the lock, so changes arriving during the view updates set
            // fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.sytevel.myiscan.gui.settings.SettingsScreenViewModel viewModel = mViewModel;
        java.lang.String viewModelCloseButtonText = null;
        com.sytevel.myiscan.gui.settings.SettingsListItemAdapter viewModelGetSettingsListItemAdapter = null;
        java.lang.String viewModelHeaderText = null;
        android.widget.AdapterView.OnItemClickListener viewModelOnSettingsListItemClickListener = null;

        if ((dirtyFlags & 0x1eL) != 0) {



                if (((dirtyFlags & 0x16L) != 0)) {
                        if (viewModel != null) {
                            // read ViewModel.closeButtonText
                            viewModelCloseButtonText = viewModel.getCloseButtonText();
                        }
                }
                // The adapter and click listener share the 0x12 mask, so they are replaced
                // together, on a new model, a BR._all change or a full invalidation. The listener
                // is read as a field, not through a getter.
                if (((dirtyFlags & 0x12L) != 0)) {
                        if (viewModel != null) {
                            // read ViewModel.getSettingsListItemAdapter()
                            viewModelGetSettingsListItemAdapter = viewModel.getSettingsListItemAdapter();
                            // read ViewModel.onSettingsListItemClickListener
                            viewModelOnSettingsListItemClickListener = viewModel.onSettingsListItemClickListener;
                        }
                }
                if (((dirtyFlags & 0x1aL) != 0)) {
                        if (viewModel != null) {
                            // read ViewModel.headerText
                            viewModelHeaderText = viewModel.getHeaderText();
                        }
                }
        }
        // With a null model, a null adapter, item listener and header listener are passed on.
        // Field ids 63 and 1 set bits outside 0x12, so they do not touch the list.
        if ((dirtyFlags & 0x12L) != 0) {

            this.header.setHeaderListener(viewModel);
            com.sytevel.myiscan.databinding.ViewModel.bindAdapter(this.listView, viewModelGetSettingsListItemAdapter);
            com.sytevel.myiscan.databinding.ViewModel.bindItemClickListener(this.listView, viewModelOnSettingsListItemClickListener);
        }
        if ((dirtyFlags & 0x10L) != 0) {

            this.header.setLeftButtonEvent(Event.EVENT_QUIT_BUTTON_PRESSED);
        }
        if ((dirtyFlags & 0x16L) != 0) {

            this.header.setLeftButtonText(viewModelCloseButtonText);
        }
        if ((dirtyFlags & 0x1aL) != 0) {

            this.header.setTitle(viewModelHeaderText);
        }
        // Runs the header's pending bindings now, so the title, text and event just set show in
        // this pass.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
