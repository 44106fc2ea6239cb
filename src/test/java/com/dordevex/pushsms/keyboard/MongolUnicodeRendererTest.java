/*
 * Plain JUnit checks of MongolUnicodeRenderer: positional glyph forms and which characters break
 * joining, round trips from Unicode to glyphs and back, word gender and Mongolian-character tests,
 * and mapping a display cursor back to a Unicode index.
 */
package com.dordevex.pushsms.keyboard;

import org.junit.Test;

import static org.junit.Assert.*;

public class MongolUnicodeRendererTest {
    final MongolUnicodeRenderer r = new MongolUnicodeRenderer();

    char form(String unicode, int at) {
        return r.unicodeToGlyphs(unicode).charAt(at);
    }

    @Test
    public void positionalForms() {
        // The same letter ᠪ in isolate, initial, medial and final position must give four distinct
        // glyphs.
        char isolate = form("ᠪ", 0), initial = form("ᠪᠠ", 0), medial = form("ᠠᠪᠠ", 1), fin = form("ᠠᠪ", 1);
        assertEquals(4, new java.util.HashSet<>(java.util.Arrays.asList(isolate, initial, medial, fin)).size());
        // space, narrow no-break space and the vowel separator break the joining; the joiner and the cursor marker do not
        assertEquals(r.unicodeToGlyphs("ᠪ ᠪ\u202fᠪ"), "" + isolate + ' ' + isolate + '\u202f' + isolate);
        // The vowel separator ends the word, so ᠪ takes its final form and the ᠠ after it stands
        // in isolate form.
        assertEquals(fin, form("ᠠᠪ\u180eᠠ", 1));
        assertEquals(form("ᠠ", 0), form("ᠠᠪ\u180eᠠ", 3));
        // Zero-width joiners on both sides make ᠪ medial even with no letters around it.
        assertEquals(medial, form("\u200dᠪ\u200d", 1));
        assertEquals("" + medial + '\uffff', r.unicodeToGlyphs("ᠠᠪ\uffffᠠ").substring(1, 3));
        // a variation selector gives another glyph for the same form, as one char
        assertEquals(2, r.unicodeToGlyphs("ᠠᠪ\u180b").length());
        assertNotEquals(fin, form("ᠠᠪ\u180b", 1));
        assertEquals(medial, form("ᠠ\u180bᠪᠠ", 1));
    }

    @Test
    public void roundTrip() {
        // The inputs include Latin, Chinese, variation selectors and the empty string, and each
        // must come back exactly.
        for (String s : new String[] {"ᠰᠠᠶᠢᠨ ᠪᠠᠶᠢᠨ᠎ᠠ᠃", "ᠭ᠋ᠠ\u180cᠯ\u180d ᠮᠣᠩᠭᠣᠯ\u202fᠤᠨ", "abc 你好 ᠡ\u200dᠡ?", ""})
            assertEquals(s, r.glyphsToUnicode(r.unicodeToGlyphs(s)));
    }

    @Test
    public void gender() {
        assertTrue(r.isMasculineWord("ᠪᠠᠶᠢᠨ") && !r.isFeminineWord("ᠪᠠᠶᠢᠨ"));
        assertTrue(r.isFeminineWord("ᠡᠷᠡ") && !r.isMasculineWord("ᠡᠷᠡ"));
        // A word with both ᠡ and ᠠ counts as masculine only.
        assertTrue(r.isMasculineWord("ᠡᠠ") && !r.isFeminineWord("ᠡᠠ"));
        // ᠪᠢᠷ is neither, which is the case where the separator key adds no vowel.
        assertFalse(r.isMasculineWord("ᠪᠢᠷ") || r.isFeminineWord("ᠪᠢᠷ"));
        assertTrue(r.isMongolian('ᠠ') && r.isMongolian('\u180e') && !r.isMongolian('᠂') && !r.isMongolian('a'));
    }

    @Test
    public void cursorMapping() {
        String text = "ᠭ\u180bᠠ ᠪ";   // five chars, four glyphs
        assertEquals(4, r.unicodeToGlyphs(text).length());
        // Display index to Unicode index: 1 maps to 2, past ᠭ and its selector. After that each
        // glyph is one char, and 5, beyond the end, stays at the text length of 5.
        int[] expected = {0, 2, 3, 4, 5, 5};
        for (int shown = 0; shown < expected.length; shown++)
            assertEquals(expected[shown], r.mapCursorPosition(text, shown));
    }
}
