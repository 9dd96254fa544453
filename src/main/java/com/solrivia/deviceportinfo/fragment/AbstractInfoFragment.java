/*
 * Base for screens that show one AbstractInfoUtil's values in an InfoListView and carry an ad. On
 * each resume it asks the subclass for its util, attaches that util to the list found under
 * R.id.infoList and refreshes it; forceRefreshValues later re-reads the values and redraws the
 * list. The ad lifecycle calls and the screen tracking on start run for every subclass.
 * LongClickPaster lets a subclass copy a TextView's text to the clipboard.
 */
package com.solrivia.deviceportinfo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.solrivia.component.utils.AbstractInfoUtil;
import com.solrivia.deviceportinfo.AdvertisementManager;
import com.solrivia.deviceportinfo.R;
import com.solrivia.deviceportinfo.TrackingUtil;
import com.solrivia.deviceportinfo.widget.InfoListView;

public abstract class AbstractInfoFragment extends Fragment {

    private InfoListView listView;
    private AbstractInfoUtil mInfoUtil;

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        // The ad is loaded here rather than in onCreateView because loadAd takes the fragment's
        // root view, which getView returns only once onCreateView has produced it.
        super.onActivityCreated(savedInstanceState);
        // AbstractInfoFragment only
        AdvertisementManager.getInstance().loadAd(getView());
    }

    @Override
    public void onPause() {
        // AbstractInfoFragment only
        AdvertisementManager.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {

        // The util is fetched again on every resume, so the list is reattached and refreshed each
        // time the fragment comes back; a null util skips both steps.
        this.mInfoUtil = initInfoUtil();
        if (this.mInfoUtil != null) {
            this.listView = (InfoListView) getView().findViewById(R.id.infoList);
            if (this.listView != null) {
                this.listView.attachInfoUtil(this.mInfoUtil);
            }
            // Initial data update
            this.mInfoUtil.refreshValues();
        }
        // AbstractInfoFragment only
        AdvertisementManager.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // AbstractInfoFragment only
        AdvertisementManager.getInstance().onDestroy();
        super.onDestroy();
    }

    /**
     * Returns the AbstractInfoUtil descendant whose values this fragment shows.
     * It is attached to the info list in onResume.
     * 
     * @return descendant of AbstractInfoUtil
     */
    protected abstract AbstractInfoUtil initInfoUtil();

    @Override
    public void onStart() {
        super.onStart();
        // The tracked screen name is the subclass's title resource resolved to text; for example,
        // AndroidInfoFragment reports the text of R.string.menu_ai.
        final String screenTitle = getResources().getText(getTrackingTitleStringId()).toString();
        TrackingUtil.trackScreen(screenTitle);
    }

    protected abstract int getTrackingTitleStringId();

    /**
     * 
     * This method will properly refresh values to the UI
     */
    protected void forceRefreshValues() {
        if (this.mInfoUtil != null) {
            this.mInfoUtil.refreshValues();
        }
        // Values are refreshed first so that the adapter, once notified, reads the new data; the
        // adapter must be a BaseAdapter or the cast throws.
        if (this.listView != null) {
            ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
            this.listView.invalidate();
        }
    }

    protected class LongClickPaster implements View.OnLongClickListener {

        private final int tv_r_id;

        public LongClickPaster(final int tv_r_id) {
            this.tv_r_id = tv_r_id;
        }

        @Override
        public boolean onLongClick(final View v) {
            // Stays false if anything in the try throws, for example when the activity has no
            // TextView with tv_r_id, so the long click is then reported as not handled.
            boolean result = false;
            try {
                // Gets a handle to the clipboard service.
                ClipboardManager clipboard;
                clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                String s = ((TextView) getActivity().findViewById(this.tv_r_id)).getText().toString();
                clipboard.setText(s);

                Toast.makeText(getActivity(), "Value copied to Clipboard!", Toast.LENGTH_SHORT).show();
                result = true;
            } catch (final Exception e) {
                // ignore exception
            }
            return result;
        }

    }
}
