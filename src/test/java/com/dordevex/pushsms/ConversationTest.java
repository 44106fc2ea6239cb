/*
 * Each test opens one conversation directly, with threadId, phoneNumber and nick extras, over
 * three messages from one number. They cover sending a reply and its row in the SMS provider, and
 * the intents the header buttons start. They also cover recycled rows switching sides, the width
 * rule of the Mongolian bubble, and tap-to-translate toggling. Last comes the trip through the
 * Mongolian keyboard screen, whose glyph result is stored as Unicode.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevex.pushsms.bean.MessageItem;
import com.dordevex.pushsms.keyboard.MongolUnicodeRenderer;
import com.dordevex.pushsms.util.DimenUtil;
import com.dordevex.pushsms.view.RCMView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.PhoneApp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationTest {
    final long now = System.currentTimeMillis();
    MessageBoxList box;

    void open(String nick) {
        PhoneApp.sms("13800138000", "你好朋友", now - 3600000, 1);
        PhoneApp.sms("13800138000", "ᠰᠠᠶᠢᠨ", now - 1800000, 1);
        PhoneApp.sms("13800138000", "你们", now - 60000, 2);
        // Passes the same extras the list screen would; threadId is a string here.
        Intent i = new Intent().putExtra("threadId", "1").putExtra("phoneNumber", "13800138000")
                .putExtra("nick", nick);
        box = Robolectric.buildActivity(MessageBoxList.class, i).setup().get();
        PhoneApp.idleUntil(() -> box.chatAdapter != null);
    }

    void click(int id) {
        box.findViewById(id).performClick();
    }

    /**
     * Counts sent rows (type 2) with this address and body, so a reply recorded twice, or not at
     * all, fails the check.
     */
    int sentRows(String body) {
        Cursor c = box.getContentResolver().query(Uri.parse("content://sms/#"), null,
                "type = 2 AND address = ? AND body = ?", new String[] {"13800138000", body}, null);
        return c.getCount();
    }

    @Test
    public void replySendsRecordsAndAppends() {
        open("");
        // Cleared first so the empty-text check can tell that nothing was sent.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        click(R.id.btn_send);
        assertEquals("写点东西再发送吧", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        box.editText.setText("明天见");
        click(R.id.btn_send);
        assertEquals("13800138000", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
        assertEquals(1, sentRows("明天见"));
        // Three loaded messages plus the reply.
        assertEquals(4, box.chatAdapter.getCount());
        assertEquals("", box.editText.getText().toString());

        // over 70 characters: sent as one message in parts; one row holds the whole text
        String longText = "你好朋友".repeat(20);
        box.editText.setText(longText);
        click(R.id.btn_send);
        assertEquals(longText, String.join("", shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams().getParts()));
        assertEquals(1, sentRows(longText));
        assertEquals(5, box.messages.size());
    }

    @Test
    public void buttonsStartIntentsAndBackCloses() {
        open("Bat");
        assertEquals("Bat", box.head.getText().toString());
        ShadowActivity s = shadowOf(box);
        click(R.id.btn_call);
        assertEquals("tel:13800138000", s.getNextStartedActivity().getDataString());
        // The contact exists only from here on, and the view-contact button below still resolves
        // it to id 1.
        PhoneApp.contact("Bat", "13800138000");
        click(R.id.btn_contacts_view);
        Intent view = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1), view.getData());
        click(R.id.btn_contacts_add);
        Intent add = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, add.getAction());
        assertEquals("13800138000", add.getStringExtra(ContactsContract.Intents.Insert.PHONE));
        click(R.id.btn_back);
        assertTrue(box.isFinishing());
        // A second screen, built with an empty nick, checks the other back button.
        open("");
        click(R.id.btn_back1);
        assertTrue(box.isFinishing());
    }

    static int[] rules(View row, int id) {
        return ((RelativeLayout.LayoutParams) row.findViewById(id).getLayoutParams()).getRules();
    }

    @Test
    public void recycledRowTakesTheSideOfItsNewMessage() {
        open("");
        // Adds a fourth message at position 3, sent and Mongolian.
        box.messages.add(new MessageItem("i", "t", "ᠰᠠᠶᠢᠨ", "send"));
        // The row made for received message 0 is reused for sent message 2 and must lose its left
        // alignment. Next, the row of sent Mongolian message 3 is reused for received Mongolian
        // message 1, and its panel must lose its right alignment.
        View row = box.chatAdapter.getView(2, box.chatAdapter.getView(0, null, box.messageList), box.messageList);
        assertEquals(0, rules(row, R.id.tv_message)[RelativeLayout.ALIGN_PARENT_LEFT]);
        row = box.chatAdapter.getView(1, box.chatAdapter.getView(3, row, box.messageList), box.messageList);
        assertEquals(0, rules(row, R.id.tv_mgl_message_panel)[RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    /**
     * One draw lets the bubble set its own width in its layout params, which is what this returns.
     */
    int bubbleWidth(RCMView bubble, String text) {
        bubble.setText(text);
        bubble.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        return bubble.getLayoutParams().width;
    }

    @Test
    public void bubbleWrapsLongLinesAndSettlesAfterOneDraw() {
        RCMView bubble = new RCMView(RuntimeEnvironment.getApplication());
        bubble.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
        String wide = "aaaa bbbb cccc dddd eeee ffff gggg hhhh iiii";
        int lines = bubbleWidth(bubble, wide);
        // Adding a Mongolian line widens the bubble by exactly 24dp over the Latin lines alone.
        assertEquals(lines + DimenUtil.dpToPx(bubble.getContext(), 24), bubbleWidth(bubble, wide + "\nᠰᠠᠶᠢᠨ"));
        bubble.layout(0, 0, 100, 100);
        bubble.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)));
        // A further draw after layout must not request layout again, so draw and layout do not
        // keep triggering each other.
        assertFalse(bubble.isLayoutRequested());
    }

    /**
     * Builds a new row and clicks it in the list. The row is returned so later checks read what
     * the click changed on it.
     */
    View tap(int pos) {
        ListView list = box.messageList;
        View v = box.chatAdapter.getView(pos, null, list);
        list.performItemClick(v, pos, 0);
        return v;
    }

    /**
     * "mgl" means tv_message is hidden and the Mongolian view shows in its place.
     */
    static String shown(View v) {
        return v.findViewById(R.id.tv_message).getVisibility() == View.VISIBLE
                ? ((TextView) v.findViewById(R.id.tv_message)).getText().toString() : "mgl";
    }

    @Test
    public void tapTranslatesThenShowsOriginal() {
        open("");
        MessageItem zh = box.messages.get(0), mgl = box.messages.get(1);
        // The first tap on the Chinese message brings a Mongolian translation and switches the row
        // to it. A second tap shows the original again.
        View v = tap(0);
        PhoneApp.idleUntil(() -> zh.translated);
        assertEquals("mgl", shown(v));
        assertEquals("ᠰᠠᠶᠢᠨ ᠨᠥᠬᠥᠷ", box.translations.get(zh.getId()));
        box.messageList.performItemClick(v, 0, 0);
        assertEquals("你好朋友", shown(v));

        // The reverse for the Mongolian message: its Chinese translation first, then back to
        // Mongolian.
        v = tap(1);
        PhoneApp.idleUntil(() -> mgl.translated);
        assertEquals("你好", shown(v));
        box.messageList.performItemClick(v, 1, 0);
        assertEquals("mgl", shown(v));

        // No translation exists for the third message, so a toast appears and translated stays
        // false.
        tap(2);
        PhoneApp.idleUntil(() -> "没有找到相应的翻译内容".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(box.messages.get(2).translated);
    }

    @Test
    public void keyboardResultIsAppendedAsUnicode() {
        open("");
        box.editText.setText("ab");
        box.editText.setSelection(1);
        click(R.id.btn_mgl);
        ShadowActivity.IntentForResult r = shadowOf(box).getNextStartedActivityForResult();
        // Request code 10, with the current text and the cursor start passed along.
        assertEquals(10, r.requestCode);
        assertEquals(KeyBoradActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals("ab", r.intent.getStringExtra("text"));
        assertEquals(1, r.intent.getIntExtra("start", -1));
        // The keyboard result carries glyphs plus start and end. The expected text has the letters
        // after "ab" in Unicode form.
        Intent data = new Intent().putExtra("mglText", new MongolUnicodeRenderer().unicodeToGlyphs("ᠰᠠᠶᠢᠨ"))
                .putExtra("start", 1).putExtra("end", 1);
        shadowOf(box).receiveResult(r.intent, Activity.RESULT_OK, data);
        assertEquals("abᠰᠠᠶᠢᠨ", box.editText.getText().toString());
    }
}
