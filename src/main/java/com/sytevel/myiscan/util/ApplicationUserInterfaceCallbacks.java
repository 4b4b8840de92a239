package com.sytevel.myiscan.util;

/**
 * Listener for the whole application moving between background and foreground.
 */
public interface ApplicationUserInterfaceCallbacks {

    /**
     * Called when the application is about to enter the background
     */
    void onApplicationWillEnterBackground();

    /**
     * Called when the application is about to return to the foreground
     */
    void onApplicationWillEnterForeground();
}
