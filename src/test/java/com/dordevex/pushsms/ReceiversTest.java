/*
 * Checks broadcast handling and networking. An incoming SMS built as a raw PDU shows its body as a
 * toast, and boot completion starts BootService. Sent and delivered broadcasts, sent while
 * MainActivity is running, show status toasts. A Volley queue returned by the app's setup call
 * carries a GET through to a response.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import stubs.PhoneApp;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    final Application app = RuntimeEnvironment.getApplication();

    /** A GSM SMS-DELIVER PDU with a UCS-2 body. */
    static byte[] pdu(String from, String body) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        // Bytes in order: SMSC length 0, first octet 0x04, the count of address digits, then the
        // address type byte.
        o.write(0);
        o.write(0x04);
        o.write(from.length());
        o.write(0x81);
        // Semi-octet digits are swapped in pairs, padded with F when odd. For example,
        // "13800138000" becomes "13800138000F", and its first pair "13" is written as 0x31.
        String d = from.length() % 2 == 1 ? from + "F" : from;
        for (int i = 0; i < d.length(); i += 2)
            o.write(Integer.parseInt("" + d.charAt(i + 1) + d.charAt(i), 16));
        o.write(0);
        // Protocol id 0, then data coding 8 for UCS-2, then a seven-byte timestamp.
        o.write(8);
        o.write(new byte[] {0x52, 0x10, 0x10, 0x21, 0x43, 0x65, 0}, 0, 7);
        byte[] ud = body.getBytes(StandardCharsets.UTF_16BE);
        // For UCS-2 the length counts octets, so the four-character "你好朋友" gives 8.
        o.write(ud.length);
        o.write(ud, 0, ud.length);
        return o.toByteArray();
    }

    @Test
    public void incomingSmsAndBootAreHandled() {
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu("13800138000", "你好朋友")}));
        shadowOf(getMainLooper()).idle();
        assertEquals("你好朋友", ShadowToast.getTextOfLatestToast());

        app.sendBroadcast(new Intent("android.intent.action.BOOT_COMPLETED"));
        shadowOf(getMainLooper()).idle();
        assertEquals(BootService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void sentAndDeliveredShowMainActivityToasts() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The initial result code decides the toast: RESULT_OK shows success, and 1 shows failure.
        main.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, Activity.RESULT_OK, null, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        main.sendOrderedBroadcast(new Intent("SENT_SMS_ACTION"), null, null, null, 1, null, null);
        shadowOf(getMainLooper()).idle();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        main.sendBroadcast(new Intent("DELIVERED_SMS_ACTION"));
        shadowOf(getMainLooper()).idle();
        assertEquals("对方已收到短信", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void builtQueueCarriesRequestToServer() {
        // The test adds its own request to the returned queue and waits until either callback has
        // set got[0].
        RequestQueue queue = com.android.volley.a.o.a(app);
        String[] got = {null};
        queue.add(new StringRequest(Request.Method.GET, "http://translate.example/json/api",
                r -> got[0] = r, e -> got[0] = "failed " + e));
        PhoneApp.idleUntil(() -> got[0] != null);
        // The response is also the failure message, so an error reply is printed in full.
        assertTrue(got[0], got[0].startsWith("{\"status\":1"));
    }
}
