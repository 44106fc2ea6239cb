/*
 * Opens the keyboard screen for a result. It passes the message box's current text and its
 * selection bounds, so the edit can be applied back at that spot.
 */
package com.dordevex.pushsms;

import android.content.Intent;
import android.view.View;

class OpenKeyboardClickListener implements View.OnClickListener {
    final SendMessageBoxList sendMessageBoxList;

    OpenKeyboardClickListener(SendMessageBoxList sendMessageBoxList) {
        this.sendMessageBoxList = sendMessageBoxList;
    }

    @Override
    public void onClick(View v) {
        Intent keyboardIntent =  new Intent(sendMessageBoxList,KeyBoradActivity.class);
        keyboardIntent.putExtra("text",sendMessageBoxList.messageEdit.getText().toString());
        keyboardIntent.putExtra("start", sendMessageBoxList.messageEdit.getSelectionStart());
        keyboardIntent.putExtra("end", sendMessageBoxList.messageEdit.getSelectionEnd());
        // Request code 10 is the value the result callback receives to tell this result apart.
        sendMessageBoxList.startActivityForResult(keyboardIntent,10);
    }
}
