package com.sytevel.myiscan.databinding;

import android.os.Handler;
import android.os.Looper;

/**
 * Represents the Model in the MVVM pattern. Changes to properties are notified to the user
 * interface (i.e. ViewModel) through the callback 'onModelChanged', which is delivered on the
 * main thread.
 */
public abstract class Model
{
    /**
     * Must be set before notifyModelChanged runs; the posted task calls it directly.
     */
    private OnModelChangedListener mModelChangedCallBack;

    // Used to deliver callbacks on the main thread.
    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Set by doUpdate when it starts an update, cleared by updateFinished(), which may already have
     * run on another thread when doUpdate returns.
     */
    protected boolean mUpdateModelInProgress = false;

    private boolean isCloseButtonVisible = true;

    /**
     * Allows updating data inside the model.
     * @return true if some data was modified and the user needs to be notified, false otherwise.
     */
    protected boolean doUpdate()
    {
        // Default reports no change, so update() neither sets the flag nor notifies.
        return false;
    }

    /**
     * Called when an update is finished.
     * @return true if some data was modified and the user needs to be notified, false otherwise.
     */
    protected boolean onUpdateFinished()
    {
        return false;
    }

    public void setOnModelChangedCallBackListener(final OnModelChangedListener callback)
    {
        this.mModelChangedCallBack = callback;
    }

    /**
     * Updates the model and notifies the user interface if doUpdate reports changes.
     */
    public final void update()
    {

        if (doUpdate()) {
            notifyModelChanged();
        }

    }

    public final void updateFinished()
    {
        // Cleared before onUpdateFinished, so any notification it triggers sees false.
        mUpdateModelInProgress = false;

        if (onUpdateFinished()) {
            notifyModelChanged();
        }
    }

    /**
     * @return whether the close button is visible for this Model
     */
    public boolean getIsCloseButtonVisible()
    {
        return isCloseButtonVisible;
    }

    public boolean updateModelInProgress()
    {
        return mUpdateModelInProgress;
    }

    /**
     * Notifies the changes to the user interface through the callback onModelChanged.
     */
    public void notifyModelChanged()
    {
        //We need to use this handler to create the callback in the UI thread
        uiThreadHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Runs later on the main thread and reads the callback then, so a listener
                // replaced before the post runs gets the call.
                mModelChangedCallBack.onModelChanged();
            }
        });
    }

    /**
     * Internal callback used by the user interface to implement the update of the ViewModel when
     * new data is available.
     */
    public interface OnModelChangedListener
    {
        /**
         * Called when data on the Model change.
         */
        void onModelChanged();
    }
}
