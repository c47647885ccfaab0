package com.renbera.modules.factsfamily.announcements.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.renbera.general.base.HostFragment;
import com.renbera.modules.factsfamily.announcements.fragments.ClassAnnouncementsFragment;
import com.renbera.modules.factsfamily.announcements.fragments.SchoolAnnouncementsFragment;
import com.renbera.modules.factsfamily.api.model.AnnouncementType;

/**
 * The school and class tabs. Each page is a HostFragment, and getItem returns the page the pager
 * holds, so a detail can be opened in it.
 */
public class AnnouncementsFragmentAdapter extends FragmentPagerAdapter {

    private final HostFragment[] hosts = new HostFragment[2];

    public AnnouncementsFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (hosts[position] == null) {
            hosts[position] = HostFragment.newInstance(position == 0
                    ? SchoolAnnouncementsFragment.newInstance()
                    : ClassAnnouncementsFragment.newInstance());
        }
        return hosts[position];
    }

    /**
     * Keeps the page the fragment manager restored or added.
     */
    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        HostFragment host = (HostFragment) super.instantiateItem(container, position);
        hosts[position] = host;
        return host;
    }

    @Override
    public int getCount() {
        return hosts.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? AnnouncementType.School.name() : AnnouncementType.Class.name();
    }
}
