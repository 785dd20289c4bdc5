/*
 * Handles JPush broadcasts by matching the intent action against the SDK's action constants and
 * reading the extras each action carries: the registration ID, custom message fields,
 * opened-notification fields or the connection state. The values are read into local variables,
 * and received notifications are deliberately ignored.
 */
package com.jalnevan.app.frame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action picks the branch below; any action that is not listed falls through with no
        // effect.
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(action)) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String title = bundle.getString(JPushInterface.EXTRA_TITLE);
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            String messageID = bundle.getString(JPushInterface.EXTRA_MSG_ID);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
            String content = bundle.getString(JPushInterface.EXTRA_ALERT);
            String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            String messageID = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            // 收到通知时不做处理
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(action)) {
            // If the extra is absent, the connection is treated as disconnected (false).
            boolean isConnect = bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        }
    }
}
