/*
 * Plays a looping video on a SurfaceView and paints a colored overlay rectangle over it. The view
 * registers itself as its holder's callback in init, so playback can only begin once
 * surfaceCreated sets the surfaceCreated flag, and the player is torn down in surfaceDestroyed.
 * setVideoFile and setVideoUri store the source and set visibility; if the surface already exists
 * they restart playback through stopPlaying and then startPlaying. The mediaPlayer field is the
 * shared state: null means no player, and startPlaying only builds and prepares one when it is
 * null.
 */
package com.sytevel.myiscan.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.util.NotOnUiThreadException;

import java.io.File;
import java.io.IOException;

public class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback{

    /**
     * Null whenever no player is prepared; stopPlaying, surfaceDestroyed and the IOException path
     * in startPlaying release it and set it back to null.
     */
    private MediaPlayer mediaPlayer;
    private final Paint overlayPaint = new Paint();
    private String uri;
    private File file;
    /**
     * True only between surfaceCreated and surfaceDestroyed; the setters use it to decide whether
     * to restart playback at once or leave it to surfaceCreated.
     */
    private boolean surfaceCreated = false;
    private boolean hasStarted = false;

    public VideoSurfaceView(final Context context) {
        super(context);
        init(context,null, 0, 0);
    }

    public VideoSurfaceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public VideoSurfaceView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoSurfaceView(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    private void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        // The overlay drawn over the video is transparent by default
        overlayPaint.setColor(Color.TRANSPARENT);

        // Responds when the underlying surface changes
        getHolder().addCallback(this);

        // Construction with no attributes keeps the transparent overlay and sets no video source.
        if(attrs == null){
            return;
        }
        final TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.VideoSurfaceView, defStyleAttr, defStyleRes);
        try {
            final ColorStateList tint = a.getColorStateList(R.styleable.VideoSurfaceView_tintColor);
            if (tint != null) {
                // Only the default color of the state list is used, so the overlay does not follow
                // the view's drawable state.
                setTint(tint.getDefaultColor());
            }

            final String stringVideoUri = a.getString(R.styleable.VideoSurfaceView_videoFile);
            // The value is taken as a file path, not a URI. A null value hides the view.
            setVideoFile(stringVideoUri);

        } finally {
            a.recycle();
        }
    }

    /**
     * A null uri hides the view; in either case an existing surface is restarted so the new source
     * takes effect.
     */
    public void setVideoUri(final String uri){
        if(uri == null){
            this.uri = null;
            setVisibility(INVISIBLE);
        }else{
            this.uri = uri;
            setVisibility(VISIBLE);
        }
        if(surfaceCreated){
            stopPlaying();
            startPlaying();
        }
    }

    public void setVideoFile(final String string){
        if(string == null){
            this.file = null;
            setVisibility(INVISIBLE);
        }else{
            this.file = new File(string);
            // A path that does not exist hides the view, but the File is still kept, so
            // startPlaying will still attempt it.
            if(!file.exists()){
                this.setVisibility(INVISIBLE);
            }else{
                setVisibility(VISIBLE);
            }
        }
        if(surfaceCreated){
            stopPlaying();
            startPlaying();
        }
    }

    public void setTint(final int color) {
        overlayPaint.setColor(color);
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // Playback setup changes visibility and layout params, so this callback must run on the UI
        // thread.
        NotOnUiThreadException.assertUiThread();
        surfaceCreated = true;
        // SurfaceView skips onDraw by default; clearing this flag lets onDraw paint the overlay.
        setWillNotDraw(false);
        startPlaying();
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
        // Unused
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        this.surfaceCreated = false;
        // No player exists when nothing was ever played
        if (mediaPlayer == null) {
            return;
        }
        //Stop playing video
        mediaPlayer.stop();
        // Nulling the field after release makes the next startPlaying build and prepare a new
        // player.
        mediaPlayer.release();
        mediaPlayer = null;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // Covers the whole view with overlayPaint; with the default transparent color nothing
        // visible is drawn.
        canvas.drawRect(0, 0, getWidth(), getHeight(), overlayPaint);
    }

    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The player is released, so startPlaying creates a new player with the current data
        // source.
        hasStarted = false;
    }

    private void startPlaying(){
        // With neither source set there is nothing to play, and visibility stays as the setters
        // left it.
        if(file == null && uri == null){
            return;
        }
        try {
            setVisibility(VISIBLE);
            if (this.mediaPlayer == null) { // Create the player only once
                this.mediaPlayer = new MediaPlayer();
                // A file takes priority; with only a uri set, the fixed asset opened below becomes
                // the data source.
                if (file == null && uri != null) {
                    // Play the video bundled in the assets
                    final AssetFileDescriptor assets = getContext().getAssets().openFd("background_screensaver.mp4");
                    mediaPlayer.setDataSource(assets.getFileDescriptor(), assets.getStartOffset(), assets.getLength());
                } else {
                    mediaPlayer.setDataSource(file.getPath());
                }

                // prepare is synchronous and must complete before start is called.
                mediaPlayer.prepare();
            }
            // Match the size of the video and surface
            final ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = getHeight();
            layoutParams.width = getWidth();
            setLayoutParams(layoutParams);
            // Binding the display on every call lets a recreated surface receive the frames of the
            // player.
            mediaPlayer.setDisplay(getHolder());
            mediaPlayer.setLooping(true);
            // A player that is already running is not started a second time.
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
            }
        } catch (final IOException e) {
            // A failed open or prepare hides the view and releases the half-built player, so a
            // later call begins from a null player.
            setVisibility(INVISIBLE);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            e.printStackTrace();
        }
    }
}
