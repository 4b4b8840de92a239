package com.sytevel.myiscan.util;

import android.support.annotation.Nullable;
import android.util.Log;

/**
 * Base class to improve the ease of completing async operations
 * Example:
 * <pre>
 * new CompletionHandler<String>() {
 *
 *     {@literal @}Override
 *      public void canceled() {
 *           lock.unlock();
 *      }
 *
 *     {@literal @}Override
 *      public void completed(String content) {
 *          ...
 *      }
 *
 * }.run(string);
 * </pre>
 */
public abstract class CompletionHandler<T> {

    private boolean mIsCanceled = false;

    public CompletionHandler(){};

    /**
     * Only affects run calls made afterwards.
     */
    public final void cancel() {
        mIsCanceled = true;
    }

    /**
     * Calls exactly one of canceled or completed.
     */
    public final void run(@Nullable T value) {
        if (mIsCanceled)
            canceled();
        else
            completed(value);
    }

    abstract public void completed(@Nullable T value);

    /**
     * The default only logs; subclasses override it to release resources held for the operation.
     */
    public void canceled() {
        Log.d("CompletionHandler", "Canceled method called but not implemented!");
    }
}
