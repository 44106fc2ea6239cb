/*
 * Forwards each list item tap, with the row view and its position, to
 * MessageBoxList.handleItemClick; the row id is ignored.
 */
package com.dordevex.pushsms;

import android.view.View;
import android.widget.AdapterView;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
    final MessageBoxList owner;

    MessageItemClickListener(MessageBoxList owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int pos, long id) {
        owner.handleItemClick(v, pos);
    }
}
