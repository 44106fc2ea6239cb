/*
 * Click listener that closes the send screen when tapped, by calling finish on it.
 */
package com.dordevex.pushsms;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final SendMessageBoxList sendMessageBoxList;

    FinishClickListener(SendMessageBoxList sendMessageBoxList) {
        this.sendMessageBoxList = sendMessageBoxList;
    }

    @Override
    public void onClick(View v) {
        sendMessageBoxList.finish();
    }
}
