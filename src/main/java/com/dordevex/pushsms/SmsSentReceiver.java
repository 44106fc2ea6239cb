package com.dordevex.pushsms;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Broadcast receiver for SMS send results. Its result code tells whether the radio sent the
 * message.
 */
class SmsSentReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    SmsSentReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only RESULT_OK counts as sent. Every other code, such as a generic failure or no
        // service, shows the failure toast.
        switch (getResultCode()) {
            case Activity.RESULT_OK:
                Toast.makeText(context, "发送成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(context, "发送失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
