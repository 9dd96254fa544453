/*
 * Serializes a Serializable exception taken from the "exception" extra and sends the bytes to the
 * handheld on path "/wear/wear_error" through WearUtils, with board, fingerprint, model,
 * manufacturer and product from Build. IntentService runs each intent on one worker thread, one at
 * a time. An IOException while serializing is printed and nothing is sent, and both streams are
 * closed in finally.
 */
package com.solrivia.deviceportinfo.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.wearable.DataMap;
import com.solrivia.deviceportinfo.WearUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ErrorService extends IntentService {

    public ErrorService() {
        // The name is used for the IntentService worker thread.
        super("ErrorService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(bos);
            // If the extra is absent, writeObject records a null reference and a message is still
            // sent; an object graph holding a non-serializable field throws an IOException and
            // nothing is sent.
            out.writeObject(intent.getSerializableExtra("exception"));
            byte[] data = bos.toByteArray();

            DataMap dataMap = new DataMap();
            // Add error info
            dataMap.putString("board", Build.BOARD);
            dataMap.putString("fingerprint", Build.FINGERPRINT);
            dataMap.putString("model", Build.MODEL);
            dataMap.putString("manufacturer", Build.MANUFACTURER);
            dataMap.putString("product", Build.PRODUCT);
            // The serialized bytes go under the same "exception" key the intent extra used.
            dataMap.putByteArray("exception", data);
            WearUtils.sendMessageToHandheld("/wear/wear_error", dataMap, this);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // out is closed first; ByteArrayOutputStream.close has no effect, so closing bos
            // afterwards does nothing extra.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                // ignore close exception
            }
            try {
                bos.close();
            } catch (IOException ex) {
                // ignore close exception
            }
        }
    }

}
