/*
 * Drives the new-message screen: numbers typed into the phone field become chips, and the delete
 * key and taps first select a chip, then remove it. Numbers picked in the contacts screen come
 * back as an activity result. Sending goes through SmsManager and the sms provider, adds a list
 * item that can be translated, and the Mongolian button round-trips text through the keyboard
 * screen. Each test builds a fresh activity in a field initializer, since JUnit makes a new
 * instance per test.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dordevex.pushsms.keyboard.MongolUnicodeRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.PhoneApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewMessageTest {
    SendMessageBoxList send = Robolectric.buildActivity(SendMessageBoxList.class).setup().get();

    void type(String s) {
        // Appends through the field itself, so its text watchers react as they would to typing.
        send.phoneEdit.append(s);
    }

    void del() {
        // Calls onKeyDown directly, because delete on an empty phone field is what acts on the
        // chips.
        send.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
    }

    static int background(TextView title) {
        // The resource id the background was inflated from tells the pressed chip style from the
        // normal one.
        return shadowOf(title.getBackground()).getCreatedFromResId();
    }

    TextView lastTitle() {
        return send.phoneChips.get(send.phoneChips.size() - 1).getHolder().titleView;
    }

    @Test
    public void numbersBecomeChipsAndDeleteKeyRemovesLast() {
        send.phoneEdit.requestFocus();
        type("13800138000");
        // A space after digits turns them into a chip and clears the field; a space in the empty
        // field adds nothing.
        type(" ");
        assertEquals(1, send.phoneChips.size());
        assertEquals("", send.phoneEdit.getText().toString());
        type(" ");
        assertEquals(1, send.phoneChips.size());
        send.phoneEdit.setText("13900139000");
        // Moving focus away turns the remaining text into a chip as well, and the tips line lists
        // every number with a count of 2.
        send.messageEdit.requestFocus();
        assertEquals(2, send.phoneChips.size());
        assertEquals(View.VISIBLE, send.tipsPanel.getVisibility());
        assertEquals("13800138000,13900139000（共2人）", send.tipsView.getText().toString());
        // The two chips plus one other view.
        assertEquals(3, send.chipsLayout.getChildCount());

        del();
        // The first delete on an empty field only marks the last chip as pressed.
        assertEquals(R.drawable.s_phone_pressed, background(lastTitle()));
        type("1");
        // Typing cancels the pending delete.
        assertFalse(send.deletePending);
        send.phoneEdit.setText("");
        // The first press marks the chip again and the second removes it, leaving one chip and two
        // children.
        del();
        del();
        assertEquals(1, send.phoneChips.size());
        assertEquals(2, send.chipsLayout.getChildCount());

        View chip = send.phoneChips.get(0).getHolder().itemView;
        // The first tap selects the chip and shows it pressed without arming deletion; the second
        // tap arms it.
        chip.performClick();
        assertEquals(R.drawable.s_phone_pressed, background(lastTitle()));
        assertFalse(send.deletePending);
        chip.performClick();
        assertTrue(send.deletePending);

        send.findViewById(R.id.btn_contacts_view).performClick();
        ShadowActivity.IntentForResult r = shadowOf(send).getNextStartedActivityForResult();
        assertEquals(ContactsActivity.class.getName(), r.intent.getComponent().getClassName());
        Intent picked = new Intent().putExtra("phones", new ArrayList<String>(Arrays.asList("13700137000", "13600136000")));
        // The picked numbers arrive under request code 3007 and become chips in list order, so
        // 13600136000 ends up last.
        shadowOf(send).receiveResult(r.intent, 3007, picked);
        assertEquals(3, send.phoneChips.size());
        assertEquals("13600136000", lastTitle().getText().toString());

        View middle = send.phoneChips.get(1).getHolder().itemView;
        middle.performClick();
        middle.performClick();
        // Two taps arm the middle chip, and delete removes it. The former third chip moves to
        // index 1, and the removed view leaves the layout.
        del();
        assertEquals("13600136000", send.phoneChips.get(1).getPhoneNumber());
        assertEquals(3, send.chipsLayout.getChildCount());
        assertEquals(-1, send.chipsLayout.indexOfChild(middle));
    }

    android.widget.ListView list() {
        return send.findViewById(R.id.mListView);
    }

    void clickSend() {
        send.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void sendGoesToEveryChipWithADigit() {
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        clickSend();
        // An empty message is refused first, then a message with no recipients, and no SMS is sent
        // in either case.
        assertEquals("写点东西再发送吧", ShadowToast.getTextOfLatestToast());
        send.messageEdit.setText("你好");
        clickSend();
        assertEquals("请选择收件人", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        // "*#" still becomes a chip, but it has no digit, so only 13800138000 receives the
        // message.
        type("*#");
        type(" ");
        type("13800138000");
        type(" ");
        clickSend();
        assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        // Type 2 marks sent messages in the sms provider; one row there shows that one message was
        // stored.
        assertEquals(1, send.getContentResolver().query(android.net.Uri.parse("content://sms/#"), null,
                "type = 2", null, null).getCount());
        assertEquals(1, send.items.size());
        // A successful send adds one list item and clears the message field.
        assertEquals("", send.messageEdit.getText().toString());
    }

    @Test
    public void sentMessageTranslatesAndKeyboardTextIsSet() {
        type("13800138000");
        type(" ");
        send.messageEdit.setText("谢谢朋友");
        clickSend();
        View v = send.adapter.getView(0, null, list());
        list().performItemClick(v, 0, 0);
        // Translation completes asynchronously, so the looper is run until the item's translated
        // flag is set. The translation is then kept by item id.
        PhoneApp.idleUntil(() -> send.items.get(0).translated);
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_mgl_message_panel).getVisibility());
        assertEquals("ᠪᠠᠶᠠᠷᠯᠠᠯᠠ ᠨᠥᠬᠥᠷ", send.translations.get(send.items.get(0).getId()));
        // A second tap on the same item switches back to the original message text.
        list().performItemClick(v, 0, 0);
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_message).getVisibility());

        send.messageEdit.setText("你好");
        clickSend();
        View second = send.adapter.getView(1, null, list());
        list().performItemClick(second, 1, 0);
        PhoneApp.idleUntil(() -> send.items.get(1).translated);
        // The second message gets its own translation, not the first one's.
        assertNotEquals("ᠪᠠᠶᠠᠷᠯᠠᠯᠠ ᠨᠥᠬᠥᠷ", send.translations.get(send.items.get(1).getId()));

        send.messageEdit.setText("ab");
        send.findViewById(R.id.btn_mgl).performClick();
        ShadowActivity.IntentForResult r = shadowOf(send).getNextStartedActivityForResult();
        // The keyboard screen is started with request code 10 and the field's current text.
        assertEquals(10, r.requestCode);
        assertEquals("ab", r.intent.getStringExtra("text"));
        Intent data = new Intent().putExtra("mglText", new MongolUnicodeRenderer().unicodeToGlyphs("ᠰᠠᠶᠢᠨ"));
        // The result carries glyphs, and the screen converts them back to Unicode in the message
        // field.
        shadowOf(send).receiveResult(r.intent, Activity.RESULT_OK, data);
        assertEquals("ᠰᠠᠶᠢᠨ", send.messageEdit.getText().toString());
    }
}
