/*
 * Click listener that closes the conversation screen by calling finish on it.
 */
package com.dordevex.pushsms;

import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final MessageBoxList messageBoxList;

    ExitClickListener(MessageBoxList messageBoxList) {
        this.messageBoxList = messageBoxList;
    }

    @Override
    public void onClick(View v) {
        messageBoxList.finish();
    }
}
