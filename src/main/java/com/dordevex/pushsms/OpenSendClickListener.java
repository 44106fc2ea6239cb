/*
 * Click listener on the main screen that launches the send-message screen, passing null as the
 * extra argument to the launcher.
 */
package com.dordevex.pushsms;

import android.view.View;

import com.dordevex.pushsms.util.ActivityLauncher;

class OpenSendClickListener implements View.OnClickListener {
    final MainActivity mainActivity;

    OpenSendClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(View view) {
        ActivityLauncher.launch(mainActivity,SendMessageBoxList.class,null);
    }
}
