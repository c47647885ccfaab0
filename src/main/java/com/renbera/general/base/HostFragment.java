/*
 * Turns one pager page into a host with its own child FragmentManager. newInstance records the
 * first fragment, and onCreateView places it in the hosted container. replaceFragment swaps in
 * later fragments, optionally on the child back stack. The static handleBackPressed lets an
 * activity send Back to whichever host is showing. If the host was built without newInstance,
 * rootFragment is null and nothing is placed.
 */
package com.renbera.general.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.renbera.general.R;

/**
 * A pager page that keeps its own stack of fragments, so a detail opens inside the tab and Back
 * returns to the list.
 */
public class HostFragment extends Fragment {

    public interface BackPressedListener {
        void onBackPressed();
    }

    private Fragment rootFragment;

    public static HostFragment newInstance(Fragment rootFragment) {
        HostFragment hostFragment = new HostFragment();
        hostFragment.rootFragment = rootFragment;
        return hostFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.host_fragment, container, false);
        // The container check stops the root from being added again when the view is recreated
        // while a child fragment is already there.
        if (rootFragment != null && getChildFragmentManager().findFragmentById(R.id.hosted_fragment) == null) {
            getChildFragmentManager().beginTransaction().replace(R.id.hosted_fragment, rootFragment).commit();
        }
        return view;
    }

    public void replaceFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction()
                .replace(R.id.hosted_fragment, fragment);
        if (addToBackStack) {
            // No entry name is given because entries are only ever popped one at a time, never by
            // name.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    /**
     * Pops the stack of the host shown to the user, telling the fragment on top first. Returns
     * false when that host has nothing to pop.
     */
    public static boolean handleBackPressed(FragmentManager fm) {
        for (Fragment fragment : fm.getFragments()) {
            // Both checks are needed. A pager can keep neighbouring pages created and visible, and
            // the user-visible hint is what picks out the current tab.
            if (fragment instanceof HostFragment && fragment.isVisible() && fragment.getUserVisibleHint()) {
                FragmentManager childManager = fragment.getChildFragmentManager();
                if (childManager.getBackStackEntryCount() > 0) {
                    Fragment top = childManager.findFragmentById(R.id.hosted_fragment);
                    if (top instanceof BackPressedListener) {
                        ((BackPressedListener) top).onBackPressed();
                    }
                    // The pop comes after the listener call, so the listener runs while its
                    // fragment is still on top. The first visible host that has entries wins. A
                    // host with an empty stack is skipped and the loop goes on.
                    childManager.popBackStack();
                    return true;
                }
            }
        }
        // false tells the caller that no host consumed Back, so it must handle the press itself.
        return false;
    }
}
