package com.dordevex.pushsms.chat.list;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Handles a choice in the long-press dialog. The option text is read from the adapter at the
 * clicked index i; the choice closes the dialog and acts on the pressed conversation. Batch delete
 * has no selection to act on, so it is only printed.
 */
class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final ConversationLongClickListener outer;
	private final ArrayAdapter adapter;

    DialogItemClickListener(ConversationLongClickListener outer, ArrayAdapter adapter) {
        this.outer = outer;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        System.out.println(adapter.getItem(i).toString());
        ((Dialog) adapterView.getTag()).dismiss();
        switch (i) {
        case 0: // 删除会话
            outer.context.getContentResolver().delete(Uri.parse("content://sms/conversations/" + outer.threadId), null, null);
            outer.outer.activity.loadConversations();
            break;
        case 1: // 拨打电话
            outer.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + outer.phoneNumber)));
            break;
        case 2: // 复制号码
            ClipboardManager clipboard = (ClipboardManager) outer.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("phone", outer.phoneNumber));
            break;
        }

    }

}
