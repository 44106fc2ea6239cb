/*
 * Screen for writing an SMS to several recipients and for viewing message rows with on-demand
 * translation. Typed or contact-picked numbers become chips in chipsLayout, which are tracked in
 * parallel by phoneChips and count; updateTitle summarizes them in the tips panel. Tapping a chip
 * marks it through delete, and the delete key removes the marked chip in onDeleteKey. Tapping a
 * row goes through handleItemClick, which either toggles cached text with showBubble or sends a
 * Volley request; the reply reaches showBubble through TranslateResponseListener and the
 * SendTranslateHandler built for that click.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dordevex.pushsms.bean.MessageItem;
import com.dordevex.pushsms.chat.ChatMessageAdapter;
import com.dordevex.pushsms.chat.ItemClickCallback;
import com.dordevex.pushsms.keyboard.MongolUnicodeRenderer;
import com.dordevex.pushsms.layouts.FlowLayout;
import com.dordevex.pushsms.util.DimenUtil;
import com.dordevex.pushsms.view.RCMView;
import com.squareup.okhttp.MediaType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短信息发送界面
 */
public class SendMessageBoxList extends Activity implements ItemClickCallback    {	

    final String apiUrl = "http://translator.example/json/api";
    final String apiUrlAlt = "http://translator.example/json/api";

	/**
	 * Turns keyboard output into Unicode text in onActivityResult before it replaces messageEdit's
	 * text.
	 */
	final MongolUnicodeRenderer renderer = new MongolUnicodeRenderer();

	private TextView backLabel;
	private Button backButton;
	TextView tipsView;
	LinearLayout tipsPanel;
	RelativeLayout editPanel;
	EditText messageEdit;
	private Button sendButton;
	private Button mglButton;
	private Button contactsButton;

	FlowLayout chipsLayout;
	/**
	 * Chips in insertion order. onDeleteKey removes entries by their index in chipsLayout, so this
	 * list must stay aligned with the chip views.
	 */
	ArrayList<RecipientItem> phoneChips;
	EditText phoneEdit;

	private Context context = this;

	List<MessageItem> items = null;
	private ListView listView;
	ChatMessageAdapter adapter = null;
	SimpleDateFormat dateFormat;

	/**
	 * Translated text keyed by message id. SendTranslateHandler fills it, and handleItemClick
	 * reuses it instead of sending another request.
	 */
	Map<Integer, String> translations = null;
	private Map<Integer, String> translationsCache = null;

	PendingIntent sentIntent;
	PendingIntent deliveredIntent;


	/**
	 * Replaced on every row tap; TranslateResponseListener posts to whichever handler is current
	 * when the reply arrives.
	 */
	Handler translateHandler;
    /**
     * Set by a second tap on the same chip in delete or by a first delete-key press. Cleared when
     * the chip is removed or when any chip is tapped.
     */
    boolean deletePending; //是否Chips删除
	View pendingChip;      // the chip that deletePending marks
	final Integer maxCount = 1000;
	/**
	 * Incremented per added chip and decremented per chip removed in onDeleteKey; shown in the
	 * title summary.
	 */
	int count = 0;
	private String initialPhone;

	List<String> pendingPhones = null;

	private RequestQueue mQueue;   // one for the screen, stopped when it is destroyed

	/**
	 * Creates the queue on first use and posts the text. The direction picks both the form fields
	 * in TranslateRequest and the reply field read by TranslateResponseListener. Caching is off,
	 * so each request goes to the network.
	 */
	private void requestTranslation(String direction, String url, String text) {
		if (mQueue == null)
			mQueue = Volley.newRequestQueue(this);
		TranslateRequest stringRequest = new TranslateRequest(this, Request.Method.POST, url,
				new TranslateResponseListener(this, url, direction), new TranslateErrorListener(this),
        		direction, text);
		stringRequest.setShouldCache(false);
		mQueue.add(stringRequest);
	}

    /**
     * 初始化列表
     */
    private void initListView(String initialPhone) {
		listView = (ListView)findViewById(R.id.mListView);
		items = new ArrayList<MessageItem>();
		adapter = new ChatMessageAdapter(this, items);
		// Row taps reach handleItemClick both through this adapter callback and through the
		// ListView listener set below.
		adapter.setItemClickListener(this);
		listView.setAdapter(adapter);
		listView.setDivider(null);
		listView.setSelection(items.size());
		listView.setOnItemClickListener(new SendItemClickListener(this));
	}

	
	/**
	 * Must run after onCreate has looked up the views, because each listener is attached to a
	 * field set there.
	 */
	private void setupListeners() {
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);

