/*
 * Forwards each tap on a message list row, with its view and position, to
 * SendMessageBoxList.handleItemClick.
 */
package com.dordevex.pushsms;

import android.view.View;
import android.widget.AdapterView;

class SendItemClickListener implements AdapterView.OnItemClickListener {
    final SendMessageBoxList owner;

    SendItemClickListener(SendMessageBoxList owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
        owner.handleItemClick(v, pos);
    }
}
