/*
 * Clicking the tips panel reopens the phone editor: the edit panel replaces the tips panel, and
 * focus is cleared and then requested again on the phone field.
 */
package com.dordevex.pushsms;

import android.view.View;

class EditPanelClickListener implements View.OnClickListener {
    final SendMessageBoxList owner;

    EditPanelClickListener(SendMessageBoxList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.editPanel.setVisibility(View.VISIBLE);
        owner.tipsPanel.setVisibility(View.GONE);
        owner.phoneEdit.clearFocus();
        owner.phoneEdit.requestFocus();
    }
}
