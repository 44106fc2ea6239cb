/*
 * start adds three messages in two threads, links one number to the contact Bat, builds
 * MainActivity and waits for the list to fill. The row, menu and open helpers reach the list
 * through adapter views, the long-press dialog and the intents MainActivity starts. Tests check
 * row content and order, the long-press actions, a reply showing up on return, and that Mongolian
 * text is drawn with a real size on a light screen.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.PhoneApp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationListTest {
    final long now = System.currentTimeMillis();
    MainActivity main;
    ListView list;

    void start() {
        // The last argument is the message type. rowOpensConversation reads 1 back as receive, 2
        // as send and 3 as draft. Times are offsets from now in milliseconds.
        PhoneApp.sms("13800138000", "你好", now - 50 * 3600000L, 1);
        PhoneApp.sms("13800138000", "谢谢朋友", now - 60000, 2);
        PhoneApp.sms("13900139000", "ᠰᠠᠶᠢᠨ", now - 30 * 3600000L, 1);
        PhoneApp.contact("Bat", "13900139000");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.smsListView);
        PhoneApp.idleUntil(() -> list.getAdapter().getCount() > 0);
    }

    /**
     * Asks the adapter for a new view each time, so checks do not depend on which rows the
     * ListView has laid out.
     */
    View row(int i) {
        return list.getAdapter().getView(i, null, list);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsOneRowPerThreadNewestFirst() {
        start();
        assertEquals(2, list.getAdapter().getCount());
        View r0 = row(0), r1 = row(1);
        // A number with no contact shows with its thread's message count of 2. The newest thread
        // comes first.
        assertEquals("13800138000(2)", text(r0, R.id.tv_recent_name));
        assertEquals("谢谢朋友", text(r0, R.id.tv_recent_msg));
        // The message from a minute ago shows a time; the one 30 hours old shows a date.
        assertEquals(DateFormat.getTimeFormat(main).format(now - 60000), text(r0, R.id.tv_recent_time));
        assertEquals("Bat", text(r1, R.id.tv_recent_name));
        assertEquals(DateFormat.getDateFormat(main).format(now - 30 * 3600000L), text(r1, R.id.tv_recent_time));
        // The Mongolian snippet goes to the vertical view, and the plain text view is hidden.
        assertEquals(View.VISIBLE, r1.findViewById(R.id.tv_mgl_body_msg).getVisibility());
        assertEquals(View.GONE, r1.findViewById(R.id.tv_recent_msg).getVisibility());

        main.findViewById(R.id.btn_send).performClick();
        assertEquals(SendMessageBoxList.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicks row i, then builds the conversation from the intent MainActivity started. It returns
     * once the conversation's chatAdapter exists.
     */
    MessageBoxList open(int i) {
        row(i).performClick();
        MessageBoxList box = Robolectric.buildActivity(MessageBoxList.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        PhoneApp.idleUntil(() -> box.chatAdapter != null);
        return box;
    }

    @Test
    public void rowOpensConversationWithReceivedLeftAndSentRight() {
        start();
        // Added after the list loaded; the conversation opened next still lists it, between the
        // other two by time.
        PhoneApp.sms("13800138000", "草稿", now - 40 * 3600000L, 3);
        assertEquals("Bat", open(1).head.getText().toString());
        MessageBoxList box = open(0);
        assertEquals("13800138000", box.head.getText().toString());
        assertEquals(3, box.messages.size());
        assertEquals("receive", box.messages.get(0).getType());
        assertEquals("draft", box.messages.get(1).getType());
        assertEquals("send", box.messages.get(2).getType());
        // A received message (position 0) is aligned left and a sent one (position 2) right.
        int[] rules = ((android.widget.RelativeLayout.LayoutParams) box.chatAdapter.getView(0, null, box.messageList)
                .findViewById(R.id.tv_message).getLayoutParams()).getRules();
        assertNotEquals(0, rules[android.widget.RelativeLayout.ALIGN_PARENT_LEFT]);
        rules = ((android.widget.RelativeLayout.LayoutParams) box.chatAdapter.getView(2, null, box.messageList)
                .findViewById(R.id.tv_message).getLayoutParams()).getRules();
        assertNotEquals(0, rules[android.widget.RelativeLayout.ALIGN_PARENT_RIGHT]);
    }

    /**
     * Long-presses a row and returns the option list of the dialog that shows. The call fails if
     * no dialog is showing.
     */
    ListView menu(int row) {
        row(row).performLongClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return (ListView) shadowOf(dialog).getView();
    }

    @Test
    public void longPressMenuActsOnThatConversation() {
        start();
        ListView options = menu(1);
        assertEquals("Bat", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // Four options. The steps below check that index 2 copies the number, 1 dials it and 0
        // deletes the thread.
        assertEquals(4, options.getAdapter().getCount());
        options.performItemClick(null, 2, 0);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ClipboardManager clip = main.getSystemService(ClipboardManager.class);
        assertEquals("13900139000", clip.getPrimaryClip().getItemAt(0).getText().toString());

        menu(1).performItemClick(null, 1, 0);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900139000", dial.getDataString());

        menu(0).performItemClick(null, 0, 0);
        PhoneApp.idleUntil(() -> list.getAdapter().getCount() == 1);
        assertEquals("Bat", text(row(0), R.id.tv_recent_name));
        // After the delete, the query expects no message left with thread_id 1.
        assertEquals(0, main.getContentResolver().query(android.net.Uri.parse("content://sms/#"), null,
                "thread_id = 1", null, null).getCount());
    }

    @Test
    public void replyShowsInTheListOnReturn() {
        start();
        MessageBoxList box = open(0);
        box.editText.setText("明天见");
        box.findViewById(R.id.btn_send).performClick();
        // Finishing the conversation and idling brings MainActivity back. Its row 0 then shows the
        // reply and a count of 3.
        box.finish();
        shadowOf(getMainLooper()).idle();
        assertEquals("明天见", text(row(0), R.id.tv_recent_msg));
        assertEquals("13800138000(3)", text(row(0), R.id.tv_recent_name));
    }

    /** Draws the screen as a phone's frame does, then lets the next frame lay out what it changed. */
    static Bitmap frame(Activity a) {
        View decor = a.getWindow().getDecorView();
        Bitmap b = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(b));
        // Idling between the two draws runs the layout requested during the first one, so the
        // second bitmap shows settled sizes.
        shadowOf(getMainLooper()).idle();
        decor.draw(new Canvas(b));
        return b;
    }

    static void assertShown(View vertical) {
        // A view only counts as shown when it is larger than 1 by 1.
        assertTrue(vertical.getWidth() > 1 && vertical.getHeight() > 1);
    }

    /**
     * Native graphics mode makes drawing produce real pixels and text sizes for these checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mongolianSnippetAndBubbleShowOnALightScreen() {
        start();
        Bitmap b = frame(main);
        // A pixel near the bottom-left corner must be light, with luminance above 0.5.
        assertTrue(Color.luminance(b.getPixel(5, b.getHeight() - 5)) > 0.5f);
        assertShown(list.getChildAt(1).findViewById(R.id.tv_mgl_body_msg));
        MessageBoxList box = open(1);
        frame(box);
        assertShown(box.messageList.getChildAt(0).findViewById(R.id.tv_mgl_message));
    }
}
