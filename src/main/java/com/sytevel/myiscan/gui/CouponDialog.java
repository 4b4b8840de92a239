/*
 * Shows one coupon in an alert dialog with its title, its image and a toggle for whether it is
 * enabled. Flipping the toggle shows a progress dialog and asks the selfscan SDK to change the
 * coupon's enabled state. The SDK's completion callback refreshes the model and closes the
 * progress dialog on the UI thread. The Done button and touches outside the dialog dismiss it.
 * Every dismissal goes through a proxy that first fires EVENT_DISMISSED on the workflow and then
 * calls any listener a caller has set.
 */
package com.sytevel.myiscan.gui;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.util.PicassoHelper;
import com.sytevel.myiscan.util.UpdateModelHelper;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.myiscan.workflowengine.domain.Workflow;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.delegate.MDCOnFinishListener;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.squareup.picasso.Picasso;

public class CouponDialog extends AlertDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageView mImageView;
    private Activity mActivity;
    private MDCMediaInformation mCoupon;
    private Workflow mWorkflow;

    /**
     * One progress dialog is reused across toggle changes: it is shown before each SDK call and
     * closed in that call's callback.
     */
    private final GuiProgressDialogHandler progressDialog = new GuiProgressDialogHandler();

    /**
     * The coupon must be non-null even though it is not annotated, because the body reads its
     * title, enabled state and image straight away.
     */
    public CouponDialog(@NonNull ControllerActivity activity, @NonNull Workflow workflow, MDCMediaInformation coupon) {
        super(activity);

        // Inflated with a null parent because the AlertDialog supplies its own container through
        // setView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.coupon_view, null);
        setView(view);
        setOnDismissListener(onDismissListenerProxy);
        setCanceledOnTouchOutside(true); // auto dismiss on touch outside

        this.mActivity = activity;
        this.mWorkflow = workflow;
        this.mCoupon = coupon;

        ((TextView) view.findViewById(R.id.tv_title)).setText(mCoupon.getTitle());
        ((TextView) view.findViewById(R.id.tv_usecoupon)).setText(Translations.getTranslationText(
                TranslationCategory.COUPON_DETAIL_POPUP, TranslationItem.USE_COUPON));

        ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.tb_coupon);
        // The state is set before the listener is attached, so showing the current state does not
        // start an SDK call.
        toggleButton.setChecked(mCoupon.isEnabled());
        toggleButton.setOnCheckedChangeListener(this);

        Button doneButton = ((Button) view.findViewById(R.id.bt_done));
        doneButton.setText(Translations.getTranslationText(TranslationCategory.Generic, TranslationItem.ACTION_DONE));
        doneButton.setOnClickListener(this);

        mImageView = (ImageView)view.findViewById(R.id.iv_coupon);
        Picasso.with(getContext())
                .load(PicassoHelper.prepareUrl(mCoupon.getMediaFile()))
                .error(R.drawable.img_not_found)
                .into(mImageView);
    }

    private DialogInterface.OnDismissListener realOnDismissListener = null;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener oDismissListener){
        if (oDismissListener != onDismissListenerProxy) {
            realOnDismissListener = oDismissListener;
        } else {
            super.setOnDismissListener(oDismissListener);
        }
    }

    private final OnDismissListener onDismissListenerProxy = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            // The workflow hears of every dismissal, whether from Done, a touch outside or code,
            // before the caller's listener runs.
            mWorkflow.performAction(Event.EVENT_DISMISSED);
            if (realOnDismissListener != null) {
                realOnDismissListener.onDismiss(dialogInterface);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Done only dismisses; the toggle has already sent its change, and the proxy reports the
        // dismissal.
        dismiss();
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Show progress dialog
        progressDialog.show(getContext(), "", "", true);
        // The coupon's barcode identifies it to the SDK, and isChecked is the requested enabled
        // state.
        MDCSelfscan.getInstance().setCouponEnabled(mCoupon.getBarcode(), isChecked, new MDCOnFinishListener() {
            @Override
            public void onFinish(MDCReturnInformation returnInformation) {

                // Update coupons state
                UpdateModelHelper.updateModel(CouponDialog.this.getContext());

                // The callback may arrive off the UI thread, so closing the progress dialog is
                // posted through the activity.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Dialog to disappear again as soon as the message was received.

                        progressDialog.close();
                    }
                });
            }
        });
    }
}
