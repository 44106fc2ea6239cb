/*
 * Lists SMS conversations. onCreate registers the sent and delivered receivers, wires the send
 * button and gives the list an adapter with no cursor. It then creates the query handler and calls
 * loadConversations, which starts an asynchronous query of the conversations provider; the result
 * goes to ContactQueryHandler. onDestroy unregisters both receivers.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

/**
 * 
 * @ClassName: MainActivity
 * @Description: sms信息列表
 */
public class MainActivity extends Activity {
	private ContactQueryHandler queryHandler;

	private ListView listView;


	private Button sendButton;


	private final String tag = "MainActivity";


	private SmsSentReceiver sentReceiver = new SmsSentReceiver(this);

	private SmsDeliveredReceiver deliveredReceiver = new SmsDeliveredReceiver(
			this);

	com.dordevex.pushsms.chat.list.ConversationCursorAdapter adapter;

	/**
	 * thread_id is aliased to _id because Android's CursorAdapter requires an _id column; the
	 * trailing numbers are each column's index in the cursor.
	 */
	private static final String[] CONVERSATION_COLUMNS = new String[] {
			"sms.thread_id AS _id", // 0
			"sms.body AS snippet", // 1
			"groups.msg_count AS msg_count", // 2
			"sms.address AS address", // 3
			"sms.date AS date", // 4
	};

	public void loadConversations() {
		Uri uri = Uri.parse("content://sms/conversations/");
		String[] projection = CONVERSATION_COLUMNS;
		String selection = "thread_id>0";

		String[] selectionArgs = null;
		String orderBy = " date DESC";
		// Token 0 and a null cookie; the call returns at once, and queryHandler must already
		// exist, which is why onCreate creates it before calling this.
		queryHandler.startQuery(0, null, uri, projection, selection,
				selectionArgs, orderBy);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// These action strings must match the ones MessageBoxList gives its sent and delivered
		// PendingIntents, or the receivers never fire.
		registerReceiver(sentReceiver, new IntentFilter(
				"SENT_SMS_ACTION"));
		registerReceiver(deliveredReceiver, new IntentFilter(
				"DELIVERED_SMS_ACTION"));
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms_list);
		sendButton = (Button) findViewById(R.id.btn_send);
		sendButton.setOnClickListener(new OpenSendClickListener(this));
		listView = (ListView) findViewById(R.id.smsListView);
		adapter = new com.dordevex.pushsms.chat.list.ConversationCursorAdapter(this, this,
				null);
		listView.setAdapter(adapter);
		queryHandler = new ContactQueryHandler(this, getContentResolver());
		loadConversations();
	}



	@Override
	protected void onDestroy() {
		unregisterReceiver(sentReceiver);
		unregisterReceiver(deliveredReceiver);
		super.onDestroy();
	}

}
