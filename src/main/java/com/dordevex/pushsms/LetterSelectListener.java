/*
 * Scrolls the contact list to the section whose letter the user picks in the section index.
 */
package com.dordevex.pushsms;

import com.dordevex.pushsms.contactpicker.SectionListener;

class LetterSelectListener implements SectionListener {
    final ContactsActivity contactsActivity;

    LetterSelectListener(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    @Override
    public void onSectionSelected(String s) {
        // Only the first character of the picked section is used. A result of -1 means no contact
        // is in that section, and the list then stays where it is.
        int position = contactsActivity.adapter.getPositionForSection(s.charAt(0));
        if (position != -1)
            contactsActivity.listView.setSelection(position);
    }
}
