/*
 * Click listener that opens the contact picker by calling openContacts on the send screen it was
 * built with, whenever the attached view is tapped.
 */
package com.dordevex.pushsms;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final SendMessageBoxList sendMessageBoxList;

    ActionClickListener(SendMessageBoxList sendMessageBoxList) {
        this.sendMessageBoxList = sendMessageBoxList;
    }

    @Override
    public void onClick(View v) {
        sendMessageBoxList.openContacts();
    }
}
