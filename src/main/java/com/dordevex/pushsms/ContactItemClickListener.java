/*
 * Item click handler for the contact list that keeps three things in step: the row's checkbox, the
 * adapter's checked state, and the screen's list of selected phone numbers.
 */
package com.dordevex.pushsms;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dordevex.pushsms.contactpicker.ContactViewHolder;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final ContactsActivity contactsActivity;

    ContactItemClickListener(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    public void onItemClick(AdapterView<?> parent,
                            View view, int position, long id) {
        ContactViewHolder holder = (ContactViewHolder)view.getTag();
        // performClick flips the checkbox first, so the isChecked test below sees the new state
        // after the tap.
        holder.checkBox.performClick();
        // Toggles the same row in the adapter so its checked state matches the checkbox and
        // survives view recycling.
        contactsActivity.adapter.toggleChecked(position);
        // The number is read from the shown (maybe filtered) list by position; the contains checks keep
        // selectedPhones free of duplicates.
        String phoneNumber = contactsActivity.adapter.getItem(position).phoneNumber;
        if (holder.checkBox.isChecked()) {
            Log.i("手机号：", phoneNumber);
            if(!contactsActivity.selectedPhones.contains(phoneNumber))contactsActivity.selectedPhones.add(phoneNumber);
        }else{
            if(contactsActivity.selectedPhones.contains(phoneNumber))contactsActivity.selectedPhones.remove(phoneNumber);
        }
    }
}
