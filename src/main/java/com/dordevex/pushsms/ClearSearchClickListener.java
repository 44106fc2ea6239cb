/*
 * Click listener that empties the contacts screen's search box; its text watcher then reacts to
 * the now empty text.
 */
package com.dordevex.pushsms;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {
    final ContactsActivity contactsActivity;

    ClearSearchClickListener(ContactsActivity contactsActivity) {
        this.contactsActivity = contactsActivity;
    }

    public void onClick(View v) {
        contactsActivity.searchEdit.setText("");
    }
}
