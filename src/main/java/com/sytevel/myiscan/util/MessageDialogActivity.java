/*
 * Shows a message as an activity holding a single dialog. getStartIntent packs the title and
 * message into extras, onCreate reads them back into a non-cancelable dialog, and the OK button
 * finishes the activity through onClick.
 */
package com.sytevel.myiscan.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.sytevel.myiscan.R;

/**
 * Shows a message when the app itself can't start; OK closes it.
 */
public class MessageDialogActivity extends Activity implements DialogInterface.OnClickListener {

    /**
     * The extra keys "title" and "message" must match the ones read in onCreate.
     */
    public static Intent getStartIntent(Context context, String title, String message){
        Intent i = new Intent(context, MessageDialogActivity.class);
        i.putExtra("title", title);
        i.putExtra("message", message);
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When an extra is missing, getStringExtra returns null, and the dialog shows no title or
        // no message.
        new AlertDialog.Builder(this)
                .setTitle(getIntent().getStringExtra("title"))
                .setMessage(getIntent().getStringExtra("message"))
                .setCancelable(false)
                .setPositiveButton(R.string.ok, this)
                .show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Finishing the activity also takes down the dialog that belongs to it.
        finish();
    }
}
