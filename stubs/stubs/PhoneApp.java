package stubs;

import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.os.SystemClock;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application of every Robolectric run (robolectric.properties names it): it sets the phone's
 * clock to the real time, registers the stand-ins of the phone's SMS store ("sms"), contacts store
 * ("com.android.contacts") and SMS service ("isms") and starts the stand-in translation server once
 * per JVM. Its static helpers seed those stores and run the main looper while worker threads answer.
 */
public class PhoneApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // The phone's clock shows the real time (Robolectric's starts at 1970), so "today" is today.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Robolectric.setupContentProvider(SmsStoreProvider.class, SmsStoreProvider.AUTHORITY);
        Robolectric.setupContentProvider(ContactsStoreProvider.class, ContactsStoreProvider.AUTHORITY);
        try {
            TranslationServer.start();
            smsService();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Stands for the phone's SMS service ("isms"), which SmsManager.divideMessage asks for the SMS
     * subscription (1) and whether IMS SMS is on (no); the sending itself is Robolectric's
     * ShadowSmsManager.
     */
    @SuppressWarnings("unchecked")
    private static void smsService() throws ClassNotFoundException {
        Class<? extends IInterface> isms = (Class<? extends IInterface>) Class.forName("com.android.internal.telephony.ISms");
        IInterface service = (IInterface) Proxy.newProxyInstance(isms.getClassLoader(), new Class<?>[] {isms},
                (proxy, method, args) -> method.getName().equals("getPreferredSmsSubscription") ? 1
                        : method.getName().equals("asBinder") ? new Binder()
                        : method.getReturnType() == boolean.class ? false : null);
        ShadowServiceManager.addBinderService("isms", isms, service);
    }

    /** Puts one message into the SMS store as the phone would (type 1 received, 2 sent). */
    public static Uri sms(String address, String body, long date, int type) {
        ContentValues v = new ContentValues();
        v.put("address", address);
        v.put("body", body);
        v.put("date", date);
        v.put("type", type);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://sms/" + (type == 2 ? "sent" : "inbox")), v);
    }

    /** Puts one phone row into the contacts store. */
    public static void contact(String name, String number) {
        ContentValues v = new ContentValues();
        v.put("display_name", name);
        v.put("data1", number);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, v);
    }

    /** Runs the main looper until the condition holds, letting worker threads (queries, HTTP) answer. */
    public static void idleUntil(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        throw new AssertionError("timed out");
    }
}
