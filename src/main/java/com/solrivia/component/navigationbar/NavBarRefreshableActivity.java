/*
 * Adds a refresh action to the navigation-bar activity. onCreate builds a RefreshableHolder, the
 * options menu gets the refresh item through it, and subclasses report busy state through
 * setRefreshActionButtonState.
 */
package com.solrivia.component.navigationbar;

import android.os.Bundle;
import android.view.Menu;

/**
 * ** Don't forget to call {@link #setRefreshActionButtonState(boolean)} when
 * starting or ending background tasks!
 *
 */
public abstract class NavBarRefreshableActivity extends NavBarActivity
        implements RefreshableActivity {

    private RefreshableHolder mHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHolder = new RefreshableHolder();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Skips setup when the held menu already contains the refresh item, so repeated menu
        // creation adds no second copy.
        if (!mHolder.isSetup()) {
            mHolder.setupRefreshableMenuItem(menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void setRefreshActionButtonState(boolean refreshing) {
        mHolder.setRefreshActionButtonState(refreshing);
    }
}
