/*
 * Click listener that opens the phone dialer with the conversation's number filled in; ACTION_DIAL
 * only shows the number and does not place the call.
 */
package com.dordevex.pushsms;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DialClickListener implements View.OnClickListener {
    final MessageBoxList messageBoxList;

    DialClickListener(MessageBoxList messageBoxList) {
        this.messageBoxList = messageBoxList;
    }

    @Override
    public void onClick(View v) {
        Uri uri = Uri.parse("tel:" + messageBoxList.phoneNumber);
        Intent it = new Intent(Intent.ACTION_DIAL, uri);
        messageBoxList.startActivity(it);
    }
}
