/*
 * Shows an advertisement, either an image or a play icon for a video, in a transparent dialog and
 * tells the workflow how it ended. The constructor rejects anything but an advertisement image or
 * video, then loads the image through Picasso or shows the play icon at once. Every dismissal
 * passes through one internal proxy listener. The proxy cancels the image load, removes the timer
 * callback, and fires EVENT_PLAY_BUTTON_PRESSED or EVENT_DISMISSED depending on whether a video
 * advertisement was clicked. Listeners set from outside are kept and called after that event, so
 * callers cannot displace the workflow notification.
 */
package com.sytevel.myiscan.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.util.PicassoHelper;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.myiscan.workflowengine.domain.Workflow;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class AdvertisementDialog extends Dialog implements View.OnClickListener {
    private ImageView vAdvertisement;
    private ProgressBar vProgressBar;
    /**
     * Set only by a click on a video advertisement, and read once the dialog is dismissed to
     * choose the workflow event.
     */
    private boolean mPlayButtonPressed = false;
    private Handler mTimerHandler = new Handler();
    /**
     * Dismisses the dialog when run; the dismiss proxy removes it from the handler.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            AdvertisementDialog.this.dismiss();
        }
    };
    private MDCMediaInformation mediaInformation;
    private Workflow workflow;

    public AdvertisementDialog(@NonNull Context context, @NonNull Workflow workflow, MDCMediaInformation mediaInformation) {
        super(context, R.style.Dialog_Transparent);

        // Checked before any view work, so a null or non-advertisement type fails at once instead
        // of falling into the video branch below.
        if (mediaInformation == null || (mediaInformation.getInformationType() != MDCInformationType.MDCInformationTypeAdvertisementImage
                && mediaInformation.getInformationType() != MDCInformationType.MDCInformationTypeAdvertisementVideo)) {
            throw new RuntimeException("The AdvertisementDialog does not support null as MDCMediaInformation or an MDCInformationType other than video or image!");
        }

        // Must come before setContentView, because Android refuses window feature requests once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.advertisement_view);
        // This passes the proxy itself, so the overridden setter below hands it to super and
        // registers it with the platform.
        setOnDismissListener(onDismissListenerProxy);
        setCanceledOnTouchOutside(true); // auto dismiss on touch outside

        this.workflow = workflow;
        this.mediaInformation = mediaInformation;

        vAdvertisement = (ImageView) findViewById(R.id.iv_advertisement);
        vAdvertisement.setOnClickListener(this);

        vProgressBar = (ProgressBar) findViewById(R.id.pb_advertisement);

        // Only the two accepted types reach this point, so the else branch is the video case.
        if (this.mediaInformation.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementImage) {
            setImage();
        } else {
            setVideo();
        }
    }

    /**
     * Listener supplied by callers; it is invoked only after the workflow has been told of the
     * dismissal.
     */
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
            // Stops a pending image load from writing into the view after the dialog has closed.
            Picasso.with(getContext()).cancelRequest(vAdvertisement);
            // disable timer
            disableTimer();
            // For a video click, the media info is stored under a fixed key before the play event
            // fires, so it is already in TransientData when that event is handled.
            if (mPlayButtonPressed) {
                TransientData.put("selected-media-info-advertisement", mediaInformation);
                // Start Video if button was clicked.
                workflow.performAction(Event.EVENT_PLAY_BUTTON_PRESSED);
            } else {
                workflow.performAction(Event.EVENT_DISMISSED);
            }
            if (realOnDismissListener != null) {
                realOnDismissListener.onDismiss(dialogInterface);
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Image advertisements ignore clicks. Only video ones record the press and close, and the
        // dismiss proxy then turns the press into the play event.
        if (mediaInformation.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementVideo) {
            // Close dialogue if button was clicked.
            mPlayButtonPressed = true;
            AdvertisementDialog.this.dismiss();
        }
    }

    /**
     * Success and error both hide the progress bar and call setTimer, so a failed load shows the
     * error drawable rather than a spinner.
     */
    private void setImage() {
        Picasso.with(getContext()).load(PicassoHelper.prepareUrl(mediaInformation.getMediaFile()))
                .error(R.drawable.img_not_found)
                .resize(400,400) // resize the loaded image
                .into(vAdvertisement, new Callback() {
                    @Override
                    public void onSuccess() {
                        vProgressBar.setVisibility(View.GONE);
                        setTimer();
                    }

                    @Override
                    public void onError() {
                        vProgressBar.setVisibility(View.GONE);
                        setTimer();
                    }
                });
    }

    /**
     * Nothing is loaded for a video, so the progress bar is hidden immediately.
     */
    private void setVideo() {
        // show play icon
        vAdvertisement.setImageResource(R.drawable.img_play);

        vProgressBar.setVisibility(View.GONE);
        setTimer();
    }

    private void setTimer() {
        // No auto-dismiss timer is started.
    }

    /**
     * Removing callbacks that were never posted has no effect, so this can run on every dismissal.
     */
    private void disableTimer() {
        mTimerHandler.removeCallbacks(mTimerRunnable);
    }
}
