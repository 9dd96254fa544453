package com.solrivia.deviceportinfo;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * Sends data maps to the handheld through the Wearable Data Layer.
 */
public final class WearUtils {

    private static final String TAG = "WearUtils";

    private WearUtils() {
    }

    /**
     * Sends the map on the path from a new thread, so the caller (often the main thread) does not
     * wait for the connected nodes.
     */
    public static void sendMessageToHandheldAsync(final String path, final DataMap map, final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                sendMessageToHandheld(path, map, context);
            }
        }, "WearUtils").start();
    }

    /**
     * Sends the map on the path to every connected node. It blocks until each send is done, so it
     * must not run on the main thread. A failure is logged, not thrown.
     */
    public static void sendMessageToHandheld(String path, DataMap map, Context context) {
        byte[] bytes = map.toByteArray();
        try {
            List<Node> nodes = Tasks.await(Wearable.getNodeClient(context).getConnectedNodes());
            for (Node node : nodes) {
                Tasks.await(Wearable.getMessageClient(context).sendMessage(node.getId(), path, bytes));
            }
        } catch (ExecutionException | InterruptedException e) {
            Log.w(TAG, "Unable to send " + path + " to the handheld", e);
        }
    }
}
