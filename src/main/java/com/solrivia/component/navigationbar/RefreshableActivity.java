package com.solrivia.component.navigationbar;

public interface RefreshableActivity {

    /**
     * Menu item id of the refresh button added by RefreshableHolder; other items in the same menu
     * must use a different id.
     */
    static final int REFRESH_ITEM_ID = 1000;

    /**
     * Set the current loading state.
     * If background task is running (e.g. RefreshTask) when rotating or closing app,
     * The state should be saved by the activity in
     * {@link android.app.Activity#onSaveInstanceState(android.os.Bundle)} and restored
     * by {@link android.app.Activity#onCreate(android.os.Bundle)}.
     * @param refreshing is true or false
     */
    void setRefreshActionButtonState(boolean refreshing);
}
