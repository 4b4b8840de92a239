/*
 * Plays sounds one after another through one shared instance. play adds a raw resource id or a
 * file name to a first-in, first-out list and, when nothing is playing, takes the head and starts
 * a MediaPlayer. A Timer fires after the clip's duration, releases the player and starts the next
 * entry. isPlaying stays true along that chain, so new sounds only join the queue.
 */
package com.sytevel.myiscan.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class SoundEffect {
    private static final SoundEffect instance = new SoundEffect();

    private ArrayList<Object> sounds = new ArrayList<>();
    private boolean isPlaying;

    public static SoundEffect getInstance() {
        return instance;
    }

    public static void play(Context context, String filename) {
        SoundEffect.getInstance().addSound(context, filename);
    }

    public static void play(Context context, Integer soundId) {
        SoundEffect.getInstance().addSound(context, soundId);
    }

    public void addSound(Context context, Object object) {
        sounds.add(object);
        if (!this.isPlaying) {
            play(context);
        }
    }

    public void playNext(Context context) {
        isPlaying = false;
        play(context);
    }

    public void play(Context context) {
        if (sounds.size() > 0) {
            isPlaying = true;
            Object obj = sounds.remove(0);
            MDCLogger.i("Selfscanner", "Play: " + obj);
            playNow(context, obj);
        }
    }

    public void playNow(Context context, Object obj) {
        if (obj instanceof String) {
            playNow(context, (String) obj);
        } else if (obj instanceof Integer) {
            playNow(context, (Integer) obj);
        }
    }

    public void playNow(Context context, Integer obj) {
        MediaPlayer mp = MediaPlayer.create(context, obj);
        playMediaPlayer(context, mp);
    }

    public void playNow(Context context, String obj) {
        // The name is appended directly to the files-directory path, so it must carry its own
        // leading separator, e.g. "/beep.mp3". A file that gives no player is skipped and the next
        // entry is tried.
        MediaPlayer mp = MediaPlayer.create(context, Uri.parse(context.getFilesDir() + obj));
        if (mp == null) {
            playNext(context);
            return;
        }
        playMediaPlayer(context, mp);
    }

    private void playMediaPlayer(final Context context, final MediaPlayer mp) {
        mp.start();
        Timer timer = new Timer();
        // Each clip gets its own Timer, which fires getDuration() milliseconds after start and
        // moves to the next entry before releasing this player.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                SoundEffect.this.playNext(context);
                mp.release();
            }
        }, mp.getDuration());
    }
}
