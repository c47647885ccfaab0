/*
 * Builds and shows a dialog whose only content is a spinning progress indicator. show returns the
 * dialog already visible, so the caller keeps it in order to dismiss it.
 */
package com.renbera.general;

import android.content.Context;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading dialog: a spinner, with a title only when one is given.
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context);
    }

    public static MyProgressDialog show(Context context, CharSequence title, CharSequence message,
                                        boolean indeterminate, boolean cancelable) {
        MyProgressDialog dialog = new MyProgressDialog(context);
        // requestWindowFeature has to run before any content is added, which is why the title is
        // decided first; a null or empty title removes the title bar.
        if (TextUtils.isEmpty(title)) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            dialog.setTitle(title);
        }
        // When cancelable is false, back presses and outside touches leave the dialog open.
        dialog.setCancelable(cancelable);
        ProgressBar spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        // The message never appears as text; it only becomes the spinner's accessibility
        // description.
        if (!TextUtils.isEmpty(message)) {
            spinner.setContentDescription(message);
        }
        dialog.addContentView(spinner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The dialog is shown before it is returned, so the caller does not call show again.
        dialog.show();
        return dialog;
    }
}
