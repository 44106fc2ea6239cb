package com.dordevex.pushsms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

class ContactQueryHandler extends AsyncQueryHandler {
    final MainActivity mainActivity;

    public ContactQueryHandler(MainActivity mainActivity, ContentResolver cr) {
        super(cr);
        this.mainActivity = mainActivity;
    }

    /**
     * The token is only logged, so every completed query feeds the same adapter with its cursor.
     */
    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        super.onQueryComplete(token, cookie, cursor);

        System.out.println("onQueryComplete: " + token);
        // You can check the query token to tell which query cursor has been returned.
        mainActivity.adapter.changeCursor(cursor);
    }
}
