/*
 * Feeds a three-page pager: pages 0, 1 and 2 show the first three fragments of the caller's list
 * and are titled All, Followers and Following.
 */
package com.bridebex.atimeme.adapter.TabsAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FriendsTabAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments;

    public FriendsTabAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 maps to index 2, so the list needs at least three
        // entries, and getCount keeps positions within 0 to 2.
        if (position == 0) {
            return fragments.get(0);
        } else if (position == 1) {
            return fragments.get(1);
        } else {
            return fragments.get(2);
        }
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "All" : (position == 1 ? "Followers" : (position == 2 ? "Following" : null));
    }
}
