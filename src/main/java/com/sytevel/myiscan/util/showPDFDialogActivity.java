/*
 * Builds an Intent that opens this activity, carrying a title and a PDF view's id as extras.
 */
package com.sytevel.myiscan.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.github.barteksc.pdfviewer.PDFView;

public class showPDFDialogActivity extends Activity implements DialogInterface.OnClickListener {

    public static Intent getStartIntent(Context context, String title, PDFView id){
        Intent i = new Intent(context, showPDFDialogActivity.class);
        i.putExtra("title", title);
        // Only the view's integer id goes in the Intent, not the view or its document.
        i.putExtra("pdf", id.getId());
        return i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
