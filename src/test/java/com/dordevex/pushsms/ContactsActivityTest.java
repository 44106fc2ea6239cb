/*
 * open fills the contacts provider with phone rows, then opens the new-message screen and clicks
 * its contacts button. It builds the picker from the intent that button started for a result. The
 * helpers read the shown list back as text, tap rows and touch the index bar. Each test asserts on
 * section order, search, selection, or the result handed back to the new-message screen.
 */
package com.dordevex.pushsms;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import stubs.PhoneApp;

/** The contact picker as the new-message screen's contacts button opens it, on the contacts stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1200dp")
public class ContactsActivityTest {
    // name, number, sort key (null: the store's default, the name)
    static final String[] CONTACTS = {"Bob", "555-0102", null, "张三", "138 0000 0001", "ZHANG 张 SAN 三",
            "Alice", "555-0101", null, "李四", "13800000002", "LI 李 SI 四", "@home", "555-0104", null,
            "Amy", "555-0101", "amy", "Nobody", null, null, "Dan", "555-0105", ""};
    SendMessageBoxList send;
    Intent request;
    ContactsActivity picker;

    /**
     * Rows come in threes, as in CONTACTS. A null sort key leaves sort_key out of the insert
     * entirely.
     */
    void open(String... rows) {
        for (int i = 0; i < rows.length; i += 3) {
            ContentValues v = new ContentValues();
            v.put(Phone.DISPLAY_NAME, rows[i]);
            v.put(Phone.NUMBER, rows[i + 1]);
            if (rows[i + 2] != null) v.put("sort_key", rows[i + 2]);
            RuntimeEnvironment.getApplication().getContentResolver().insert(Phone.CONTENT_URI, v);
        }
        send = Robolectric.buildActivity(SendMessageBoxList.class).setup().get();
        send.findViewById(R.id.btn_contacts_view).performClick();
        // The picker is built from the same intent the send screen started for a result, so its
        // result can later be delivered to that screen with receiveResult.
        request = shadowOf(send).getNextStartedActivityForResult().intent;
        picker = Robolectric.buildActivity(ContactsActivity.class, request).setup().get();
        // open continues once the adapter has rows or a toast has appeared, so the empty case in
        // noContactsShowsToast also gets through.
        PhoneApp.idleUntil(() -> picker.adapter.getCount() > 0 || ShadowToast.getLatestToast() != null);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown rows: "[section]name number" with "+" for a checked box. */
    String rows() {
        // Pending main-looper work runs first, so filter and check changes have reached the rows
        // before they are read.
        idle();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < picker.listView.getChildCount(); i++) {
            View row = picker.listView.getChildAt(i);
            TextView section = row.findViewById(R.id.contact_section);
            if (section.getVisibility() == View.VISIBLE) sb.append('[').append(section.getText()).append(']');
            sb.append(((TextView) row.findViewById(R.id.contact_name)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.contact_number)).getText())
                    .append(((CheckBox) row.findViewById(R.id.contact_check)).isChecked() ? "+" : "").append(';');
        }
        return sb.toString();
    }

    void tap(int position) {
        shadowOf(picker.listView).performItemClick(position);
    }

    void touchLetter(int index) {
        View bar = picker.findViewById(R.id.contact_index);
        // Touches the vertical middle of one of 27 equal slots on the bar, A to Z then #. For
        // example, index 11 ('L') lands at height * 11.5 / 27.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * (index + 0.5f) / 27, 0));
        idle();
    }

    static final String ALL = "[A]Alice 555-0101;Amy 555-0101;[B]Bob 555-0102;[D]Dan 555-0105;[L]李四 13800000002;"
            + "[Z]张三 138 0000 0001;[#]@home 555-0104;";

    @Test
    public void listShowsContactsWithNumberBySection() {
        open(CONTACTS);
        assertEquals(ALL, rows());
    }

    @Test
    public void letterJumpsToItsSection() {
        open(CONTACTS);
        touchLetter('L' - 'A');
        // Positions count rows, so [L] is the fifth row.
        assertEquals(4, picker.listView.getSelectedItemPosition());
        // No contact falls under C. The expected position is still 4, the one L selected.
        touchLetter('C' - 'A');
        assertEquals(4, picker.listView.getSelectedItemPosition());
        // Slot 26 is #, the seventh row.
        touchLetter(26);
        assertEquals(6, picker.listView.getSelectedItemPosition());
    }

    @Test
    public void searchByNameNumberSpellingInitials() {
        ArrayList<String> rows = new ArrayList<>(Arrays.asList(CONTACTS));
        rows.addAll(Arrays.asList("Болд", "555-0106", null));
        open(rows.toArray(new String[0]));
        View clear = picker.findViewById(R.id.contact_clear);
        assertEquals(View.INVISIBLE, clear.getVisibility());
        // "li" matches Alice by name and 李四 by the LI in its sort key. "zs" matches the initials
        // of ZHANG SAN.
        picker.searchEdit.setText("li");
        assertEquals("[A]Alice 555-0101;[L]李四 13800000002;", rows());
        assertEquals(View.VISIBLE, clear.getVisibility());
        picker.searchEdit.setText("zs");
        assertEquals("[Z]张三 138 0000 0001;", rows());
        picker.searchEdit.setText("0102");
        assertEquals("[B]Bob 555-0102;", rows());
        picker.searchEdit.setText("бол");   // case ignored in a name that is not Latin too
        // A Cyrillic name falls outside A to Z, so it is shown under #.
        assertEquals("[#]Болд 555-0106;", rows());
        clear.performClick();
        assertEquals("", picker.searchEdit.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
        assertEquals(ALL.replace("[#]", "[#]Болд 555-0106;"), rows());
    }

    @Test
    public void tapTogglesNumberOnce() {
        open(CONTACTS);
        // Alice and Amy share 555-0101, so tapping both leaves the number once. Tapping Alice
        // again removes it, yet Amy's row stays checked, as the final assertion shows.
        tap(0);
        tap(1);
        assertEquals(Arrays.asList("555-0101"), picker.selectedPhones);
        tap(0);
        assertEquals(new ArrayList<String>(), picker.selectedPhones);
        assertTrue(rows().startsWith("[A]Alice 555-0101;Amy 555-0101+;"));
        // a filtered row gives its own number and stays checked when the list comes back
        picker.searchEdit.setText("zs");
        tap(0);
        assertEquals(Arrays.asList("138 0000 0001"), picker.selectedPhones);
        picker.searchEdit.setText("");
        assertTrue(rows().contains("[Z]张三 138 0000 0001+;"));
    }

    @Test
    public void confirmReturnsPhonesAsChips() {
        open(CONTACTS);
        // Positions 2 and 4 are Bob and 李四. The chips come back in tap order, with the numbers as
        // stored.
        tap(2);
        tap(4);
        picker.findViewById(R.id.contact_confirm).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertTrue(picker.isFinishing());
        assertEquals(3007, shadow.getResultCode());
        // The picker's result is handed to the send screen by hand, as the system would on return.
        shadowOf(send).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        idle();
        assertEquals(2, send.phoneChips.size());
        assertEquals("555-0102", send.phoneChips.get(0).getPhoneNumber());
        assertEquals("13800000002", send.phoneChips.get(1).getPhoneNumber());
    }

    @Test
    public void noContactsShowsToast() {
        open();
        assertEquals("未获得读取联系人权限 或 未获得联系人数据", ShadowToast.getTextOfLatestToast());
        // With no contacts the list stays empty alongside the toast.
        assertEquals("", rows());
    }
}
