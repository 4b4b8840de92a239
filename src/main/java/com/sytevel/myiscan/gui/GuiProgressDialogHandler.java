/*
 * Keeps one progress dialog on screen for any number of nested requests by counting them. The
 * first show creates the dialog, later shows only update its text and mode, and it is dismissed
 * when the count returns to zero. Every method is synchronized, so the count and the dialog change
 * together.
 */
package com.sytevel.myiscan.gui;

import android.content.Context;

public class GuiProgressDialogHandler {
    private int showCount = 0;
    private boolean mDestroyed = false;
    private GuiProgressDialog currentDialog = null;

    public synchronized void show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
        if (currentDialog == null) {
            currentDialog = GuiProgressDialog.show(context, title, message, indeterminate, false, null);
        } else {
            currentDialog.setTitle(title);
            currentDialog.setMessage(message);
            currentDialog.setIndeterminate(indeterminate);
        }
        showCount++;
    }

    /**
     * Each close undoes one show: for example, two shows followed by one close leave the count at
     * 1 and the dialog up, and the second close dismisses it.
     */
    public synchronized void close() {
        if (!mDestroyed && showCount == 0) {
            throw new RuntimeException("There is currently no dialog showing, did you call close() multiple times? Make sure that for each show call " +
                    "exactly one close call is made!");
        }
        showCount--;
        if (showCount == 0) {
            currentDialog.dismiss();
            currentDialog = null;
        }
    }


    /**
     * Closes all levels so the dialog is dismissed, and later extra close calls no longer throw.
     */
    public synchronized void destroy() {
        mDestroyed = true;
        while(showCount > 0) {
            close();
        }
    }
}
