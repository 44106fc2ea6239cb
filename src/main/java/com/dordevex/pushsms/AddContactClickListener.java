/*
 * Opens the system's new-contact screen with the conversation's number already filled in, so the
 * user only has to add a name and save.
 */
package com.dordevex.pushsms;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

class AddContactClickListener implements View.OnClickListener {
    final MessageBoxList messageBoxList;

    AddContactClickListener(MessageBoxList messageBoxList) {
        this.messageBoxList = messageBoxList;
    }

    @Override
    public void onClick(View v) {
        // 通过Intent跳转到系统新建联系人页面, 号码已填好
        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        // The number is read from the list screen when the click happens, so it is always the
        // conversation shown at that time.
        intent.putExtra(ContactsContract.Intents.Insert.PHONE, messageBoxList.phoneNumber);
        messageBoxList.startActivity(intent);
    }
}
