/*
 * Shows a borderless dialog holding either a downloaded image or a play icon for a video, and
 * turns its dismissal into a workflow event. show() picks setImage or setVideo. The image path
 * loads through Picasso, whose callback either starts the optional auto-dismiss timer or closes
 * the dialog on failure. Each dismissal, whether by tap, outside touch, timer or load failure,
 * reaches the internal proxy listener. The proxy cancels the pending load and timer, then fires
 * EVENT_PLAY_BUTTON_PRESSED (after storing the URL in TransientData) or EVENT_DISMISSED, and
 * finally forwards to any listener a caller registered.
 */
package com.sytevel.myiscan.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.util.PicassoHelper;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.myiscan.workflowengine.domain.Workflow;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class MediaDialog extends AlertDialog implements View.OnClickListener {

    private final String mediaUrl;
    private final boolean isVideo;
    /**
     * Milliseconds before the dialog closes itself; zero or a negative value means it never closes
     * on its own, see setTimer.
     */
    private final long dismissAfter;

    private View view;

    private final ImageView vAdvertisement;
    private final ProgressBar vProgressBar;

    /**
     * Bound to the main looper, so the auto-dismiss runnable runs on the UI thread whichever
     * thread posted it.
     */
    private final Handler mUiThreadHandler = new Handler(Looper.getMainLooper());

    private final Runnable mAutoDismissRunnable = new Runnable() {
        @Override
        public void run() {
            MediaDialog.this.dismiss();
        }
    };

    private final Workflow workflow;

    /**
     * Set only by a tap while a video is shown, and read at dismissal to choose which workflow
     * event to fire.
     */
    private boolean mPlayButtonPressed = false;

    public MediaDialog(@NonNull Context context, @NonNull Workflow workflow, String imgUrl, boolean isVideo) {
        // Passes a dismissAfter of 0, so dialogs built this way never auto-dismiss.
        this(context, workflow, imgUrl, isVideo, 0);
    }

    public MediaDialog(@NonNull Context context, @NonNull Workflow workflow, String imgUrl, boolean isVideo, long dismissAfter) {
        super(context);

        // The style is applied to the context before the layout is inflated from it, so the
        // inflated view picks it up.
        getContext().getTheme().applyStyle(R.style.Theme_Window_NoMinWidth, true);

        mediaUrl = imgUrl;
        this.isVideo = isVideo;
        this.dismissAfter = dismissAfter;
        view = LayoutInflater.from(getContext()).inflate(R.layout.advertisement_view, null);

        setView(view, 0, 0, 0, 0);

        // Installs the proxy; because the override below hands only the proxy to super, this call
        // is the one that attaches it to the dialog.
        setOnDismissListener(onDismissListenerProxy);

        setCanceledOnTouchOutside(true);

        this.workflow = workflow;

        vAdvertisement = (ImageView) view.findViewById(R.id.iv_advertisement);
        vAdvertisement.setOnClickListener(this);
        // The image stays hidden until a load succeeds or fails, or until setVideo shows the play
        // icon.
        vAdvertisement.setVisibility(View.GONE);

        vProgressBar = (ProgressBar) view.findViewById(R.id.pb_advertisement);
    }

    @Override
    public void show() {
        // The dialog is shown before its content is set up, so an immediate dismiss() from
        // setImage acts on a showing dialog.
        super.show();

        if (isVideo) {
            setVideo();
        } else {
            setImage();
        }
    }

    /**
     * Listener supplied by callers; it is not installed on the dialog but called last by the
     * proxy, after the workflow event.
     */
    private DialogInterface.OnDismissListener realOnDismissListener = null;

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        // The identity check separates the proxy from caller listeners, so a caller cannot replace
        // the proxy and only gets chained behind it.
        if (onDismissListener != onDismissListenerProxy) {
            realOnDismissListener = onDismissListener;
        } else {
            super.setOnDismissListener(onDismissListener);
        }
    }

    private final OnDismissListener onDismissListenerProxy = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {

            // Cancels any pending image load so its callback does not run against an already
            // dismissed dialog.
            Picasso.with(getContext()).cancelRequest(vAdvertisement);

            // Removes the pending auto-dismiss so it cannot fire again after this dismissal.
            disableTimer();

            if (mPlayButtonPressed) {
                // The URL is stored before the event is fired, so it is already present under this
                // key when the workflow handles the event.
                TransientData.put("selected-media-video-url", mediaUrl);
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
        // A tap on an image only closes the dialog; a tap on the play icon also marks play, which
        // makes the proxy fire the play event.
        if (isVideo) {
            mPlayButtonPressed = true;
        }
        dismiss();
    }

    private void setImage() {
        // A null from prepareUrl closes the dialog at once, which fires EVENT_DISMISSED without
        // any load.
        if (PicassoHelper.prepareUrl(mediaUrl) == null) {
            dismiss();
        } else {
            Picasso.with(getContext())
                    .load(PicassoHelper.prepareUrl(mediaUrl))
                    .error(R.drawable.img_not_found)
                    .resize(500, 500)
                    .into(vAdvertisement, new Callback() {
                        @Override
                        public void onSuccess() {
                            vProgressBar.setVisibility(View.GONE);
                            vAdvertisement.setVisibility(View.VISIBLE);
                            // The timer starts only once the image is visible, so the countdown
                            // covers the time it is actually shown.
                            setTimer();
                        }

                        @Override
                        public void onError() {
                            vProgressBar.setVisibility(View.GONE);
                            vAdvertisement.setVisibility(View.VISIBLE);
                            // The error drawable is set, but the dialog closes right away and the
                            // workflow gets EVENT_DISMISSED.
                            dismiss();
                        }
                    });
        }
    }

    private void setVideo() {
        // Converts 8 dp to pixels for the current screen, e.g. a density of 2.0 gives 16 pixels of
        // padding.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());

        vAdvertisement.setPadding(pixels, pixels, pixels, pixels);
        vAdvertisement.setVisibility(View.VISIBLE);
        vAdvertisement.setImageResource(R.drawable.img_play);
        vProgressBar.setVisibility(View.GONE);

        // A video has nothing to load, so the countdown starts immediately.
        setTimer();
    }

    private void setTimer() {
        // For example, dismissAfter 5000 closes the dialog after 5 seconds, while the 0 from the
        // short constructor posts nothing.
        if (dismissAfter > 0) {
            mUiThreadHandler.postDelayed(mAutoDismissRunnable, dismissAfter);
        }
    }

    private void disableTimer() {
        // Removing a runnable that was never posted has no effect, so this is harmless when no
        // timer was set.
        mUiThreadHandler.removeCallbacks(mAutoDismissRunnable);
    }
}
