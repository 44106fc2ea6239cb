/*
 * Tests the suggestion row above the keyboard. Finished words are counted in the user dictionary
 * provider, together with the word they followed. The row offers stored words that start with the
 * word being typed, or that followed the previous word. Tapping a suggestion replaces the partial
 * word, and the counts outlive the activity.
 */
package com.dordevex.pushsms.keyboard;

import android.content.Intent;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevex.pushsms.KeyBoradActivity;
import com.dordevex.pushsms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuggestionRowTest {
    ActivityController<KeyBoradActivity> controller;
    KeyBoradActivity kb;

    // as the message screens start it
    void open() {
        // Empty starting text, so the only text the screen holds is what the test types.
        Intent i = new Intent().putExtra("text", "").putExtra("start", 0).putExtra("end", 0);
        controller = Robolectric.buildActivity(KeyBoradActivity.class, i).setup();
        kb = controller.get();
        shadowOf(getMainLooper()).idle();
    }

    LinearLayout row() {
        return (LinearLayout) kb.findViewById(R.id.suggestions);
    }

    void type(String keys) {
        for (char c : keys.toCharArray()) {
            kb.findViewById(R.id.keyboardContainer).findViewWithTag(String.valueOf(c)).performClick();
            shadowOf(getMainLooper()).idle();
        }
    }

    List<String> offered() {
        List<String> words = new ArrayList<String>();
        for (int i = 0; i < row().getChildCount(); i++)
            words.add((String) row().getChildAt(i).getTag(R.id.suggestions));
        return words;
    }

    int uses(String word) {
        Cursor c = kb.getContentResolver().query(UserDictionaryContract.CONTENT_URI, null,
                UserDictionaryContract.WORD + " = ?", new String[] { word }, null);
        // Column 1 is read as the word's use count; a word not in the store counts 0.
        int n = c.moveToFirst() ? c.getInt(1) : 0;
        c.close();
        return n;
    }

    @Test
    public void finishedWordIsOfferedAgainAndTapReplaces() {
        open();
        type("ᠠᠪᠠ ᠠᠪ");
        // The partial word ᠠᠪ matches the finished word ᠠᠪᠠ as a prefix.
        assertEquals(Arrays.asList("ᠠᠪᠠ"), offered());
        row().getChildAt(0).performClick();
        shadowOf(getMainLooper()).idle();
        String shown = ((TextView) kb.findViewById(R.id.tvInputWindow)).getText().toString();
        // The tap replaces the partial with the whole word plus a space, and that counts as a
        // second use.
        assertEquals(new MongolUnicodeRenderer().unicodeToGlyphs("ᠠᠪᠠ ᠠᠪᠠ "), shown);
        assertEquals(' ', kb.getCharBeforeCursor());
        assertEquals("ᠠᠪᠠ", kb.getPrecedingWord());   // cursor at the end, after the space
        assertEquals(2, uses("ᠠᠪᠠ"));
    }

    @Test
    public void afterFinishedWordItsFollowersAreOffered() {
        open();
        type("ᠪᠢ ᠠᠪᠠ ᠡᠷ ᠪᠢ ");
        // Only ᠠᠪᠠ has followed ᠪᠢ; ᠡᠷ followed ᠠᠪᠠ instead.
        assertEquals(Arrays.asList("ᠠᠪᠠ"), offered());
    }

    @Test
    public void storeOutlivesTheScreenAndFirstShowingOffersMostUsed() {
        open();
        type("ᠡᠷ ᠠᠪᠠ ᠠᠪᠠ ");
        // A new activity that has nothing typed yet offers stored words by use count: ᠠᠪᠠ (2)
        // before ᠡᠷ (1).
        controller.pause().stop().destroy();
        open();
        assertEquals(Arrays.asList("ᠠᠪᠠ", "ᠡᠷ"), offered());
    }

    @Test
    public void queryRules() {
        open();
        // ᠠᠪ twice after ᠪᠢ; ᠠᠪᠠ after ᠪᠢ, ᠡᠷ (ended by !) and nothing; the second space counts nothing
        type("ᠪᠢ ᠠᠪ ᠪᠢ ᠠᠪ ᠪᠢ ᠠᠪᠠ ᠡᠷ ᠠᠪᠠ! ᠠᠪᠠ  ");
        // Right after the double space nothing is offered.
        assertEquals(Arrays.asList(), offered());
        assertEquals(3, uses("ᠠᠪᠠ"));
        assertEquals(2, uses("ᠠᠪ"));
        type("ᠠ");
        // The prefix ᠠ matches both words, ordered by count: ᠠᠪᠠ (3) before ᠠᠪ (2).
        assertEquals(Arrays.asList("ᠠᠪᠠ", "ᠠᠪ"), offered());
        type("ᠪᠠ");
        // ᠠᠪ does not start with ᠠᠪᠠ, so it drops out.
        assertEquals(Arrays.asList("ᠠᠪᠠ"), offered());
    }
}
