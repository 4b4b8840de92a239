package com.sytevel.myiscan.databinding;

import android.app.Activity;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;

import com.sytevel.myiscan.R;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

public class BindingHelper {

    /**
     * Tries to set content view to <i>activity</i> with <i>contentId</i>.
     * If the layout resource is not found, a layout stub showing the
     * resource name is set as content view instead.
     *
     * @param activity target activity
     * @param contentId id of the content resource
     * @param viewModelResourceId binding variable id of the view model
     * @param viewModel for this layout
     */
    public static void setContentViewOrStub(Activity activity, int contentId, int viewModelResourceId, ViewModel viewModel) {

        try {
            // A Resources.NotFoundException thrown while inflating or setting the variable falls
            // back to the stub.
            ViewDataBinding binding = DataBindingUtil.setContentView(activity, contentId);
            binding.setVariable(viewModelResourceId, viewModel);
        } catch (Resources.NotFoundException e) {
            // This fallback needs contentId to still resolve to an entry name, and viewModel to be
            // non-null for the log message.
            String entryName = activity.getResources().getResourceEntryName(contentId);
            MDCLogger.w("GuiController", "Layout '" + entryName + "' for ViewModel: " + viewModel.getClass().getSimpleName() + " not found, showing layout stub instead!");
            LayoutStubBinding binding = DataBindingUtil.setContentView(activity, R.layout.layout_stub);
            // The stub only receives the resource name. The view model is not bound to it.
            binding.setLayoutResourceName(entryName);
        }
    }
}
