package com.solrivia.deviceportinfo;

import org.robolectric.shadows.ShadowLog;

/**
 * Reads the messages that the stand-in paired handheld logs (tag "Handheld") as it receives them:
 * "handheld received PATH {KEY=VALUE, ...}".
 */
final class HandheldLog {

    private HandheldLog() {
    }

    /**
     * Waits, at most five seconds, for a message that contains the text, since the app sends most
     * of them from a background thread.
     *
     * @return the logged message, or null when none arrived
     */
    static String await(String text) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Handheld")) {
                if (item.msg.contains(text)) {
                    return item.msg;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }
}
