/*
 * Builds and shows non-cancelable alert dialogs from a fixed Context and tracks which of them are
 * on screen so they can be closed together. The two text showDialog variants post to the main
 * looper and may be called from any thread. showInputDialog and showOptionDialog instead call the
 * UI-thread assertion and build the dialog in place. Every dialog goes through showDialog(Dialog),
 * which makes this handler its dismiss listener and adds it to the list, and onDismiss removes it
 * again. dismissAll posts the dismissal of every tracked dialog and then clears the list, while
 * dismissDialogs closes only the dialogs of one class.
 */
package com.sytevel.myiscan.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sytevel.myiscan.R;
import com.sytevel.myiscan.util.NotOnUiThreadException;

import java.util.ArrayList;

public class DialogHandler implements DialogInterface.OnDismissListener {

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler uiTHreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds dialogs added by showDialog(Dialog) that have not yet been dismissed; onDismiss
     * removes each one as it closes.
     */
    private final ArrayList<DialogInterface> currentlyShowingDialogs = new ArrayList<>();
    private final Context context;

    public DialogHandler(Context context) {
        this.context = context;
    }

    /**
     * Posts the build, so it returns before the dialog exists and may be called from a worker
     * thread; no negative button is added.
     */
    public void showDialog(final @Nullable CharSequence title, final @Nullable CharSequence text, final @Nullable CharSequence positiveButton,
                                   final @NonNull DialogInterface.OnClickListener onClickListener) {
        uiTHreadHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialogInternal(title, text, positiveButton, null, onClickListener);
            }
        });
    }

    /**
     * Same as above, but one listener receives both buttons, and its which argument tells them
     * apart.
     */
    public void showDialog(final @Nullable CharSequence title, final @Nullable CharSequence text, final @Nullable CharSequence positiveButton, final @Nullable CharSequence negativeButton,
                                   final @NonNull DialogInterface.OnClickListener onClickListener) {
        uiTHreadHandler.post(new Runnable() {
            @Override
            public void run() {
                showDialogInternal(title, text, positiveButton, negativeButton, onClickListener);
            }
        });
    }

    private void showDialogInternal(final @Nullable CharSequence title, final @Nullable CharSequence text, final @Nullable CharSequence positiveButton, final @Nullable CharSequence negativeButton,
                                            final @NonNull DialogInterface.OnClickListener onClickListener) {
        // Reached only from the runnables posted by the two showDialog variants, so this check
        // runs on the main looper.
        NotOnUiThreadException.assertUiThread();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Not cancelable, so the back key and touches outside do not close the dialog.
        builder.setCancelable(false);

        builder.setMessage(text);
        builder.setTitle(title);

        // A null label leaves that button out; if positiveButton is null in the variant without a
        // negative button, the dialog has no button at all and only code can close it.
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, onClickListener);
        }

        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, onClickListener);
        }

        AlertDialog dialog = builder.create();

        showDialog(dialog);
    }

    public void showInputDialog(final @Nullable CharSequence hint, final @Nullable CharSequence title, final @Nullable CharSequence message,
                                        final @Nullable CharSequence positiveButton, final @Nullable CharSequence negativeButton,
                                        final @NonNull DialogInterface.OnClickListener positiveButtonClickListener,
                                        final @NonNull DialogInterface.OnClickListener negativeButtonClickListener) {
        // Unlike showDialog, this is not posted, so callers must already be on the UI thread.
        NotOnUiThreadException.assertUiThread();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        builder.setTitle(title);
        builder.setMessage(message);

        // Inflated with the builder's themed context so that the input view matches the dialog's
        // style.
        View dialogView = LayoutInflater.from(builder.getContext())
                .inflate(R.layout.dialog_view_input, null);

        // The layout must hold an EditText with the platform id android.R.id.input, or the cast
        // and the calls below fail.
        EditText input = (EditText) dialogView.findViewById(android.R.id.input);
        // Only numbers can be typed. The entered value is not passed to the listeners here, so
        // they must read it from the shown dialog.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint(hint);

        builder.setView(dialogView);

        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, positiveButtonClickListener);
        }

        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, negativeButtonClickListener);
        }

        AlertDialog dialog = builder.create();
        showDialog(dialog);
    }

    public void showOptionDialog(final @Nullable CharSequence title, final @Nullable ArrayList<CharSequence> options,
                                         final @Nullable CharSequence positiveButton, final @Nullable CharSequence negativeButton,
                                         final @NonNull DialogInterface.OnClickListener positiveButtonClickListener,
                                         final @NonNull DialogInterface.OnClickListener negativeButtonClickListener,
                                         final @NonNull DialogInterface.OnClickListener itemClickListener) {
        NotOnUiThreadException.assertUiThread();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);

        builder.setTitle(title);

        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, positiveButtonClickListener);
        }

        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, negativeButtonClickListener);
        }

        // With options null the list is left out, and only the title and buttons show.
        if (options != null) {
            // Items are copied to an array in order, so the which index given to itemClickListener
            // matches the position in options.
            builder.setItems(options.toArray(new CharSequence[options.size()]), itemClickListener);
        }

        AlertDialog dialog = builder.create();
        showDialog(dialog);
    }

    /**
     * Posted to the same handler as showDialog, so it runs after any show that was posted earlier.
     */
    public void dismissAll() {
        uiTHreadHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissAllInternal();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface d) {
        NotOnUiThreadException.assertUiThread();
        currentlyShowingDialogs.remove(d);
    }

    private void dismissAllInternal() {
        NotOnUiThreadException.assertUiThread();

        for (DialogInterface dialog : currentlyShowingDialogs) {
            dialog.dismiss();
        }

        // Cleared here, so any later onDismiss call for these dialogs finds nothing to remove.
        currentlyShowingDialogs.clear();
    }

    /**
     * Replaces any dismiss listener on d with this handler. AdvertisementDialog and CouponDialog
     * keep their own proxy and chain to this handler, so tracking still works for them.
     */
    public void showDialog(Dialog d) {
        d.setOnDismissListener(this);
        currentlyShowingDialogs.add(d);
        d.show();
    }

    /**
     * Matches by isInstance, so subclasses of dialogClass are closed too. It runs on the calling
     * thread and leaves removal from the list to onDismiss.
     */
    public void dismissDialogs(Class<?> dialogClass) {
        for (DialogInterface dialog : currentlyShowingDialogs) {
            if(dialogClass.isInstance(dialog)) {
                dialog.dismiss();
            }
        }
    }
}
