package com.renbera.general;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The modules of the last setup (top-level ones and all of them), stored as JSON in the app's
 * preferences.
 */
public class MyModulesContainer {
    private static final String PREFS_NAME = "my_modules";
    private static final String KEY_CONTAINER = "my_modules_container";

    private ArrayList<MyModule> modules;
    private ArrayList<MyModule> allModules;

    public MyModulesContainer() {
    }

    public ArrayList<MyModule> getModules() {
        return modules;
    }

    public void setModules(ArrayList<MyModule> modules) {
        this.modules = modules;
    }

    public ArrayList<MyModule> getAllModules() {
        return allModules;
    }

    public void setAllModules(ArrayList<MyModule> allModules) {
        this.allModules = allModules;
    }

    public void saveToPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_CONTAINER, new Gson().toJson(this)).commit();
    }

    /**
     * The stored container, or null if none was saved.
     */
    public static MyModulesContainer storedMyModulesContainer(Context context) {
        String json = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_CONTAINER, null);
        return json == null ? null : new Gson().fromJson(json, MyModulesContainer.class);
    }
}
