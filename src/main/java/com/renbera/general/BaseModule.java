/*
 * Base activity that creates its numbered dialogs through Android's showDialog and onCreateDialog
 * mechanism and ties an optional background task to the activity's lifecycle. A subclass stores
 * its task in baseAsyncTask. The task's onPreExecute opens the loading dialog, and the subclass
 * closes it with removeLoadingDialog. onPause cancels the task if it is still running.
 * onCreateDialog builds each dialog from its id and from a Bundle filled under the protected key
 * constants.
 */
package com.renbera.general;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.renbera.configuration.ConfigurationFetchCompletion;
import com.renbera.configuration.ConfigurationManager;

public class BaseModule extends CoreActivity {
    /**
     * Bundle key for the EMPTY_DIALOG text; a missing key or the value "Empty" selects the default
     * empty-data dialog.
     */
    protected static final String EMPTY_DIALOG_MESSAGE_KEY = "empty_message";
    protected static final String BASIC_TEXT_DIALOG_MESSAGE_BUNDLE_KEY = "dialog_message";
    protected static final String BASIC_TEXT_DIALOG_TITLE_BUNDLE_KEY = "dialog_title";

    /**
     * Dialog ids passed to showDialog and removeActivityDialog; onCreateDialog switches on them,
     * and any other id goes to the superclass.
     */
    protected static final int INTERNET_LOADING_DIALOG = 1;
    protected static final int INTERNET_ERROR_DIALOG = 2;
    protected static final int EMPTY_DIALOG = 3;
    protected static final int BASIC_TEXT_DIALOG = 4;
    public static final String INTENT_PUSH_MESSAGE_ID = "com.renbera.push_message_id";
    public static final String INTENT_PUSH_MESSAGE_TEXT = "com.renbera.push_message_text";
    public static final String INTENT_REDIRECT_TO_MODULE_EXTRA_MODULEID = "moduleID";

    /**
     * Only a task stored here is cancelled in onPause, so subclasses must assign their running
     * task to this field.
     */
    protected BaseAsyncTask baseAsyncTask;
    protected ConfigurationManager configurationManager;
    protected ConfigurationFetchCompletion configurationFetchCompletion;
    public static String MODULE_ID_KEY = "com.aware3.module.id";
    public static String MODULE_NAME_KEY = "com.aware3.module.name";


    public BaseModule() {
        super();
        configurationManager = ConfigurationManager.getInstance(getBaseContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a RUNNING task is cancelled and cleared; a PENDING or FINISHED task stays in the
        // field. After cancel(true), AsyncTask calls onCancelled instead of onPostExecute.
        if (baseAsyncTask != null && baseAsyncTask.getStatus() == AsyncTask.Status.RUNNING) {
            baseAsyncTask.cancel(true);
            baseAsyncTask = null;
        }
    }

    /**
     * Inner, non-static class, so it can reach the enclosing activity's showDialog and
     * removeDialog; onPreExecute runs on the UI thread before doInBackground.
     */
    public abstract class BaseAsyncTask extends AsyncTask<String, Integer, Object> {

        protected void removeLoadingDialog() {
            removeActivityDialog(INTERNET_LOADING_DIALOG);
        }

        @Override
        protected void onPreExecute() {
            showDialog(INTERNET_LOADING_DIALOG);
        }
    }

    protected void removeActivityDialog(int dialog) {
        // Any exception from removeDialog is swallowed, so callers can remove a dialog without
        // checking its state first.
        try {
            removeDialog(dialog);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;
        switch (id) {
            case INTERNET_LOADING_DIALOG:
                dialog = MyProgressDialog.show(this, "", "", false, true);
                break;
            case INTERNET_ERROR_DIALOG:
                dialog = AppSupport.generateInternetErrorDialog(this);
                break;
            case EMPTY_DIALOG:
                // Example: args holding "No events" under empty_message gives a custom dialog,
                // while "Empty" or no key gives the default. args must be non-null here and for
                // BASIC_TEXT_DIALOG, so these ids need showDialog(id, bundle).
                if (args.containsKey(EMPTY_DIALOG_MESSAGE_KEY) && !args.getString(EMPTY_DIALOG_MESSAGE_KEY).contentEquals("Empty")) {
                    dialog = AppSupport.generateEmptyDataDialog(this, args.getString(EMPTY_DIALOG_MESSAGE_KEY));
                } else {
                    // Use default
                    dialog = AppSupport.generateEmptyDataDialog(this);
                }
                break;
            case BASIC_TEXT_DIALOG:

                // Message and title both come from the Bundle; the single "Ok" button only
                // dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(args.getString(BASIC_TEXT_DIALOG_MESSAGE_BUNDLE_KEY));
                builder.setTitle(args.getString(BASIC_TEXT_DIALOG_TITLE_BUNDLE_KEY));

                builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                dialog = builder.create();
                break;
            default:
                // Ids not handled above get the Activity default.
                dialog = super.onCreateDialog(id, args);
                break;
        }

        return dialog;
    }

}
