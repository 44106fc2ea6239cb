/*
 * Opens the system contact details page for the conversation's phone number. It first resolves the
 * number to a contact id through the PhoneLookup filter, then views that contact's uri with the
 * contact item type.
 */
package com.dordevex.pushsms;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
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
        // The contact that has this number, looked up as the conversation list does; a number
        // that no contact has opens nothing.
        Cursor c = messageBoxList.getContentResolver().query(Uri.withAppendedPath(
                ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(messageBoxList.phoneNumber)),
                new String[] {ContactsContract.PhoneLookup._ID}, null, null, null);
        // The first matching row's id is used; when no row matches, -1 marks that no contact was
        // found.
        long contactId = c.moveToFirst() ? c.getLong(0) : -1;
        c.close();
        if (contactId < 0)
            return;
        // Appending the id to Contacts.CONTENT_URI gives the uri of that single contact.
        Uri uri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
        // 通过Intent跳转到系统联系人详情页
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        Log.i("ContactsView", intent.toUri(0));
        if (intent != null) {
            // setDataAndType sets the same uri again with an explicit contact item type, so the
            // intent resolves to a contact viewer.
            intent.setDataAndType(uri, "vnd.android.cursor.item/contact");
            messageBoxList.startActivity(intent);
        }
    }
}
