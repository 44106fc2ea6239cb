/*
 * Exercises the Mongolian input screen under Robolectric by opening it with the same extras the
 * message screens pass, then pressing keys found by their tag or calling onKeyTouch directly.
 * Assertions check the Unicode text in textBuilder, the cursor index and the glyph string shown in
 * the input view. Expected display strings come from the activity's own renderer, so they follow
 * its glyph mapping rather than fixed codes. Further tests cover switching to the English and
 * QWERTY keyboards, moving the cursor by touch, drawing, the OK result, writing share files, and
 * keeping state across recreation.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevex.pushsms.keyboard.AeiouKeyboardFragment;
import com.dordevex.pushsms.keyboard.EnglishKeyboardFragment;
import com.dordevex.pushsms.keyboard.MongolTextView;
import com.dordevex.pushsms.keyboard.QwertyKeyboardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyboardScreenTest {
    /**
     * Kept so a test can recreate or pause and resume the same activity; kb has to be read again
     * from it after recreate().
     */
    ActivityController<KeyBoradActivity> controller;
    KeyBoradActivity kb;

    // as the message screens start it: extras text/start/end, request 10
    void open() {
        // Selection 1..2 over "ab" is what okReturnsTextWithStartAndEnd expects back unchanged in
        // the result.
        Intent i = new Intent().putExtra("text", "ab").putExtra("start", 1).putExtra("end", 2);
        controller = Robolectric.buildActivity(KeyBoradActivity.class, i).setup();
        kb = controller.get();
        // Runs work posted during setup, such as fragment transactions, before keyboard() looks
        // the fragment up.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Returned as Object so callers can test it with instanceof against each keyboard fragment
     * class.
     */
    Object keyboard() {
        return kb.getSupportFragmentManager().findFragmentById(R.id.keyboardContainer);
    }

    void type(String keys) {
        for (char c : keys.toCharArray()) {
            // Each key view carries the character it types as its tag. The looper is idled after
            // every click because handling a key can post work, such as a keyboard swap.
            kb.findViewById(R.id.keyboardContainer).findViewWithTag(String.valueOf(c)).performClick();
            shadowOf(getMainLooper()).idle();
        }
    }

    String shown() {
        return kb.inputView.getText().toString();
    }

    String glyphs(String unicode) {
        return kb.renderer.unicodeToGlyphs(unicode);
    }

    @Test
    public void opensWithInputWindowAndAeiouKeyboard() {
        open();
        assertTrue(kb.findViewById(R.id.tvInputWindow) instanceof MongolTextView);
        assertTrue(keyboard() instanceof AeiouKeyboardFragment);
        TextView a = (TextView) kb.findViewById(R.id.keyboardContainer).findViewWithTag("ᠠ");
        // A key face shows its letter's rendered glyph, not the Unicode letter itself.
        assertEquals(glyphs("ᠠ"), a.getText().toString());
        TextView mvs = (TextView) kb.findViewById(R.id.keyboardContainer).findViewWithTag("\u180e");
        // The vowel separator key is labelled with plain text rather than a rendered glyph.
        assertEquals("MVS", mvs.getText().toString());
    }

    @Test
    public void typedLettersShowInPositionalForms() {
        open();
        type("ᠠᠪᠠ");
        assertEquals(glyphs("ᠠᠪᠠ"), shown());
        // Here each letter maps to one glyph, so three typed letters give a display length of 3
        // and a cursor of 3.
        assertEquals(3, shown().length());
        assertEquals(3, kb.cursorPosition);
        // the letter keys now show the form that continues the word
        TextView a = (TextView) kb.findViewById(R.id.keyboardContainer).findViewWithTag("ᠠ");
        // Rendering "ᠠᠠ" and dropping the first glyph gives the final form of ᠠ after another
        // letter, which is what ᠠ would look like if typed next.
        assertEquals(glyphs("ᠠᠠ").substring(1), a.getText().toString());
        type("⌫");
        // Backspace removes the last Unicode char, and the display is rendered again, so the ᠪ
        // shows in its final form.
        assertEquals("ᠠᠪ", kb.textBuilder.toString());
        assertEquals(glyphs("ᠠᠪ"), shown());
    }

    @Test
    public void keyRules() {
        open();
        kb.onKeyTouch('ᠠ');
        kb.onKeyTouch('ᠪ');
        // After the masculine word ᠠᠪ, the separator key adds three chars: separator, ᠠ and a
        // space.
        kb.onKeyTouch('\u180e');   // masculine word: separator + a + space
        assertEquals("ᠠᠪ\u180eᠠ ", kb.textBuilder.toString());
        // Punctuation typed right after that space is put in front of it, giving "᠂ ".
        kb.onKeyTouch('᠂');         // goes before the space
        kb.onKeyTouch('ᠡ');
        kb.onKeyTouch('\u180e');   // feminine: e
        kb.onKeyTouch('ᠢ');
        kb.onKeyTouch('\u180e');   // neither: the separator alone
        kb.onKeyTouch('?');         // with a space after it
        kb.onKeyTouch('\u202f');   // replaces the space
        kb.onKeyTouch('\u202f');   // a second one is ignored
        assertEquals("ᠠᠪ\u180eᠠ᠂ ᠡ\u180eᠡ ᠢ\u180e?\u202f", kb.textBuilder.toString());
        assertEquals(kb.textBuilder.length(), kb.cursorPosition);
        kb.onKeyTouch('\u232b');   // one at a time, then the separator with its letter
        kb.onKeyTouch('\u232b');
        kb.onKeyTouch('\u232b');
        assertEquals("ᠠᠪ\u180eᠠ᠂ ᠡ\u180eᠡ ", kb.textBuilder.toString());
        kb.cursorPosition = 0;      // nothing before the cursor
        // With the cursor at 0 there is no char before it, and the method answers 0.
        assertEquals(0, kb.getCharBeforeCursor());
        kb.onKeyTouch('᠃');
        // ᠃ typed at position 0 goes in with a space after it, in front of the existing text.
        assertEquals("᠃ ᠠᠪ", kb.textBuilder.substring(0, 4));
    }

    @Test
    public void alphaShowsEnglishKeyboard() {
        open();
        type("α");
        assertTrue(keyboard() instanceof EnglishKeyboardFragment);
        // This click sequence changes the labels on the English keys, so tvEkey11 reads "1"
        // afterwards and "Q" after one more click on ekey_41.
        int[] keys = {R.id.ekey_11, R.id.ekey_31, R.id.ekey_11, R.id.ekey_41, R.id.ekey_11, R.id.ekey_43};
        for (int id : keys)
            kb.findViewById(id).performClick();
        assertEquals("1", ((TextView) kb.findViewById(R.id.tvEkey11)).getText().toString());
        kb.findViewById(R.id.ekey_41).performClick();
        assertEquals("Q", ((TextView) kb.findViewById(R.id.tvEkey11)).getText().toString());
        kb.findViewById(R.id.ekey_42).performLongClick();
        kb.findViewById(R.id.ekey_44).performLongClick();
        // Each click and the two long presses append to the same textBuilder as the Mongolian
        // keys.
        assertEquals("qQ1!? ", kb.textBuilder.toString());
        // A long press on ekey_41 swaps back to the AEIOU keyboard through a fragment transaction,
        // hence the idle before checking.
        kb.findViewById(R.id.ekey_41).performLongClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(keyboard() instanceof AeiouKeyboardFragment);
    }

    @Test
    public void touchMovesCursor() {
        open();
        type("ᠠᠪᠠ");
        MongolTextView view = kb.inputView;
        // Drawing once gives the view a text layout to map touch coordinates onto.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        // The text runs vertically, so a touch at the first glyph's advance height falls between
        // glyphs 0 and 1, and the cursor goes to 1.
        float y = view.getPaint().measureText(shown().substring(0, 1));
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y, 0));
        assertEquals(1, kb.cursorPosition);
        type("ᠡ");
        // ᠡ goes in at cursor 1, and the cursor moves past it to 2.
        assertEquals("ᠠᠡᠪᠠ", kb.textBuilder.toString());
        assertEquals(2, kb.cursorPosition);
    }

    /**
     * Lays the view out at a fixed 200x200 and calls onDraw directly, so the result does not
     * depend on any window size.
     */
    static Bitmap drawn(MongolTextView view) {
        view.layout(0, 0, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.onDraw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void inputViewDrawsTextFromItsLayoutAndTakesNull() {
        MongolTextView view = new MongolTextView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "ab").build());
        drawn(view);
        // An offset asked for beyond the text gives the text length, which is 2 for "ab". After
        // setText(null) the same call gives 0, so null is treated as empty.
        assertEquals(2, view.getOffsetAt(1000, 1000));
        view.setText(null);
        drawn(view);
        assertEquals(0, view.getOffsetAt(1000, 1000));
    }

    /**
     * Counts every non-transparent pixel in the 200x200 drawing of the text.
     */
    static int inked(String text) {
        MongolTextView view = new MongolTextView(RuntimeEnvironment.getApplication());
        view.setText(text);
        Bitmap bitmap = drawn(view);
        int inked = 0;
        for (int x = 0; x < 200; x++)
            for (int y = 0; y < 200; y++)
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) inked++;
        return inked;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void punctuationIsDrawnInItsColumn() {
        // The trailing '@' has to add ink, which shows it is drawn inside the 200px area.
        assertTrue(inked("abcdef@") > inked("abcdef"));
    }

    @Test
    public void okReturnsTextWithStartAndEnd() {
        open();
        type("ᠰᠠᠶᠢᠨ");
        kb.findViewById(R.id.btn_ok).performClick();
        ShadowActivity shadow = shadowOf(kb);
        assertTrue(kb.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Intent data = shadow.getResultIntent();
        assertEquals(1, data.getIntExtra("start", -1));
        assertEquals(2, data.getIntExtra("end", -1));
        // mglText holds glyphs, so the test converts it back before comparing it with the typed
        // Unicode.
        assertEquals("ᠰᠠᠶᠢᠨ", kb.renderer.glyphsToUnicode(data.getStringExtra("mglText")));
    }

    /**
     * Searches the whole window for views whose text contains the given string and returns the
     * first one; it throws if there are none.
     */
    View button(String text) {
        ArrayList<View> found = new ArrayList<>();
        kb.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void shareWritesFilesAndStartsApps() throws Exception {
        // Share needs mounted storage, because it writes to the external cache directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        open();
        type("ᠠᠪ");
        button("WeChat").performClick();
        shadowOf(getMainLooper()).idle();
        // The first share button starts one target package with request code 1, after writing the
        // image, the raw Unicode text and the rendered glyph text.
        ShadowActivity.IntentForResult r = shadowOf(kb).getNextStartedActivityForResult();
        assertEquals(1, r.requestCode);
        assertEquals("com.tencent.mm", r.intent.getComponent().getPackageName());
        File dir = kb.getExternalCacheDir();
        assertTrue(new File(dir, "image.png").length() > 0);
        assertEquals("ᠠᠪ", new String(java.nio.file.Files.readAllBytes(new File(dir, "unicode.txt").toPath()), "UTF-8"));
        assertEquals(glyphs("ᠠᠪ"), new String(java.nio.file.Files.readAllBytes(new File(dir, "rendered.txt").toPath()), "UTF-8"));

        button("Share").performClick();
        shadowOf(getMainLooper()).idle();
        r = shadowOf(kb).getNextStartedActivityForResult();
        // The general Share button uses request code 0 and a chooser that wraps a send intent;
        // that intent has three stream attachments.
        assertEquals(0, r.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, r.intent.getAction());
        Intent send = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());

        // With storage unmounted, Share only shows a toast, and no activity is started.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        button("Share").performClick();
        ViewGroup toast = (ViewGroup) ShadowToast.getLatestToast().getView();
        assertEquals(kb.getString(R.string.toast_no_sdcard_cant_send), ((TextView) toast.getChildAt(0)).getText().toString());
        assertNull(shadowOf(kb).getNextStartedActivityForResult());
    }

    @Test
    public void textAndCursorSurviveRecreation() {
        open();
        type("ᠠᠪᠠ");
        // Set directly to check that the cursor itself, not only the text, survives in the saved
        // state.
        kb.cursorPosition = 1;
        controller.recreate();
        kb = controller.get();
        shadowOf(getMainLooper()).idle();
        assertEquals("ᠠᠪᠠ", kb.textBuilder.toString());
        assertEquals(1, kb.cursorPosition);
        assertEquals(glyphs("ᠠᠪᠠ"), shown());
        // One child in the container shows that the restored keyboard fragment is not added a
        // second time.
        assertEquals(1, ((ViewGroup) kb.findViewById(R.id.keyboardContainer)).getChildCount());
    }

    @Test
    public void qwertyKeyboardTypesSameLetters() {
        open();
        kb.preferences = kb.getSharedPreferences("kb", 0);
        // The preference is written and the flag set, and then pause and resume make the activity
        // load the keyboard type the preference names.
        kb.preferences.edit().putString("mongolKeyboard", "qwertyKeyboard").commit();
        kb.preferenceChanged = true;
        controller.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertTrue(keyboard() instanceof QwertyKeyboardFragment);
        View q = kb.findViewById(R.id.keyboardContainer).findViewWithTag("ᠬ");
        // ᠬ sitting first in its row is what distinguishes the QWERTY layout from the AEIOU one.
        assertEquals(0, ((ViewGroup) q.getParent()).indexOfChild(q));   // first key
        type("ᠰᠠᠶᠢᠨ");
        assertEquals("ᠰᠠᠶᠢᠨ", kb.textBuilder.toString());
    }
}
