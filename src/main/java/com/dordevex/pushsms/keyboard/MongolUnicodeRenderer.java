package com.dordevex.pushsms.keyboard;

import java.util.HashMap;
import java.util.Map;

/**
 * Converts Unicode Mongolian to the glyphs the input window shows and back. Each letter U+1820 to
 * U+1842, with or without a free variation selector, becomes one private-use glyph for its
 * positional form; the vowel separator has a glyph of its own. Everything else, the narrow no-break
 * space included, stays as it is and breaks the joining, except the input window's cursor marker
 * U+FFFF. One table drives both directions.
 */
public class MongolUnicodeRenderer {

    public enum Location {NOT_MONGOLIAN, ISOLATE, INITIAL, MEDIAL, FINAL}

    private static final char FIRST_LETTER = '\u1820';
    private static final char LAST_LETTER = '\u1842';
    private static final char MVS = '\u180e';
    private static final char ZWJ = '\u200d';

    // Key: location ordinal digit + letter (+ FVS); glyph: U+E000 + letter * 16 + fvs * 4 + form.
    private static final Map<String, Character> GLYPHS = new HashMap<String, Character>();
    private static final Map<Character, String> UNICODE = new HashMap<Character, String>();

    static {
        for (char letter = FIRST_LETTER; letter <= LAST_LETTER; letter++)
            for (int fvs = 0; fvs < 4; fvs++)
                for (Location location : Location.values())
                    if (location != Location.NOT_MONGOLIAN)
                        GLYPHS.put("" + location.ordinal() + letter + (fvs == 0 ? "" : (char) ('\u180a' + fvs)),
                                (char) (0xe000 + (letter - FIRST_LETTER) * 16 + fvs * 4 + location.ordinal() - 1));
        GLYPHS.put("0" + MVS, '\ue240');
        for (Map.Entry<String, Character> entry : GLYPHS.entrySet())
            UNICODE.put(entry.getValue(), entry.getKey().substring(1));
    }

    public boolean isMongolian(char c) {
        return (c >= FIRST_LETTER && c <= '\u18aa') || (c >= '\u180b' && c <= MVS);
    }

    static boolean isLetter(char c) {
        return c >= FIRST_LETTER && c <= LAST_LETTER;
    }

    private static boolean isFvs(char c) {
        return c >= '\u180b' && c <= '\u180d';
    }

    // Steps over free variation selectors and the cursor marker from index in direction step.
    private static int neighbour(String text, int index, int step) {
        while (index >= 0 && index < text.length() && (isFvs(text.charAt(index)) || text.charAt(index) == '\uffff'))
            index += step;
        return index;
    }

    private static boolean joins(String text, int index) {
        return index >= 0 && index < text.length() && (isLetter(text.charAt(index)) || text.charAt(index) == ZWJ);
    }

    public boolean isMasculineWord(String word) {
        for (char c : word.toCharArray())
            if (c == '\u1820' || c == '\u1823' || c == '\u1824')
                return true;
        return false;
    }

    public boolean isFeminineWord(String word) {
        if (isMasculineWord(word))
            return false;
        for (char c : word.toCharArray())
            if (c == '\u1821' || c == '\u1825' || c == '\u1826' || c == '\u1827')
                return true;
        return false;
    }

    public String unicodeToGlyphs(String text) {
        StringBuilder glyphs = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isLetter(c)) {
                int previous = neighbour(text, i - 1, -1);
                String letter = String.valueOf(c);
                if (i + 1 < text.length() && isFvs(text.charAt(i + 1)))
                    letter += text.charAt(++i);
                boolean before = joins(text, previous);
                boolean after = joins(text, neighbour(text, i + 1, 1));
                Location location = before ? (after ? Location.MEDIAL : Location.FINAL)
                        : (after ? Location.INITIAL : Location.ISOLATE);
                glyphs.append(GLYPHS.get("" + location.ordinal() + letter));
            } else if (c == MVS) {
                glyphs.append(GLYPHS.get("0" + MVS));
            } else
                glyphs.append(c);
        }
        return glyphs.toString();
    }

    public String glyphsToUnicode(String glyphs) {
        StringBuilder text = new StringBuilder();
        for (char c : glyphs.toCharArray()) {
            String unicode = UNICODE.get(c);
            text.append(unicode != null ? unicode : String.valueOf(c));
        }
        return text.toString();
    }

    /**
     * Lists the glyph codes, for the log.
     */
    public String glyphsToMenksoft(String glyphs) {
        StringBuilder codes = new StringBuilder();
        for (char c : glyphs.toCharArray())
            codes.append(Integer.toHexString(c)).append(' ');
        return codes.toString().trim();
    }

    /**
     * Maps an index in the shown glyphs to the index in the Unicode text: every character gives
     * one glyph, except a free variation selector, which goes into its letter's glyph.
     */
    public int mapCursorPosition(String text, int index) {
        int shown = 0;
        int i = 0;
        while (i < text.length() && shown < index) {
            i += (isLetter(text.charAt(i)) && i + 1 < text.length() && isFvs(text.charAt(i + 1))) ? 2 : 1;
            shown++;
        }
        return i;
    }
}
