package com.jalsalia.vsdmj.product.ui.widget.PullToNext;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The pages of a {@link PullToNextLayout}: one fragment each, put into the page's container.
 */
public class PullToNextAdapter {

    private final FragmentManager fragmentManager;
    private final List<Fragment> fragments;

    public PullToNextAdapter(FragmentManager fm, List<Fragment> fragments) {
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    public int getCount() {
        return fragments.size();
    }

    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /** Adds the fragment of position into the view whose id is containerId. */
    void attach(int containerId, int position) {
        fragmentManager.beginTransaction().add(containerId, getItem(position)).commitAllowingStateLoss();
    }
}
