package com.dordevex.pushsms;

import com.dordevex.pushsms.keyboard.KeyboardIndexListener;

class KeyboardCallback implements KeyboardIndexListener {
    final KeyBoradActivity keyBoradActivity;

    KeyboardCallback(KeyBoradActivity keyBoradActivity) {
        this.keyBoradActivity = keyBoradActivity;
    }

    @Override
    public void onIndexChanged(int index) {
        // The input window reports an index into the rendered text; the renderer maps it to the
        // matching position in the raw text.
        keyBoradActivity.cursorPosition = keyBoradActivity.renderer.mapCursorPosition(keyBoradActivity.textBuilder.toString(), index);
    }
}
