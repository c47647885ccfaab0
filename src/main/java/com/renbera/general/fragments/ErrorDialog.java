package com.renbera.general.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * Shows an alert with a message, a title and two buttons. Each button reports to the callback and
 * then dismisses this fragment.
 */
public class ErrorDialog extends DialogFragment {

    public interface ErrorDialogCallback {
        void onPositiveButtonClicked();
        void onNegativeButtonClicked();
    }

    private String message;
    private String title;
    private String positiveButton;
    private String negativeButton;
    private ErrorDialogCallback callback;

    /**
     * callback must not be null, since both button handlers call it without a check.
     */
    public ErrorDialog(String message, String title, String positiveButton, String negativeButton, ErrorDialogCallback callback) {
        this.message = message;
        this.title = title;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Captured so the click lambdas reach this fragment's callback and dismiss(), not the
        // DialogInterface they receive.
        final ErrorDialog dialog = this;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message )
               .setTitle(title)
               .setPositiveButton(positiveButton, (DialogInterface.OnClickListener) (dialog1, id) -> {
                   // The callback runs before dismiss(), while the dialog is still showing.
                   dialog.callback.onPositiveButtonClicked();
                   dialog.dismiss();
               })
               .setNegativeButton(negativeButton, (DialogInterface.OnClickListener) (dialog12, id) -> {
                   dialog.callback.onNegativeButtonClicked();
                   dialog.dismiss();
               });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
