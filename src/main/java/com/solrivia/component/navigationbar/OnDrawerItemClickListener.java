package com.solrivia.component.navigationbar;

import android.view.View;
import android.widget.AdapterView;

/**
 * A callback to be invoked when an item in this AdapterView has
 * been clicked.
 * Implementers can call getItemAtPosition(position) to get the
 * data associated with item in the click.
 *
 */
public interface OnDrawerItemClickListener {
    /**
     * Callback method to be invoked when an item in this AdapterView has
     * been clicked.
     *
     * Implementers can call getItemAtPosition(position) to get the data
     * associated with the clicked item.
     *
     * @param parent The AdapterView where the click happened.
     * @param view The view within the AdapterView that was clicked
     * (this will be a view provided by the adapter).
     * @param position The position of the view in the list (index).
     * @param id The row id of the item that was clicked.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
