/*
 * Plays a video that starts as soon as it is prepared, while still passing prepared, error and
 * completion events to outside code or to data-binding layouts. For each event the view registers
 * itself with VideoView. Any other listener given to a setter is kept as a proxy and called
 * afterwards. The static binding adapters route layout attributes to those same setters.
 */
package com.sytevel.myiscan.widget;

import android.content.Context;
import android.databinding.BindingAdapter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.widget.VideoView;

public class MovieView extends VideoView implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener
{
    /* Constructors */
    public MovieView(Context context)
    {
        super(context);
    }

    public MovieView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public MovieView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public MovieView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onPrepared(MediaPlayer mp)
    {
        start();
        if (onPreparedListenerProxy != null)
        {
            onPreparedListenerProxy.onPrepared(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        if (onErrorListenerProxy != null)
        {
            onErrorListenerProxy.onError(mp, what, extra);
        }
        // Returns true whatever the proxy returns, so VideoView always treats the error as
        // handled.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp)
    {
        if (onCompletionListenerProxy != null)
        {
            onCompletionListenerProxy.onCompletion(mp);
        }
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener)
    {
        // VideoView is always given the view itself, and the argument is only stored. Passing
        // this, as init does, keeps the current proxy rather than making the view forward to
        // itself endlessly.
        super.setOnPreparedListener(this);
        // Passing null clears the proxy but keeps the view registered, so auto-start still
        // happens.
        if (listener != this)
        {
            onPreparedListenerProxy = listener;
        }
    }

    @Override
    public void setOnErrorListener(MediaPlayer.OnErrorListener listener)
    {
        super.setOnErrorListener(this);
        if (listener != this)
        {
            onErrorListenerProxy = listener;
        }
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener)
    {
        super.setOnCompletionListener(this);
        if (listener != this)
        {
            onCompletionListenerProxy = listener;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        setOnPreparedListener(this);
    }

    @Override
    public void setVideoURI(Uri uri)
    {
        mCurrentUri = uri;
        super.setVideoURI(uri);
    }

    private Uri mCurrentUri;
    private MediaPlayer.OnPreparedListener onPreparedListenerProxy = null;
    private MediaPlayer.OnCompletionListener onCompletionListenerProxy = null;
    private MediaPlayer.OnErrorListener onErrorListenerProxy = null;

    @BindingAdapter("movieURL")
    public static void setMovieURL(MovieView movieView, String movieURL)
    {
        // The string is parsed as given, and the setVideoURI override records the result before
        // VideoView receives it.
        movieView.setVideoURI(Uri.parse(movieURL));
    }

    @BindingAdapter("onCompletion")
    public static void setOnCompletionListener(MovieView movieView, MediaPlayer.OnCompletionListener listener)
    {
        movieView.setOnCompletionListener(listener);
    }

    @BindingAdapter("onPrepared")
    public static void setOnPreparedListener(MovieView movieView, MediaPlayer.OnPreparedListener listener)
    {
        movieView.setOnPreparedListener(listener);
    }

    @BindingAdapter("onError")
    public static void setOnErrorListener(MovieView movieView, MediaPlayer.OnErrorListener listener)
    {
        movieView.setOnErrorListener(listener);
    }
}
