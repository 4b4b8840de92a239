package com.sytevel.myiscan.util;

import android.os.Looper;

public final class NotOnUiThreadException extends RuntimeException
{
    /**
     * Constructor.
     */
    public NotOnUiThreadException()
    {
        this(0);
    }

    /**
     * Checks whether or not the calling thread is the UI thread.
     *
     * @throws NotOnUiThreadException If the calling thread is not the UI thread
     */
    public static void assertUiThread()
    {
        if (Looper.getMainLooper() != Looper.myLooper())
        {
            // A skip of 1 adds the assertUiThread frame, so the message names that method's
            // caller.
            throw new NotOnUiThreadException(1);
        }
    }

    private NotOnUiThreadException(final int stackSkip)
    {
        // The base offset of 3 steps past the stack-trace frames and this constructor; stackSkip
        // adds one frame per wrapper.
        super("Method '" +
                Thread.currentThread().getStackTrace()[3 + stackSkip].getClassName() + "." + Thread.currentThread().getStackTrace()[3 + stackSkip].getMethodName() +
                "' may only be called on the main thread, but was called on thread: " + Thread.currentThread() + "!");
    }
}
