/*
 * When the phone field loses focus, commits any typed number as a chip, clears the field, swaps
 * the edit panel for the tips panel and refreshes the recipient summary.
 */
package com.dordevex.pushsms;

import android.view.View;

class EditFocusListener implements View.OnFocusChangeListener {
    final SendMessageBoxList owner;

    EditFocusListener(SendMessageBoxList owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String phone = owner.phoneEdit.getText().toString();
            // Empty text adds no chip, but the panel swap and the title refresh still happen.
            if (!"".equals(phone)) {
                owner.addPhone(phone);
                owner.phoneEdit.setText("");
            }

            owner.editPanel.setVisibility(View.GONE);
            owner.tipsPanel.setVisibility(View.VISIBLE);
            owner.updateTitle();
        }
    }
}
