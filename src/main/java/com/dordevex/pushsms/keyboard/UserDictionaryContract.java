package com.dordevex.pushsms.keyboard;

import android.net.Uri;

/**
 * Clients reach the user dictionary provider through this URI.
 */
public class UserDictionaryContract {

    /**
     * The authority must match the one the provider is registered under.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://com.dordevex.pushsms.user_dictionary");

    /** The word, the word before it, and how often the word was used after that word. */
    public static final String WORD = "word";
    public static final String PREVIOUS_WORD = "previous_word";
    public static final String FREQUENCY = "frequency";
	
}
