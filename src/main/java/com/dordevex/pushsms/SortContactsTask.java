/*
 * Runnable posted to the UI thread after contacts load; it sorts the contacts list with the
 * screen's comparator, then hands it to the adapter.
 */
package com.dordevex.pushsms;

import java.util.Collections;

class SortContactsTask implements Runnable {
    final LoadContactsTask loadTask;

    SortContactsTask(LoadContactsTask loadContactsTask) {
        this.loadTask = loadContactsTask;
    }

    public void run() {
        Collections.sort(loadTask.contactsActivity.contacts,
                loadTask.contactsActivity.comparator);
        loadTask.contactsActivity.adapter
                .setContacts(loadTask.contactsActivity.contacts);
    }
}
