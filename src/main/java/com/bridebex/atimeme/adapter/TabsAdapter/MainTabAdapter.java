package com.bridebex.atimeme.adapter.TabsAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the main screen, one per fragment in the list, in the list's order. Each tab shows its
 * icon over a page title; the titles follow the order MainActivity adds the seven pages in.
 */
public class MainTabAdapter extends FragmentStatePagerAdapter {
    private static final String[] TITLES = {"Home", "GIF", "Anonymous", "Create", "Swearing", "Chat", "Profile"};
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

    @Override
    public CharSequence getPageTitle(int position) {
        return TITLES[position];
    }
}
