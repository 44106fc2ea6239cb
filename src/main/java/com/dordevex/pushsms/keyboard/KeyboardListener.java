package com.dordevex.pushsms.keyboard;

/**
 * What the keyboards call on their host: each key press arrives as one char, and the word
 * around the cursor can be read and replaced.
 */
public interface KeyboardListener {
    void onKeyTouch(char input);

    String getCurrentWord();

    String getPrecedingWord();

    void replaceCurrentWord(String replacementWord);

    char getCharBeforeCursor();

    boolean isSendEnabled();
}
