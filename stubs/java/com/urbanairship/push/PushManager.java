/*
 * Stand-in for the push SDK's PushManager (see com.urbanairship.AirshipConfigOptions). With no
 * push service there is no channel, so the channel id stays null.
 */
package com.urbanairship.push;

import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class PushManager {

    private DefaultNotificationFactory mNotificationFactory;
    private boolean mUserNotificationsEnabled;

    public void setNotificationFactory(DefaultNotificationFactory factory) {
        mNotificationFactory = factory;
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        mUserNotificationsEnabled = enabled;
    }

    public String getChannelId() {
        return null;
    }
}
