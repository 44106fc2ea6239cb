package com.dordevex.pushsms;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.dordevex.pushsms.contactpicker.ContactEntry;

import java.util.ArrayList;

/**
 * Filters the contact list as the search text changes and shows the clear button only while there
 * is text.
 */
class SearchTextWatcher implements TextWatcher {
    final ContactsActivity contactsActivity;

    SearchTextWatcher(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    public void afterTextChanged(Editable paramEditable) {
        String text = contactsActivity.searchEdit.getText().toString();
        if ("".equals(text))
            contactsActivity.clearButton.setVisibility(View.INVISIBLE);
        else
            contactsActivity.clearButton.setVisibility(View.VISIBLE);
        if(text.length()>0){
            // search must return an ArrayList, or this cast throws.
            ArrayList<ContactEntry> alSearch = (ArrayList<ContactEntry>) contactsActivity.search(text);
            contactsActivity.adapter.setContacts(alSearch);
        }else{
            contactsActivity.adapter.setContacts(contactsActivity.contacts);
        }
        // Jumps back to the top so the first match is visible after each change.
        contactsActivity.listView.setSelection(0);
    }

    public void beforeTextChanged(CharSequence paramCharSequence, int pram1, int pram2, int pram3) {
    }

    public void onTextChanged(CharSequence paramCharSequence, int pram1, int pram2, int pram3) {
    }
}
