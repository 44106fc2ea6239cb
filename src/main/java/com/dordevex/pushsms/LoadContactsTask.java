/*
 * Reads every phone entry from the system contacts provider, ordered by sort key. It turns each
 * row into a ContactEntry with a section and a sort token, taken from the contacts screen's
 * helpers. The filled list is stored on the contacts screen, and a SortContactsTask is then posted
 * to the UI thread, which sorts the list and gives it to the adapter. The toast and that task both
 * go through runOnUiThread, so they run on the UI thread whichever thread runs this task.
 */
package com.dordevex.pushsms;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dordevex.pushsms.contactpicker.ContactEntry;

import java.util.ArrayList;

class LoadContactsTask implements Runnable {
    final ContactsActivity contactsActivity;

    LoadContactsTask(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    public void run() {
        try {
            Cursor cursor = contactsActivity.getApplicationContext().getContentResolver()
                    .query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                                    ContactsContract.CommonDataKinds.Phone.NUMBER,
                                    "sort_key"},
                            null, null, "sort_key COLLATE LOCALIZED ASC");
            // A null cursor or zero rows means either no read permission or no contacts. The
            // method closes any cursor, shows a toast and stops, and the screen's existing
            // contacts list is left as it was.
            if ((cursor == null) || (cursor.getCount() == 0)) {
                if (cursor != null)
                    cursor.close();
                contactsActivity.runOnUiThread(() -> Toast.makeText(contactsActivity.getApplicationContext(),
                        "未获得读取联系人权限 或 未获得联系人数据", Toast.LENGTH_SHORT).show());
                return;
            }
            int indexPhone = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            int indexName = cursor
                    .getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            int indexSortkey = cursor
                    .getColumnIndex("sort_key");

            if (cursor.getCount() > 0) {
                // A fresh list replaces the old one, so reloading never doubles the entries.
                contactsActivity.contacts = new ArrayList<>();
                while (cursor.moveToNext()) {
                    String strPhoneNumber = cursor.getString(indexPhone);
                    // Rows without a number are skipped, so every stored contact has a non-empty
                    // phone number.
                    if (TextUtils.isEmpty(strPhoneNumber))
                        continue;
                    String strPhoneName = cursor.getString(indexName);
                    String strSortkey = cursor.getString(indexSortkey);
                    ContactEntry contact = new ContactEntry(strPhoneName, strPhoneNumber,
                            strSortkey);
                    String szSection = contactsActivity.sectionFromSortKey(strSortkey);
                    // When the sort key yields no section, the display name is used instead.
                    if (szSection == null)
                        szSection = contactsActivity.sectionFromName(strPhoneName);
                    contact.section = szSection;
                    contact.sortToken = contactsActivity.getSortToken(strSortkey);
                    contactsActivity.contacts.add(contact);
                }
            }
            cursor.close();
            // Sorting and the adapter update are handed to the UI thread because they touch the
            // list the adapter shows.
            contactsActivity.runOnUiThread(new SortContactsTask(this));
        }catch (Exception e){
            // Any failure during the query or the loop is only logged, so the list may stay
            // unloaded with no message shown to the user.
            Log.e("xbc",e.getLocalizedMessage());
        }
    }
}