		tipsPanel.setOnClickListener(new EditPanelClickListener(this));

		phoneEdit.setOnFocusChangeListener(new EditFocusListener(this));

		phoneEdit.addTextChangedListener(new MessageTextWatcher(this));


		backLabel.setOnClickListener(new FinishClickListener(this));
		backButton.setOnClickListener(new DismissClickListener(this));

		sendButton.setOnClickListener(new SendClickListener(this));

		contactsButton.setOnClickListener(new ActionClickListener(this));

		mglButton.setOnClickListener(new OpenKeyboardClickListener(this));
	}

	/**
	 * Joins chip numbers with commas and drops the trailing one. Example: chips 138 and 139 with
	 * count 2 give "138,139（共2人）". With no chips the joined string is empty, and the prompt text
	 * is shown instead.
	 */
	public void updateTitle() {
		String phones = "";
		for(RecipientItem item: phoneChips) {
			phones += item.getPhoneNumber() + ",";
		}

		if(phones.length() > 1) {
			phones = phones.substring(0, phones.length() - 1);
			tipsView.setText(phones+"（共"+count+"人）");
		}
		else
		    tipsView.setText("请输入号码或选择联系人");

	}

	/**
	 * ItemClickCallback entry from ChatMessageAdapter; it takes the same path as a ListView item
	 * click.
	 */
	@Override
	public void onItemClick(View v, int pos) {
			handleItemClick(v, pos);

	}

    /**
     * Builds a chip for the number, routes its clicks to delete, records it in phoneChips and
     * inserts it just before chipsLayout's last child, so that child stays at the end. Example:
     * with 3 children the chip goes to index 2. With no children the index is -1, which appends.
     */
    public void addPhone(String phone) {

    	int childCount = chipsLayout.getChildCount();
    	System.out.println("now have element:"+childCount);
    	ItemHolder holder = new ItemHolder(this, context);

		holder.titleView.setText(phone);
		holder.itemView.setOnClickListener(new ChipDeleteListener(this));

		phoneChips.add(new RecipientItem(this, phone, "000", holder));
		chipsLayout.addView(holder.itemView, childCount - 1);
		count++;

	}
    
    
	/**
	 * With isTranslation true, bubbleLayout is shown with the text in the RCMView and bubbleText
	 * is hidden; with false, bubbleText shows the text instead. Either way the visible view takes
	 * its margins (5dp on its own side, 40dp on the other) and its background from the message
	 * type.
	 */
	public void showBubble(boolean isTranslation, RelativeLayout bubbleLayout,TextView bubbleText,RCMView bubble,MessageItem entity, String mglText) {
		if (isTranslation){
			bubbleLayout.setVisibility(View.VISIBLE);
			bubbleText.setVisibility(View.GONE);
            LayoutParams layoutParams = (LayoutParams) bubbleLayout.getLayoutParams();
            if(entity.getType()=="receive"){
                layoutParams.leftMargin= DimenUtil.dpToPx(context,5);
                layoutParams.rightMargin = DimenUtil.dpToPx(context,40);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // Clearing the opposite alignment rule stops params reused from an earlier call
                // from anchoring the view to both sides; the other branches do the same.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                bubbleLayout.setBackgroundResource(R.drawable.chat_left_qp);
            }else if(entity.getType()=="send"){
                layoutParams.rightMargin = DimenUtil.dpToPx(context,5);
                layoutParams.leftMargin = DimenUtil.dpToPx(context,40);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                bubbleLayout.setBackgroundResource(R.drawable.chat_right_qp);
            }
            layoutParams.width = LayoutParams.WRAP_CONTENT;
			bubbleLayout.setLayoutParams(layoutParams);
			bubble.setText(mglText);
		}
		else {
			bubbleText.setVisibility(View.VISIBLE);
			bubbleLayout.setVisibility(View.GONE);

            LayoutParams layoutParams = (LayoutParams) bubbleText.getLayoutParams();
            if(entity.getType()=="receive"){
                layoutParams.leftMargin= DimenUtil.dpToPx(context,5);
                layoutParams.rightMargin = DimenUtil.dpToPx(context,40);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                bubbleText.setBackgroundResource(R.drawable.chat_left_qp);
            }else if(entity.getType()=="send"){
                layoutParams.rightMargin = DimenUtil.dpToPx(context,5);
                layoutParams.leftMargin = DimenUtil.dpToPx(context,40);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
                bubbleText.setBackgroundResource(R.drawable.chat_right_qp);
            }
            layoutParams.width = LayoutParams.WRAP_CONTENT;
			bubbleText.setLayoutParams(layoutParams);
			bubbleText.setText(mglText);
		}
	}
    
	/**
	 * Two-step removal while the phone field is empty. The first press highlights the chip just
	 * before chipsLayout's last child and sets deletePending; the next press removes pendingChip,
	 * which may be a chip marked through delete instead. Example: two chips plus the last child
	 * give childCount 3, so the first press marks index 1 and the second removes it and decrements
	 * count.
	 */
	public void onDeleteKey() {
		System.out.println("Now Press Key is Delete.");
		String content = phoneEdit.getText().toString();
		System.out.println("Now content is:"+content);
		System.out.println("Now content lenght is:"+content.length());

		int childCount = chipsLayout.getChildCount();
		// A childCount above 1 means at least one chip besides the last child. Text in the field
		// blocks chip deletion, so the key can erase characters first.
		if ((childCount > 1) && ("".equals(content))) {

			if (deletePending) {
                deletePending = false;
				System.out.println("Now delete the marked item.");
				// The same index is used for phoneChips, which relies on chips filling the same
				// leading positions in both.
				int index = chipsLayout.indexOfChild(pendingChip);
				chipsLayout.removeViewAt(index);
				count--;
				if(phoneChips.size()>0)
					phoneChips.remove(index);

			}
			else {

				View last = chipsLayout.getChildAt(childCount - 2);

				TextView subTitle = (TextView) last.findViewById(R.id.title);
	        	subTitle.setBackgroundResource(R.drawable.s_phone_pressed);
	        	subTitle.setTextColor(
	        	        Color.WHITE);	
	        	deletePending = true;
	        	pendingChip = last;
			}

		}
	}

	/**
	 * Mongolian messages translate to Chinese, shown in the plain text view; other messages
	 * translate to Mongolian, shown in the bubble. Once a message is translated, the Mongolian
	 * panel's visibility decides which text is shown next, so repeated taps toggle. An
	 * untranslated message uses a cached translation if there is one, else sends a single request
	 * guarded by translating.
	 */
	public void handleItemClick(View v, int pos) {

		MessageItem entity = (MessageItem) listView.getItemAtPosition(pos);
		Log.i("onItemClick", entity.toString());
		if (entity == null)
			return;
		RelativeLayout inLayout = (RelativeLayout) v.findViewById(R.id.tv_mgl_message_panel);
		TextView inTv = (TextView) v.findViewById(R.id.tv_message);
		RCMView mglTv = (RCMView) v.findViewById(R.id.tv_mgl_message);
		// Built before any branch runs, so even a toggle tap sends a pending reply to this row's
		// views.
		translateHandler = new SendTranslateHandler(this, entity, inLayout, inTv, mglTv);
		// Rows without the plain text view do nothing.
		if (inTv != null) {
			if (entity.isMongolian()) {
				if (entity.translated) {
					if (inLayout.getVisibility() == View.GONE) {
						showBubble(true, inLayout, inTv, mglTv, entity, entity.getContent());
					}
                    else {
						showBubble(false, inLayout, inTv, mglTv, entity,
								translations.get(entity.getId()));
					}
				} else {
					if (translations.containsKey(entity.getId())) {
						showBubble(false, inLayout, inTv, mglTv, entity,
								translations.get(entity.getId()));
					} else if (!entity.translating) {
						// Set before sending, so further taps during the request do not send
						// duplicates.
						entity.translating = true;
						// 传递参数
						Log.i("蒙语翻译中文：", entity.getContent());
						requestTranslation("mgl", apiUrl, entity.getContent());
					}
				}
			}
            else {
				if (entity.translated) {
					if (inLayout.getVisibility() == View.GONE) {
							showBubble(true, inLayout, inTv, mglTv, entity,
									translations.get(entity.getId()));
					}
                    else {
						showBubble(false, inLayout, inTv, mglTv, entity,
								entity.getContent());
					}
				}
                else {
					if (translations.containsKey(entity.getId())) {
						showBubble(true, inLayout, inTv, mglTv, entity,
								translations.get(entity.getId()));
					} else if (!entity.translating) {
						entity.translating = true;
						Log.i("中文翻译蒙语：", entity.getContent());
						requestTranslation("zh", apiUrl, entity.getContent());
					}
				}
			}
		}

	}
    
    /**
     * The result comes back to onActivityResult under request code 3007, the same value
     * ContactsConfirmListener uses as its result code.
     */
    public void openContacts() {
    	Intent i = new Intent(this, ContactsActivity.class);
 		startActivityForResult(i, 3007);

    }

    /**
     * Resets every chip to the normal style, then highlights the tapped chip and advances its tag.
     * No tag or "no" becomes "del"; "del" sets deletePending and pendingChip and becomes "no". So
     * a second tap marks the chip for the delete key and a third starts over. Other chips keep
     * their tags, so a chip tapped once earlier is marked on its next tap.
     */
    public void delete(View view) {
		deletePending = false;
		for(RecipientItem item: phoneChips) {

			TextView subTitle = item.getHolder().titleView;

			subTitle.setBackgroundResource(R.drawable.s_phone_nor);

			subTitle.setTextColor(
			        Color.parseColor("#ff0099cc"));

			if (view.equals(item.getHolder().itemView)) {
	        	subTitle.setBackgroundResource(R.drawable.s_phone_pressed);

	        	subTitle.setTextColor(
	        	        Color.WHITE);

	        	// 第二次点击同一号码时标记为待删除
	        	if (item.getHolder().itemView.getTag() != null) {
					String tag = item.getHolder().itemView.getTag().toString();
					if (tag == "del") {
						deletePending = true;
						pendingChip = view;
						item.getHolder().itemView.setTag("no");
					}
					else {
						item.getHolder().itemView.setTag("del");

					}
				}
                else {
					item.getHolder().itemView.setTag("del");

				}
			}
	        	
		}
		
    }
    
	/**
	 * Code 10 returns glyph text from the keyboard screen, which is converted before it replaces
	 * messageEdit's text. Code 3007 returns picked contacts: the editor opens and each number
	 * becomes a chip, whatever the result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				String mglText = data.getStringExtra("mglText");
				Log.i("mglText: ",mglText);
				String fixedText = renderer.glyphsToUnicode(mglText);
				messageEdit.setText(fixedText);
			}
		}
		
		else if (requestCode == 3007) {
			
			// Any exception, such as missing data when the contacts screen closes without a
			// result, is swallowed; the edit panel then stays open with no chips added.
			try {
				editPanel.setVisibility(View.VISIBLE);
				tipsPanel.setVisibility(View.GONE);
				
				phoneEdit.requestFocus();
				List<String> phones; 

                // ContactsConfirmListener sends the list as a Serializable extra; this cast needs
                // it to be an ArrayList.
                phones = (ArrayList<String>) data.getExtras().get("phones");
                Log.d("aafaf", phones.toString());
		        for (String phone: phones) {
	        		addPhone(phone);
		        }
				
			} catch (Exception e) {

			}
		}
	}


	public final static MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");
	
	/**
	 * Views are looked up first, and phoneChips and translations are created before setupListeners
	 * attaches the listeners that read them. The screen opens with the phone editor shown and the
	 * prompt text set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_main_send);
		

		phoneChips = new ArrayList<RecipientItem>();

		dateFormat = new SimpleDateFormat("MM-dd HH:mm");

		chipsLayout = (FlowLayout) findViewById(R.id.area);
		editPanel = (RelativeLayout) findViewById(R.id.editPanel);
		tipsPanel = (LinearLayout)findViewById(R.id.editTipsPanel);
		tipsView = (TextView) findViewById(R.id.editTips);

		phoneEdit = (EditText) findViewById(R.id.tv_head_title);
		DisplayMetrics display = context.getResources().getDisplayMetrics();
		int screenWidth = display.widthPixels;
		pendingPhones = new ArrayList<String>();


		messageEdit = (EditText) findViewById(R.id.txt_message);		
		backButton = (Button) findViewById(R.id.btn_back);
		backLabel = (TextView) findViewById(R.id.btn_back1);
		contactsButton = (Button) findViewById(R.id.btn_contacts_view);
		mglButton = (Button) findViewById(R.id.btn_mgl);
		sendButton = (Button) findViewById(R.id.btn_send);

		translations = new HashMap<Integer, String>();
		translationsCache = new HashMap<Integer, String>();

		sentIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				"SENT_SMS_ACTION"), 0);
		deliveredIntent = PendingIntent.getBroadcast(this, 0, new Intent(
				"DELIVERED_SMS_ACTION"), 0);

		messageEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/OrhonChaganTig.ttf"));


		initListView(initialPhone);
        tipsView.setText("请输入号码或选择联系人");
		editPanel.setVisibility(View.VISIBLE);
		tipsPanel.setVisibility(View.GONE);
		setupListeners();
	}

	/**
	 * Stops the queue, if one was created, so no more queued translation requests are dispatched
	 * after the screen is gone.
	 */
	@Override
	protected void onDestroy() {
		if (mQueue != null)
			mQueue.stop();
		super.onDestroy();
	}

	/**
	 * Delete presses go to onDeleteKey first and are still passed to the default handling
	 * afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DEL:
			onDeleteKey();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}






}
