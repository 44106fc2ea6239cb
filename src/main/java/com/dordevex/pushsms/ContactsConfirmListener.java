/*
 * Closes the contacts screen and returns activity.selectedPhones in the "phones" extra with result
 * code 3007, where SendMessageBoxList.onActivityResult turns each number into a chip.
 */
package com.dordevex.pushsms;

import android.content.Intent;
import android.view.View;

import java.io.Serializable;

class ContactsConfirmListener implements View.OnClickListener {
    final ContactsActivity activity;

    ContactsConfirmListener(ContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();

        // The cast needs selectedPhones to be Serializable, and the receiving screen casts the
        // extra to an ArrayList of strings.
        i.putExtra("phones", (Serializable) activity.selectedPhones);

        activity.setResult(3007, i);
        activity.finish();

    }
}
