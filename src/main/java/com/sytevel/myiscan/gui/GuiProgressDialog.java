/*
 * Subclasses ProgressDialog so that its static show factories return a GuiProgressDialog; the
 * overridden onCreate, show and dismiss only call through to the platform.
 */
package com.sytevel.myiscan.gui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public class GuiProgressDialog extends ProgressDialog {

    public GuiProgressDialog(Context context) {
        super(context);
    }

    @SuppressWarnings("SameParameterValue")
    public static GuiProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
        return show(context, title, message, indeterminate, cancelable, null);
    }

    /**
     * Sets the title, message, indeterminate mode, cancelability and optional cancel listener
     * before showing, and returns the dialog so the caller can dismiss it; the five-argument form
     * passes a null listener.
     */
    public static GuiProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        GuiProgressDialog dialog = new GuiProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
