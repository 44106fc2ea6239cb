/*
 * Runnable that moves the keyboard screen's input view cursor to a position fixed at construction,
 * for posting to run later.
 */
package com.dordevex.pushsms;

class CursorPositionTask implements Runnable {
    private final int cursorPosition;
    final KeyBoradActivity keyBoradActivity;

    CursorPositionTask(KeyBoradActivity keyBoradActivity,int cursorPosition) {
        this.keyBoradActivity = keyBoradActivity;
        this.cursorPosition = cursorPosition;
    }

    @Override
    public void run() {
        keyBoradActivity.inputView.setCursorLocation(cursorPosition);
    }
}
