package com.dordevex.pushsms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by SMSBroadcastReceiver when the phone has booted.
 */
public class BootService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
