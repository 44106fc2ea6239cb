/*
 * Opens MessageBoxList for one conversation when its row is clicked, passing nick, phoneNumber and
 * threadId as a string map through ActivityLauncher. The owning adapter's activity is the launch
 * context, and all three values are fixed when ConversationCursorAdapter binds the row.
 */
package com.dordevex.pushsms.chat.list;

import android.util.Log;
import android.view.View;

import com.dordevex.pushsms.MessageBoxList;
import com.dordevex.pushsms.util.ActivityLauncher;

import java.util.HashMap;
import java.util.Map;

class ConversationClickListener implements View.OnClickListener {

    /**
     * Only its activity field is used, as the context for the launch.
     */
    final ConversationCursorAdapter outer;
	private final String phoneNumber;
    private final String threadId;
    private final String nick;

    ConversationClickListener(ConversationCursorAdapter outer, String phoneNumber, String threadId, String nick) {
        this.outer = outer;
        this.phoneNumber = phoneNumber;
        this.threadId = threadId;
        this.nick = nick;
    }

    @Override
    public void onClick(View view) {

        System.out.println("onClick: " + phoneNumber + " , " + threadId);

        Map<String, String> param = new HashMap<String, String>();
        param.put("nick", nick);
        param.put("phoneNumber", phoneNumber);
        param.put("threadId", threadId);
        Log.i("to: ", String.valueOf(threadId));
        ActivityLauncher.launch(outer.activity,MessageBoxList.class, param);
    }

}
