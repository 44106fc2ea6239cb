/*
 * Forwards a click on a recipient chip to SendMessageBoxList.delete, which highlights the chip or
 * marks it for removal.
 */
package com.dordevex.pushsms;

import android.view.View;

class ChipDeleteListener implements View.OnClickListener{
    final SendMessageBoxList owner;

    ChipDeleteListener(SendMessageBoxList owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.delete(v);
    }
}
