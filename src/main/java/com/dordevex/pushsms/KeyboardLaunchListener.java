/*
 * Opens KeyBoradActivity with the owner's message text and its selection bounds, so editing can
 * resume at the cursor. The result returns to the owner's onActivityResult under request code 10.
 */
package com.dordevex.pushsms;

import android.content.Intent;
import android.view.View;

class KeyboardLaunchListener implements View.OnClickListener {
    final MessageBoxList owner;

    KeyboardLaunchListener(MessageBoxList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(owner, KeyBoradActivity.class);
        i.putExtra("text", owner.editText.getText().toString());

        // When only a cursor is shown, start and end are equal.
        int start = owner.editText.getSelectionStart();
        int end = owner.editText.getSelectionEnd();

        i.putExtra("start", start);
        i.putExtra("end", end);

        owner.startActivityForResult(i, 10);
    }
}
