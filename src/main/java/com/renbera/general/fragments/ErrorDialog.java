package com.renbera.general.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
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
     * The system recreates the fragment through this constructor (after a rotation, or in a new
     * process); the texts come back from the arguments, and the callback, which can't be kept, is
     * then null.
     */
    public ErrorDialog() {
    }

    /**
     * The texts are also kept in the arguments, so a recreated dialog shows them again.
     */
    public ErrorDialog(String message, String title, String positiveButton, String negativeButton, ErrorDialogCallback callback) {
        this.message = message;
        this.title = title;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.callback = callback;
        Bundle args = new Bundle();
        args.putStringArray("texts", new String[] {message, title, positiveButton, negativeButton});
        setArguments(args);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {

        // Captured so the click lambdas reach this fragment's callback and dismiss(), not the
        // DialogInterface they receive.
        final ErrorDialog dialog = this;
        String[] texts = getArguments() == null ? null : getArguments().getStringArray("texts");
        if (texts != null) {
            message = texts[0];
            title = texts[1];
            positiveButton = texts[2];
            negativeButton = texts[3];
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message )
               .setTitle(title)
               .setPositiveButton(positiveButton, (dialogInterface, id) -> {
                   // The callback runs before dismiss(), while the dialog is still showing.
                   if (dialog.callback != null) dialog.callback.onPositiveButtonClicked();
                   dialog.dismiss();
               })
               .setNegativeButton(negativeButton, (dialogInterface, id) -> {
                   if (dialog.callback != null) dialog.callback.onNegativeButtonClicked();
                   dialog.dismiss();
               });
        // Create the AlertDialog object and return it
        return builder.create();
    }
}
