/*
 * Started service that runs a countdown once it is created and broadcasts the remaining
 * milliseconds every second under COUNTDOWN_BR with the extra "countdown". Destroying the service
 * cancels the countdown. onStartCommand only calls the default, so a repeated start request does
 * not restart the timer.
 */
package com.sytevel.myiscan.util;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

/**
 * This class is responsible for broadcasting idle time counter
 */
public class IdleTimeBroadcaster extends Service
{
    private static final String TAG = "IdleTimeBroadcaster";
    CountDownTimer countDownTimer = null;

    public static final String COUNTDOWN_BR = "com.sytevel.myiscan.util";
    /**
     * One intent is reused for every tick, and each putExtra overwrites the previous countdown
     * value.
     */
    Intent broadcastIntent = new Intent(COUNTDOWN_BR);

    @Override
    public IBinder onBind(Intent intent) { return null; }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.i(TAG, "Starting timer...");

        // Total length is MAX_SUSPEND_TIME * 500 = 60 * 500 = 30000 ms, with a tick every 1000 ms,
        // which gives about thirty broadcasts.
        countDownTimer = new CountDownTimer(Constants.MAX_SUSPEND_TIME* 500, 1000) {

            @Override
            public void onTick(long millisUntilFinished)
            {
                // Integer division truncates, so 29400 ms remaining is logged as 29 seconds.
                Log.i(TAG, "Countdown seconds remaining: " + millisUntilFinished / 1000);
                broadcastIntent.putExtra("countdown", millisUntilFinished);
                sendBroadcast(broadcastIntent);
            }

            @Override
            public void onFinish()
            {
                Log.i(TAG, "Timer finished");
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onDestroy()
    {
        // The cancel stops further ticks, so no countdown broadcast is sent after the service is
        // destroyed.
        countDownTimer.cancel();
        Log.i(TAG, "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }
}
