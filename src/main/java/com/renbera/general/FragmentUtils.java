/*
 * Replaces whatever the given container holds with the fragment, in a single transaction.
 */
package com.renbera.general;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

/**
 * Puts a fragment into a container of an activity.
 */
public class FragmentUtils {

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction()
                .replace(containerId, fragment);
        // With true, the back button restores the previous fragment; the null entry name means the
        // entry cannot be popped by name.
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        // commit runs the transaction asynchronously and throws if the activity has already saved
        // its state.
        transaction.commit();
    }
}
