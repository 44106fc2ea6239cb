/*
 * Watches the recipient box on the send screen and turns typed numbers into chips when a space is
 * typed. Before each change it clears the pending-delete flag and resets the highlight on the last
 * chip.
 */
package com.dordevex.pushsms;

import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.util.Log;

class MessageTextWatcher extends PhoneNumberFormattingTextWatcher {
    final SendMessageBoxList sendMessageBoxList;

    MessageTextWatcher(SendMessageBoxList sendMessageBoxList) {
        super();
        this.sendMessageBoxList = sendMessageBoxList;
    }

    /**
     * The empty body replaces the base class's number formatting, so the typed text is kept
     * exactly as entered.
     */
    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        sendMessageBoxList.deletePending = false;
        // The chip at childCount - 2 is the last chip, which sits just before the final child.
        // With fewer than two children there is no chip to un-highlight.
        int childCount = sendMessageBoxList.chipsLayout.getChildCount();
        if (childCount > 1) {
            sendMessageBoxList.chipsLayout.getChildAt(childCount - 2).setBackgroundColor(0);
        }
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.i("onTextChanged", s.subSequence(start, s.length()) + "");
        // start is where the change starts; a space there ends the entry, and only the text
        // before start becomes a chip.
        if (s.length() > start && s.subSequence(start, s.length()).charAt(0) == ' ') {
            String trim = s.subSequence(0, start).toString();
            if (!"".equals(trim)) {
                // Example: typing "123 " gives start 3 with a space there, so "123" becomes a chip
                // and the box is emptied.
                sendMessageBoxList.addPhone(trim);
                sendMessageBoxList.phoneEdit.setText("");
            }
        }
    }
}
