/*
 * Pager adapter that serves pages straight from the fragment list it is given: the page count is
 * the list size and each position returns the fragment at that index, so the list must be
 * non-null.
 */
package com.welleto.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 控车页车辆动画的页面适配器
 */
public class CarControlGIFAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public CarControlGIFAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
