package stubs;

import android.database.Cursor;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordevex.pushsms.MainActivity;
import com.dordevex.pushsms.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command: seeds the phone's SMS store (and one contact) with a few conversations,
 * starts MainActivity on the stand-ins, and prints the title and each conversation row.
 * Run: mvn -q -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        long now = System.currentTimeMillis();
        PhoneApp.sms("13800138000", "你好，明天见", now - 30 * 3600000L, 1);
        PhoneApp.sms("13800138000", "好的，谢谢朋友", now - 60000, 2);
        PhoneApp.sms("13900139000", "ᠰᠠᠶᠢᠨ ᠨᠥᠬᠥᠷ", now - 50 * 3600000L, 1);
        PhoneApp.contact("Bat", "13900139000");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.smsListView);
        PhoneApp.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);

        System.out.println("== " + activity.getTitle());
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView msg = row.findViewById(R.id.tv_recent_msg);
            String snippet = msg.getVisibility() == View.VISIBLE ? msg.getText().toString()
                    : "[vertical] " + ((Cursor) adapter.getItem(i)).getString(1);
            System.out.println("== " + ((TextView) row.findViewById(R.id.tv_recent_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.tv_recent_time)).getText() + " | " + snippet);
        }
    }
}
