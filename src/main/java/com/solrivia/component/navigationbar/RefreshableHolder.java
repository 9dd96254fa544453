/*
 * Counts running refresh tasks and swaps the refresh menu item to a progress action view while the
 * count is above zero. setupRefreshableMenuItem must attach a menu before the icon can change.
 * Calls made earlier still move the count, and that count is applied when the menu arrives.
 */
package com.solrivia.component.navigationbar;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

public class RefreshableHolder implements RefreshableActivity {

    private Menu mMenu;
    /**
     * Expected to change only when called from the UI Thread
     */
    private int mRefreshTaskCount = 0;

    public RefreshableHolder() {

    }
    /**
     * Initialize refreshable state by adding a button in the menu
     * @param menu
     */
    public void setupRefreshableMenuItem(Menu menu) {
        mMenu = menu;
        // Adds the item in group 0 at order 100, always shown as an action. REFRESH_ITEM_ID is the
        // key that isSetup and updateIconState later use to find it.
        MenuItemCompat.setShowAsAction(mMenu.add(0, RefreshableActivity.REFRESH_ITEM_ID, 100, R.string.action_menu_refresh)
                .setIcon(R.drawable.ic_menu_refresh), MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        updateIconState();
    }

    public boolean isSetup() {
        return mMenu != null && mMenu.findItem(REFRESH_ITEM_ID) != null;
    }

    @Override
    public void setRefreshActionButtonState(boolean refreshing) {
        if (refreshing) {
            // Calls are counted, not latched: two starts and one end leave the count at 1, so the
            // progress view stays until the last task ends.
            mRefreshTaskCount++;
        } else {
            mRefreshTaskCount--;
        }
        updateIconState();
    }

    private void updateIconState() {
        if (mMenu != null) {
            MenuItem refreshItem = mMenu.findItem(REFRESH_ITEM_ID);
            if (refreshItem != null) {
                if (mRefreshTaskCount > 0) {
                    MenuItemCompat.setActionView(refreshItem, R.layout.action_bar_refresh);
                } else {
                    MenuItemCompat.setActionView(refreshItem, null);
                    // Resets a count pushed below zero by extra end calls, but only when the menu
                    // item exists.
                    mRefreshTaskCount = 0;
                }
            }
        }
    }
}
