/*
 * On a long press of a conversation row, shows a dialog of four actions, titled with the contact
 * name or, when the nick is empty, the phone number. Choices go to DialogItemClickListener, which
 * reads threadId, phoneNumber, context and the adapter's activity through this object.
 */
package com.dordevex.pushsms.chat.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dordevex.pushsms.R;
import com.dordevex.pushsms.dialog.DialogBuilder;

class ConversationLongClickListener implements View.OnLongClickListener  {

    final ConversationCursorAdapter outer;
	final String phoneNumber;
    final String threadId;
    final Context context;
    private final String nick;

    ConversationLongClickListener(ConversationCursorAdapter outer, String phoneNumber, String threadId, Context context, String nick) {
        this.outer = outer;
        this.phoneNumber = phoneNumber;
        this.threadId = threadId;
        this.context = context;
        this.nick = nick;
    }

    @Override
    public boolean onLongClick(View view) {

        System.out.println("长按: " + phoneNumber + " , " + threadId);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.dialog_list_item);
        // The add order fixes indices 0 to 3, which DialogItemClickListener switches on; index 3
        // has no case there and is only printed.
        adapter.add("删除会话");
        adapter.add("拨打电话");
        adapter.add("复制号码");
        adapter.add("批量删除");
                
        ListView listView = new ListView(context);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final float scale = context.getResources().getDisplayMetrics().density;
        // Converts 8 dp to pixels with rounding: at density 2.0, 8 * 2 + 0.5 = 16.5, truncated to
        // 16 px.
        int padding = (int) (8 * scale + 0.5f);
        listView.setPadding(0, padding, 0, padding);
        listView.setSelector(R.drawable.list_item_background);
        listView.setDividerHeight(0);

        listView.setAdapter(adapter);

        // DialogItemClickListener dismisses the Dialog it finds in this ListView's tag, so the
        // list must carry that tag by the time an option is tapped.
        listView.setOnItemClickListener(new DialogItemClickListener(this, adapter));

        new DialogBuilder(context).setTitle((nick.equals("") ? phoneNumber : nick)).setContentView(listView).show();
        // Returning true consumes the long press, so the row's click listener does not also fire
        // on release.
        return true;

    }

}
