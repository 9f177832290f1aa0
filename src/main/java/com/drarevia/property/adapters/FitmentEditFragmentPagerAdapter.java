/*
 * Pairs each fragment with the title at the same index; the page count follows the fragment list
 * alone.
 */
package com.drarevia.property.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 装修资料的页签：每页一个 Fragment，标题与之一一对应
 */
public class FitmentEditFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    /**
     * Needs at least as many entries as there are fragments, since a missing index throws
     * ArrayIndexOutOfBoundsException in getPageTitle.
     */
    private String[] titles;

    public FitmentEditFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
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
        return titles[position];
    }
}
