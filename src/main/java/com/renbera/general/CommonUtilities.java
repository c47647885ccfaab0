/*
 * Static helpers for three jobs: sending a message to the UI by broadcast, setting up the shared
 * ImageLoader singleton the first time it is needed, and sending exception reports to a Logentries
 * AndroidLogger. A report is a JSON object with the current app id, fixed version and build
 * values, the OS release and the stack trace. Each call to logException creates its own logger
 * instance.
 */
package com.renbera.general;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.renbera.helpers.DotVersion;
import com.renbera.modules.appsearch.AppObject;
import com.logentries.logger.AndroidLogger;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helper class providing methods and constants common to other classes in the
 * app.
 */
public final class CommonUtilities {

    /**
     * Intent used to display a message in the screen.
     */
    private static final String DISPLAY_MESSAGE_ACTION =
            "com.renbera.exampleapp.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    private static final String EXTRA_MESSAGE = "message";

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // Receivers registered for DISPLAY_MESSAGE_ACTION read the text from the EXTRA_MESSAGE
        // extra.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }

    public static ImageLoader getImageLoader(Context context) {
        ImageLoader instance = ImageLoader.getInstance();

        // Only the first call configures the singleton, with in-memory caching, a dot placeholder
        // while loading and a 100 ms fade-in. Later calls return it unchanged, whatever context
        // they pass.
        if (!instance.isInited()) {
            DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .showImageOnLoading(R.drawable.dot)
                    .displayer(new FadeInBitmapDisplayer(100))
                    .build();

            // The application context is used so the loader holds no reference to the calling
            // activity.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                    .defaultDisplayImageOptions(imageOptions)
                    .build();
            ImageLoader.getInstance().init(config);
        }

        return instance;
    }

    public static void logException(Context context, Exception e) {
        AndroidLogger logger = null;
        try {
            logger = AndroidLogger.createInstance(context.getApplicationContext(), false, true, false, null, 0, "YOUR_LOGENTRIES_TOKEN", true);

        } catch (Exception ignore) {
            // If the logger cannot be created, the exception is dropped without being reported.
            return;
        }

        if (logger != null) {
            JSONObject basicAttributes = new JSONObject();
            // The cast requires the app's Application class to be Aware3Application; any other
            // class throws ClassCastException here.
            Aware3Application aware3App = (Aware3Application) context.getApplicationContext();
            AppObject app = aware3App.getCurrentApp();

            try {
                // "unknown" is reported when no current app is set.
                basicAttributes.put("app_id", (app != null ? app.getAppId() : "unknown"));
                basicAttributes.put("AppVersion", new DotVersion("310301").getVersion());
                basicAttributes.put("AppBuild", 1556567163);
                basicAttributes.put("OSVersion", Build.VERSION.RELEASE);
                basicAttributes.put("StackTrace", Log.getStackTraceString(e));
                logger.log(basicAttributes.toString());
            } catch (JSONException jsonException) {
                // If any put fails, a plain string with only the stack trace is sent instead of
                // the JSON object.
                logger.log("Exception generated: " + Log.getStackTraceString(e));
            }
        }
    }

}
