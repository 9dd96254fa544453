/*
 * Stand-in for the Wearable Data Layer's MessageClient (see Wearable): the paired handheld
 * decodes each message and logs it.
 */
package com.google.android.gms.wearable;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicInteger;

public class MessageClient {

    private static final AtomicInteger sRequestIds = new AtomicInteger();

    MessageClient() {
    }

    /**
     * @return a task with the request id of the sent message
     */
    public Task<Integer> sendMessage(String nodeId, String path, byte[] data) {
        Log.i("Handheld", nodeId + " received " + path + " " + DataMap.fromByteArray(data));
        return Tasks.forResult(sRequestIds.incrementAndGet());
    }
}
