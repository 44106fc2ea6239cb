/*
 * Broadcast receiver for SMS delivery reports. Each report it receives shows a short toast that
 * the recipient got the message.
 */
package com.dordevex.pushsms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

class SmsDeliveredReceiver extends BroadcastReceiver {
    final MainActivity mainActivity;

    SmsDeliveredReceiver(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context, "对方已收到短信", Toast.LENGTH_SHORT).show();
    }
}
