/*
 * Binds the terms-and-agreements layout to a TermsAndAgreementsViewModel. The view model supplies
 * the title, information and button texts for two text views and two buttons, and its accept and
 * deny handlers become the buttons' click listeners. Its header text and listener go to an
 * included header binding. setViewModel, invalidateAll and the onChange methods record changes as
 * bits in mDirtyFlags and then request a rebind. executeBindings later takes and clears those bits
 * under the object lock and refreshes only the views whose bits are set, ending with the header's
 * own pass.
 */
package com.sytevel.myiscan.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.sytevel.myiscan.R;

public class TermsAndAgreementsBindingImpl extends TermsAndAgreementsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots: 0 to 4 hold the bound views, 5 the included header binding and 6
        // the LinearLayout found by id. The include entry says the view in slot 0 contains one
        // "header" include whose binding lands in slot 5, built from R.layout.header.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {5},
            new int[] {com.sytevel.myiscan.R.layout.header});
        sViewsWithIds = new SparseIntArray();
        // The bottom LinearLayout is located by its id rather than through a binding expression,
        // and it is stored in slot 6.
        sViewsWithIds.put(R.id.terms_and_agreements_bottom_ll, 6);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.Button mboundView3;
    @NonNull
    private final android.widget.Button mboundView4;
    // variables
    private com.sytevel.myiscan.databinding.TermsAndAgreementsBindingImpl.OnClickListenerImpl mViewModelOnClickDenyAndroidViewViewOnClickListener;
    private com.sytevel.myiscan.databinding.TermsAndAgreementsBindingImpl.OnClickListenerImpl1 mViewModelOnClickAcceptAndroidViewViewOnClickListener;

    public TermsAndAgreementsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view and fills a seven-element array using sIncludes and
        // sViewsWithIds. The private constructor then picks the entries out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private TermsAndAgreementsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are observed, 0 for the header binding and 1 for the view model, which
        // matches the two cases in onFieldChange.
        super(bindingComponent, root, 2
            , (com.sytevel.myiscan.databinding.HeaderBinding) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.Button) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.Button) bindings[4];
        this.mboundView4.setTag(null);
        // invalidateAll runs last, so the first binding pass refreshes every view and applies the
        // fonts.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x8 rather than OR-ing it still triggers a full refresh, because 0x8
                // passes both masks in executeBindings: 0x8 & 0xe = 0x8 and 0x8 & 0xa = 0x8. The
                // header keeps its own flags, so it is invalidated separately.
                mDirtyFlags = 0x8L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is pending if this binding has dirty bits or if the included header has unbound
        // changes of its own.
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
        // Only variable id 45 is recognised. Any other id leaves the state untouched and returns
        // false, so the caller knows nothing was set.
        if (45 == variableId) {
            setViewModel((com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel ViewModel) {
        // Registering under local field 1 routes the view model's later property changes to
        // onChangeViewModel.
        updateRegistration(1, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x2 marks the whole view model as changed, so the next pass rebinds the texts,
            // the listeners and the header title.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed on so that the included header binding uses the same lifecycle owner
        // as this one.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given at registration: 0 is the header and 1 is the view model.
        // Any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((com.sytevel.myiscan.databinding.HeaderBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(com.sytevel.myiscan.databinding.HeaderBinding Header, int fieldId) {
        // Only field 0 of the header sets bit 0x1. No mask in executeBindings includes 0x1, so
        // this only causes a pass in which executeBindingsOn(header) runs.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel ViewModel, int fieldId) {
        // Field 0 counts as a change to the whole view model (bit 0x2). Field 1 sets bit 0x4,
        // which refreshes only the header title. For example, with dirty bits 0x4, 0x4 & 0xe = 0x4
        // but 0x4 & 0xa = 0, so the texts and listeners stay as they are.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 1) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelHeaderText = null;
        android.view.View.OnClickListener viewModelOnClickDenyAndroidViewViewOnClickListener = null;
        java.lang.String viewModelInformationText = null;
        java.lang.String viewModelAcceptButtonText = null;
        com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel viewModel = mViewModel;
        java.lang.String viewModelRejectButtonText = null;
        java.lang.String viewModelTitleText = null;
        android.view.View.OnClickListener viewModelOnClickAcceptAndroidViewViewOnClickListener = null;

        // Values are read only when bit 0x2, 0x4 or 0x8 is set. With a null view model every value
        // stays null, and the writes below then clear the texts and listeners.
        if ((dirtyFlags & 0xeL) != 0) {


                if (viewModel != null) {
                    // read viewModel.headerText
                    viewModelHeaderText = viewModel.getHeaderText();
                }
            // Bit 0x2 or 0x8 needs every text and both listeners. Bit 0x4 on its own needs only
            // the header text read above.
            if ((dirtyFlags & 0xaL) != 0) {

                    if (viewModel != null) {
                        // read viewModel::onClickDeny
                        viewModelOnClickDenyAndroidViewViewOnClickListener = (((mViewModelOnClickDenyAndroidViewViewOnClickListener == null) ? (mViewModelOnClickDenyAndroidViewViewOnClickListener = new com.sytevel.myiscan.databinding.TermsAndAgreementsBindingImpl.OnClickListenerImpl()) : mViewModelOnClickDenyAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.informationText
                        viewModelInformationText = viewModel.getInformationText();
                        // read viewModel.acceptButtonText
                        viewModelAcceptButtonText = viewModel.getAcceptButtonText();
                        // read viewModel::onClickAccept
                        viewModelOnClickAcceptAndroidViewViewOnClickListener = (((mViewModelOnClickAcceptAndroidViewViewOnClickListener == null) ? (mViewModelOnClickAcceptAndroidViewViewOnClickListener = new com.sytevel.myiscan.databinding.TermsAndAgreementsBindingImpl.OnClickListenerImpl1()) : mViewModelOnClickAcceptAndroidViewViewOnClickListener).setValue(viewModel));
                        // read viewModel.titleText
                        viewModelTitleText = viewModel.getTitleText();
                        // read viewModel.rejectButtonText
                        viewModelRejectButtonText = viewModel.getRejectButtonText();
                    }
            }
        }
        // This block uses the same 0xa mask as the reads, so it writes only values that were read
        // in this pass. The header's listener is the view model itself.
        if ((dirtyFlags & 0xaL) != 0) {

                this.header.setHeaderListener(viewModel);
                TextViewBindingAdapter.setText(this.mboundView1, viewModelTitleText);
                TextViewBindingAdapter.setText(this.mboundView2, viewModelInformationText);
                this.mboundView3.setOnClickListener(viewModelOnClickDenyAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.mboundView3, viewModelRejectButtonText);
                this.mboundView4.setOnClickListener(viewModelOnClickAcceptAndroidViewViewOnClickListener);
                TextViewBindingAdapter.setText(this.mboundView4, viewModelAcceptButtonText);
        }
        // The header title is refreshed for any of bits 0x2, 0x4 or 0x8, which matches the mask on
        // the header-text read.
        if ((dirtyFlags & 0xeL) != 0) {

            this.header.setTitle(viewModelHeaderText);
        }
        // Fonts are constant, so they are set only when bit 0x8 is present, never on an ordinary
        // view-model change. Each string is a resource name that setFont resolves.
        if ((dirtyFlags & 0x8L) != 0) {

            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView1, (java.lang.String)"font_bold");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView3, (java.lang.String)"font_bold");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView2, (java.lang.String)"font_regular");
            com.sytevel.myiscan.databinding.ViewModel.setFont(this.mboundView4, (java.lang.String)"font_bold");
        }
        // The included header binds after this one, so it sees the title and listener that were
        // just set.
        executeBindingsOn(header);
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * Holding the view model in a field lets one listener object be cached and reused across
         * binding passes.
         */
        private com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel value;
        /**
         * Returns this, or null when the value is null, so the result can go straight to
         * setOnClickListener.
         */
        public OnClickListenerImpl setValue(com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the click to onClickDeny on whichever view model the last setValue stored.
            this.value.onClickDeny(arg0); 
        }
    }
    /**
     * Works like OnClickListenerImpl but forwards the click to onClickAccept.
     */
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel value;
        public OnClickListenerImpl1 setValue(com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            this.value.onClickAccept(arg0); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffff_ffff_ffff_ffffL;
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): viewModel property 1
        flag 3 (0x8L): constant bindings
    flag mapping end*/
}
