/*
 * Filters the contact list as the search text changes. It shows the clear button only while there
 * is text. Non-empty text shows the screen's search results; empty text restores the full contacts
 * list.
 */
package com.dordevex.pushsms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class SearchTextWatcher implements TextWatcher {
    final ContactsActivity contactsActivity;

    SearchTextWatcher(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    public void afterTextChanged(Editable s) {
        String text = contactsActivity.searchEdit.getText().toString();
        if ("".equals(text))
            contactsActivity.clearButton.setVisibility(View.INVISIBLE);
        else
            contactsActivity.clearButton.setVisibility(View.VISIBLE);
        if(text.length()>0){
            contactsActivity.adapter.setContacts(contactsActivity.search(text));
        }else{
            contactsActivity.adapter.setContacts(contactsActivity.contacts);
        }
        // Jumps back to the first row so that a new result set is not shown scrolled partway down.
        contactsActivity.listView.setSelection(0);
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
