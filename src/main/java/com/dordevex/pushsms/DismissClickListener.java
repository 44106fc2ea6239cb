/*
 * Click listener that closes the send screen it was built with by calling finish on it.
 */
package com.dordevex.pushsms;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final SendMessageBoxList sendMessageBoxList;

    DismissClickListener(SendMessageBoxList sendMessageBoxList) {
        this.sendMessageBoxList = sendMessageBoxList;
    }

    @Override
    public void onClick(View v) {
        sendMessageBoxList.finish();
    }
}
