package com.application.filemanager.custom.appbackup;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * One page for each of the given fragments.
 */
public class TabsAdapter extends FragmentPagerAdapter {
    private final FragmentManager fm;
    private final List<Fragment> fragments;

    public TabsAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
    }

    /**
     * Drops the pages that the system restored into this pager after a rotation or a restore, so
     * that the given fragments, which the screens hold, are the ones shown.
     */
    @Override
    public void startUpdate(@NonNull ViewGroup container) {
        super.startUpdate(container);
        FragmentTransaction restored = fm.beginTransaction();
        for (Fragment page : fm.getFragments()) {
            if (page.getId() == container.getId() && !fragments.contains(page)) restored.remove(page);
        }
        restored.commitNowAllowingStateLoss();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
