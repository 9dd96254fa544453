/*
 * Passes the action string of each received broadcast to every registered
 * ExternalStorageChangeListener. Listeners then compare that string with the public ACTION_
 * constants. The receiver does no filtering itself, so the actions it sees depend on the
 * IntentFilter it is registered with. The intent's extras and data URI are not passed on, only its
 * action.
 */
package com.solrivia.component.utils.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class ExternalStorageReceiver extends BroadcastReceiver {

    /**
     * Media actions describing changes of the external storage state, e.g.
     * removal without unmounting, eject request, mounted, blank or unsupported
     * filesystem, removed, media scanner events, shared via USB or unmountable.
     */

    public static final String ACTION_BAD_REMOVAL = Intent.ACTION_MEDIA_BAD_REMOVAL;
    public static final String ACTION_CHECKING = Intent.ACTION_MEDIA_CHECKING;
    public static final String ACTION_EJECT = Intent.ACTION_MEDIA_EJECT;
    public static final String ACTION_MOUNTED = Intent.ACTION_MEDIA_MOUNTED;
    /**
     * Written as a literal string instead of an Intent constant; listeners match it by exact
     * string equality with the action they receive.
     */
    public static final String ACTION_MOUNTED_READ_ONLY = "android.intent.action.MEDIA_MOUNTED_READ_ONLY";
    public static final String ACTION_NOFS = Intent.ACTION_MEDIA_NOFS;
    public static final String ACTION_REMOVED = Intent.ACTION_MEDIA_REMOVED;
    public static final String ACTION_SCANNER_FINISHED = Intent.ACTION_MEDIA_SCANNER_FINISHED;
    public static final String ACTION_SCANNER_SCAN_FILE = Intent.ACTION_MEDIA_SCANNER_SCAN_FILE;
    public static final String ACTION_SCANNER_STARTED = Intent.ACTION_MEDIA_SCANNER_STARTED;
    public static final String ACTION_SHARED = Intent.ACTION_MEDIA_SHARED;
    public static final String ACTION_UNMOUNTABLE = Intent.ACTION_MEDIA_UNMOUNTABLE;
    public static final String ACTION_UNMOUNTED = Intent.ACTION_MEDIA_UNMOUNTED;

    /**
     * add performs no duplicate or null check; a listener added twice receives each action twice.
     */
    private List<ExternalStorageChangeListener> listeners = new ArrayList<ExternalStorageChangeListener>();

    public void addExternalStorageChangeListener(ExternalStorageChangeListener listener) {
        listeners.add(listener);
    }

    public void removeExternalStorageChangeListener(ExternalStorageChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action is extracted; a broadcast without an action is forwarded to listeners as
        // null.
        evaluateAction(intent.getAction());
    }

    /**
     * Called once per broadcast; each listener runs synchronously in the order it was added, so a
     * slow listener delays the rest.
     */
    private void evaluateAction(String intentAction) {
        for (ExternalStorageChangeListener listener : listeners)
            listener.stateChanged(intentAction);
    }

    public interface ExternalStorageChangeListener {
        public void stateChanged(String intentAction);
    }
}
