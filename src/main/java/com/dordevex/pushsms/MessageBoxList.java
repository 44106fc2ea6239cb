/*
 * Shows one SMS thread as a chat and translates messages on tap. onCreate reads threadId,
 * phoneNumber and nick from the launching intent, looks up the views and builds the sent and
 * delivered PendingIntents. loadThread then starts an asynchronous query of the thread, and
 * bindListeners wires the buttons. A tap goes through handleItemClick, which either redraws the
 * row from the translations map with bindMessageView or sends the text to translate, a Volley POST
 * on one queue shared by the screen. onActivityResult appends returned glyph text as Unicode, and
 * onDestroy stops the queue.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Telephony.Sms;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dordevex.pushsms.util.DimenUtil;
import com.dordevex.pushsms.util.FontUtil;
import com.dordevex.pushsms.bean.MessageItem;
import com.dordevex.pushsms.chat.ChatMessageAdapter;
import com.dordevex.pushsms.chat.ItemClickCallback;
import com.dordevex.pushsms.keyboard.MongolUnicodeRenderer;
import com.dordevex.pushsms.view.RCMView;
import com.squareup.okhttp.MediaType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageBoxList extends Activity implements ItemClickCallback {
	Handler handler;

	ChatMessageAdapter chatAdapter = null;
	SimpleDateFormat dateFormat;
	EditText editText;
	private Button quit, send, call, contactsViewBtn, contactsAddBtn;

	Context context;
	private String nick;
	TextView head;
	String phoneNumber;
	private String threadId;
	/**
	 * Translated text keyed by message id; handleItemClick only reads it, and a missing key is
	 * what leads to a network request.
	 */
	Map<Integer, String> translations = null;
	private Map<Integer, String> translationCache = null;

	final Integer limit = 1000;
	final String apiUrl = "http://translate.example/json/api";
	final String translateUrl = "http://translate.example/json/api";
	final MongolUnicodeRenderer renderer = new MongolUnicodeRenderer();

	ListView messageList;

	private AsyncQueryHandler queryHandler;

	PendingIntent sentIntent, deliveredIntent;
	List<MessageItem> messages = null;

	public static final MediaType FORM_MEDIA_TYPE = MediaType
			.parse("application/x-www-form-urlencoded; charset=UTF-8");
	private Button mglButton;
	private TextView backText;

	/**
	 * Maps a Telephony message type to the labels bindMessageView compares against: inbox gives
	 * receive, sent gives send, draft gives draft, and any other type, such as outbox, gives none,
	 * for which bindMessageView changes neither margins nor alignment.
	 */
	String getTypeName(int type) {
		String typeName;

		switch (type) {
		case Sms.MESSAGE_TYPE_INBOX:
			typeName = "receive";
			break;
		case Sms.MESSAGE_TYPE_SENT:
			typeName = "send";
			break;
		case Sms.MESSAGE_TYPE_DRAFT:
			typeName = "draft";
			break;
		default:
			typeName = "none";
			break;
		}
		return typeName;
	}

	private void bindListeners() {
		backText.setOnClickListener(new ExitClickListener(this));
		quit.setOnClickListener(new QuitClickListener(this));
		send.setOnClickListener(new SendSmsClickListener(this));
		call.setOnClickListener(new DialClickListener(this));
		contactsViewBtn.setOnClickListener(new ViewContactClickListener(this));
		contactsAddBtn.setOnClickListener(new AddContactClickListener(this));
		mglButton.setOnClickListener(new KeyboardLaunchListener(this));
	}

	/**
	 * Each call creates a fresh SmsQueryHandler and message list and starts the query; rows arrive
	 * later through that handler, not as a return value.
	 */
	private void loadThread(String threadId) {
		queryHandler = new SmsQueryHandler(this, getContentResolver());
		messageList = (ListView) findViewById(R.id.mListView);
		messages = new ArrayList<MessageItem>();
		Uri uri = Uri.parse("content://sms/#");
		// Columns are renamed to group_id, contact and msg_content, so code reading this cursor
		// must use those aliases.
		String[] projection = new String[] { "_id ",
				"thread_id AS group_id", "address AS contact",
				"body AS msg_content", "date", "type", "status", };
		// 条件子句
		String where = "thread_id = ?";
		// threadId is bound to the ? placeholder rather than concatenated into the clause.
		String[] selectionArgs = { threadId };
		// Oldest first, so the newest message ends up at the bottom of the chat.
		String orderBy = "date asc";
		queryHandler.startQuery(0, null, uri, projection, where, selectionArgs,
				orderBy);

		messageList.setOnItemClickListener(new MessageItemClickListener(this));
	}

	private RequestQueue rq;   // one for the screen, stopped when it is destroyed

	private void translate(final String language, String url, final String text) {
		// The queue is created on first use and reused by every later request; onDestroy stops it.
		if (rq == null)
			rq = Volley.newRequestQueue(this);
		// The response listener gets the URL and language; the text and language also go into the
		// request itself.
		com.android.volley.toolbox.StringRequest request = new MessageTranslateRequest(this, Request.Method.POST,
				url, new MessageTranslateResponseListener(this, url, language),
				new MessageTranslateErrorListener(this), language, text);
		// Disables Volley's response cache, so each translation goes to the network.
		request.setShouldCache(false);

		rq.add(request);
	}

	void logMessages(String... messages) {
		for (String message : messages) {
			// A null entry is logged as the text NULL instead of passing null to Log.
			if (message == null)
				message = "NULL";
			Log.i("Read SMS", message);
		}
	}

	@Override
	public void onItemClick(View view, int position) {
		handleItemClick(view, position);
	}

	/**
	 * isMgl true shows the Mongolian panel and hides the plain TextView, false does the opposite;
	 * either way the visible view gets the given text and the chat bubble layout.
	 */
	public void bindMessageView(boolean isMgl, RelativeLayout mglPanel, TextView txt,
			RCMView mglText, MessageItem message, String translation) {
		if (isMgl) {
			mglPanel.setVisibility(View.VISIBLE);
			txt.setVisibility(View.GONE);

			RelativeLayout.LayoutParams mglLayoutParams = (RelativeLayout.LayoutParams) mglPanel.getLayoutParams();
			// Received messages sit on the left with a 5dp outer and 40dp inner margin; sent ones
			// mirror that. The opposite ALIGN_PARENT rule is cleared with 0 because a view may
			// still carry the other direction's rule from earlier use, and both rules together
			// would stretch the bubble.
			if (message.getType() == "receive") {
				mglLayoutParams.leftMargin = DimenUtil.dpToPx(context, 5);
				mglLayoutParams.rightMargin = DimenUtil.dpToPx(context, 40);
				mglLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				mglLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				mglPanel.setBackgroundResource(R.drawable.chat_left_qp);
			} else if (message.getType() == "send") {
				mglLayoutParams.rightMargin = DimenUtil.dpToPx(context, 5);
				mglLayoutParams.leftMargin = DimenUtil.dpToPx(context, 40);
				mglLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				mglLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				mglPanel.setBackgroundResource(R.drawable.chat_right_qp);
			}
			// WRAP_CONTENT keeps the bubble as wide as its text rather than the row.
			mglLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			mglPanel.setLayoutParams(mglLayoutParams);

			mglText.setText(translation);
		} else {
			txt.setVisibility(View.VISIBLE);
			mglPanel.setVisibility(View.GONE);

			RelativeLayout.LayoutParams txtLayoutParams = (RelativeLayout.LayoutParams) txt.getLayoutParams();
			if (message.getType() == "receive") {
				txtLayoutParams.leftMargin = DimenUtil.dpToPx(context, 5);
				txtLayoutParams.rightMargin = DimenUtil.dpToPx(context, 40);
				txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				txt.setBackgroundResource(R.drawable.chat_left_qp);
			} else if (message.getType() == "send") {
				txtLayoutParams.rightMargin = DimenUtil.dpToPx(context, 5);
				txtLayoutParams.leftMargin = DimenUtil.dpToPx(context, 40);
				txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				txtLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
				txt.setBackgroundResource(R.drawable.chat_right_qp);
			}

			txtLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			txt.setLayoutParams(txtLayoutParams);

			txt.setText(translation);
		}
	}

	/**
	 * Toggles a tapped row between original and translation. For a translated Mongolian message,
	 * the original goes in the Mongolian panel and the translation in the plain TextView, so a
	 * hidden panel flips back to the original. For Chinese the roles swap: the translation goes in
	 * the panel and the original in the TextView.
	 */
	public void handleItemClick(View view, int position) {
		final MessageItem message = (MessageItem) messageList
				.getItemAtPosition(position);
		Log.i("onItemClick", message.toString());
		if (message != null) {
			RelativeLayout mglPanel = (RelativeLayout) view
					.findViewById(R.id.tv_mgl_message_panel);
			TextView txt = (TextView) view.findViewById(R.id.tv_message);
			RCMView mglText = (RCMView) view.findViewById(R.id.tv_mgl_message);

			// A new MessageTranslateHandler, bound to this message and this row's views, replaces
			// the previous one on every tap.
			handler = new MessageTranslateHandler(this, message, mglPanel, txt,
					mglText);

			if (txt != null) {
				if (message.isMongolian()) {
					// Mongolian -> Chinese
					if (message.translated) {
						if (mglPanel.getVisibility() == View.GONE) {
							bindMessageView(true, mglPanel, txt, mglText, message,
									message.getContent());
						} else {
							bindMessageView(false, mglPanel, txt, mglText, message,
									translations.get(message.getId()));
						}
					} else {
						// A cached translation is shown without a request; translating is set
						// before translate, so further taps while a request is pending send
						// nothing more.
						if (translations.containsKey(message.getId())) {
							bindMessageView(false, mglPanel, txt, mglText, message,
									translations.get(message.getId()));
						} else if (!message.translating) {
							message.translating = true;
							Log.i("蒙语翻译中文：", message.getContent());

							// The first argument is the source language: mgl here, zh for Chinese
							// text below.
							translate("mgl", translateUrl, message.getContent());
						}
					}

				} else {
					// Chinese -> Mongolian
					if (message.translated) {
						if (mglPanel.getVisibility() == View.GONE) {
							bindMessageView(true, mglPanel, txt, mglText, message,
									translations.get(message.getId()));
						} else {
							bindMessageView(false, mglPanel, txt, mglText, message,
									message.getContent());
						}
					} else {
						if (translations.containsKey(message.getId())) {
							bindMessageView(true, mglPanel, txt, mglText, message,
									translations.get(message.getId()));
						} else if (!message.translating) {
							message.translating = true;
							Log.i("中文翻译蒙语：", message.getContent());

							translate("zh", translateUrl, message.getContent());
						}
					}
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 10 with RESULT_OK is handled; data must then be non-null.
		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("mglText");
			int start = data.getExtras().getInt("start");
			int end = data.getExtras().getInt("end");

			Log.i("mglText: ", result);

			// The result holds rendering glyphs; renderer converts them to Mongolian Unicode, and
			// append adds it at the end of the input, not at the cursor.
			final String unicodeText = renderer.glyphsToUnicode(result);

			editText.append(unicodeText);
		}
	}

	@Override
	protected void onDestroy() {
		// rq is still null if no translation was ever requested.
		if (rq != null)
			rq.stop();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main);
		context = this;
		dateFormat = new SimpleDateFormat("MM-dd HH:mm");
		intent = getIntent();
		threadId = intent.getStringExtra("threadId");
		phoneNumber = intent.getStringExtra("phoneNumber");
		nick = intent.getStringExtra("nick");
		Log.d("afaf", "nick=" + nick);
		editText = (EditText) findViewById(R.id.txt_message);

		quit = (Button) findViewById(R.id.btn_back);
		backText = (TextView) findViewById(R.id.btn_back1);
		call = (Button) findViewById(R.id.btn_call);
		contactsAddBtn = (Button) findViewById(R.id.btn_contacts_add);
		contactsViewBtn = (Button) findViewById(R.id.btn_contacts_view);
		mglButton = (Button) findViewById(R.id.btn_mgl);
		send = (Button) findViewById(R.id.btn_send);
		head = (TextView) findViewById(R.id.tv_head_title);

		translations = new HashMap<Integer, String>();
		translationCache = new HashMap<Integer, String>();

		// Request code 0 and no flags; these actions match the receivers MainActivity registers.
		sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				"SENT_SMS_ACTION"), 0);
		deliveredIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				"DELIVERED_SMS_ACTION"), 0);
		contactsAddBtn.setVisibility(View.GONE);
		contactsViewBtn.setVisibility(View.VISIBLE);
		// nick must be present in the intent; an empty one makes the title show the phone number
		// instead.
		if (nick.equals("")) {
			head.setText(phoneNumber);
		} else {
			head.setText(nick);
		}
		// The input uses the Mongolian typeface so that text appended from onActivityResult
		// displays.
		editText.setTypeface(FontUtil.getTypeface("mgl",this));

		// Runs after every view is looked up, and bindListeners comes last, since each listener
		// needs its button already found.
		loadThread(threadId);

		bindListeners();
	}
}
