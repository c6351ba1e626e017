package com.bridebex.atimeme.adapter.TabsAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main screen, one per fragment in the list, in the list's order. The tabs show
 * icons only, so no page titles are given.
 */
public class MainTabAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public MainTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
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
