/*
 * Stand-in for the Wearable Data Layer's NodeClient (see Wearable): the one paired handheld is
 * the only connected node.
 */
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.List;

public class NodeClient {

    private static final Node HANDHELD = new Node() {
        @Override
        public String getId() {
            return "handheld";
        }
    };

    NodeClient() {
    }

    public Task<List<Node>> getConnectedNodes() {
        return Tasks.forResult(Collections.singletonList(HANDHELD));
    }
}
