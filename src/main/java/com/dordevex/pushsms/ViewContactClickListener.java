package com.dordevex.pushsms;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;

class ViewContactClickListener implements View.OnClickListener {
    final MessageBoxList messageBoxList;

    ViewContactClickListener(MessageBoxList messageBoxList) {
        this.messageBoxList = messageBoxList;
    }

    @Override
    public void onClick(View v) {
        // The phone number is used as a contact row id; Long.parseLong throws
        // NumberFormatException on any non-digit text, such as a leading "+".
        Uri uri = ContentUris.withAppendedId(
                ContactsContract.Contacts.CONTENT_URI,
                Long.parseLong(messageBoxList.phoneNumber));
        // 通过Intent跳转到系统联系人详情页
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Log.i("ContactsView", intent.toUri(0));
        if (intent != null) {
            intent.setType("vnd.android.cursor.dir/contact");
            messageBoxList.startActivity(intent);
        }
    }
}
