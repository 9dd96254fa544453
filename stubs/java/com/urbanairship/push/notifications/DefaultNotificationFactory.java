/*
 * Stand-in for the push SDK's DefaultNotificationFactory (see
 * com.urbanairship.AirshipConfigOptions): builds the notification for a push with the icons and
 * colour it was given.
 */
package com.urbanairship.push.notifications;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.urbanairship.push.PushMessage;

public class DefaultNotificationFactory {

    private final Context mContext;
    private int mSmallIconId;
    private int mLargeIcon;
    private int mColor;

    public DefaultNotificationFactory(Context context) {
        mContext = context;
    }

    public void setSmallIconId(int smallIconId) {
        mSmallIconId = smallIconId;
    }

    public void setLargeIcon(int largeIcon) {
        mLargeIcon = largeIcon;
    }

    public void setColor(int color) {
        mColor = color;
    }

    protected NotificationCompat.Builder createNotificationBuilder(PushMessage message, int notificationId,
                                                                   NotificationCompat.Style defaultStyle) {
        // This stub ignores notificationId and sets no title or alert text, which the SDK's
        // factory takes from the push message.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, "push")
                .setSmallIcon(mSmallIconId)
                .setColor(mColor)
                .setLocalOnly(message.isLocalOnly())
                .setStyle(defaultStyle);
        if (mLargeIcon != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mLargeIcon));
        }
        return builder;
    }
}
