// Stand-in for JPush (not served): the app's callback receiver. Declared in the manifest with
// the action cn.jpush.android.intent.RECEIVE_MESSAGE; each delivered intent names its callback
// in cn.jpush.android.TYPE (register, connected, alias, message, notification_arrived,
// notification_opened, notification_dismissed).
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

/**
 * Only the TYPE extra picks a callback here, so onTagOperatorResult, onCheckTagOperatorResult,
 * onCommandResult, onMultiActionClicked and onNotificationSettingsCheck are never called by this
 * stub, whereas the JPush SDK calls them for their own events.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    private static NotificationMessage notification(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.msgId = intent.getStringExtra("msg_id");
        message.notificationId = intent.getIntExtra("notification_id", 0);
        message.notificationTitle = intent.getStringExtra("title");
        message.notificationContent = intent.getStringExtra("content");
        message.notificationExtras = intent.getStringExtra("extras");
        return message;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent == null ? null : intent.getStringExtra(JPushInterface.EXTRA_TYPE);
        if (type == null) return;
        switch (type) {
            case "register":
                onRegister(context, intent.getStringExtra("registration_id"));
                break;
            case "connected":
                onConnected(context, intent.getBooleanExtra("connected", false));
                break;
            case "alias": {
                // errorCode stays 0, so every alias result here reads as a success, while JPush
                // reports a failed alias operation through a non-zero errorCode.
                JPushMessage message = new JPushMessage();
                message.alias = intent.getStringExtra("alias");
                message.sequence = intent.getIntExtra("sequence", 0);
                onAliasOperatorResult(context, message);
                break;
            }
            case "message": {
                CustomMessage message = new CustomMessage();
                message.messageId = intent.getStringExtra("msg_id");
                message.title = intent.getStringExtra("title");
                message.message = intent.getStringExtra("message");
                message.extra = intent.getStringExtra("extras");
                onMessage(context, message);
                break;
            }
            case "notification_arrived":
                onNotifyMessageArrived(context, notification(intent));
                break;
            case "notification_opened":
                onNotifyMessageOpened(context, notification(intent));
                break;
            case "notification_dismissed":
                onNotifyMessageDismiss(context, notification(intent));
                break;
            default:
                break;
        }
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onConnected(Context context, boolean isConnected) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
    }
}
