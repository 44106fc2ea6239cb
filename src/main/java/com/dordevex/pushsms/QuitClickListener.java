/*
 * Click listener that closes the conversation screen by calling finish on it.
 */
package com.dordevex.pushsms;

import android.view.View;

class QuitClickListener implements View.OnClickListener {
    final MessageBoxList messageBoxList;

    QuitClickListener(MessageBoxList messageBoxList) {
        this.messageBoxList = messageBoxList;
    }

    @Override
    public void onClick(View v) {
        messageBoxList.finish();
    }
}
