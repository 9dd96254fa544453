package com.solrivia.component.navigationbar.tabs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * This adapter changes the child fragment manager to the
 * parent fragment child fragment manager.
 *
 */
public abstract class TabNestedPagerAdapter extends FragmentPagerAdapter {


    /**
     * Constructor for TabNestedPagerAdapter, to be used from TabNestedPagerFragment.
     *
     * @param parent
     */
    public TabNestedPagerAdapter(Fragment parent) {
        // Uses the parent's child fragment manager, so the pages belong to the parent fragment
        // rather than the activity.
        super(parent.getChildFragmentManager());
    }

    @Override
    public abstract TabNestedPageFragment getItem(int position);

}
