/*
 * Handler bound to one MessageBoxList row: each result message is sorted by msg.what, its text is
 * cached in owner.translations under the message id, the message is marked translated, and the row
 * is redrawn through owner.bindMessageView. What 1 redraws with the flag true and what 2 with the
 * flag false. The layout, text view and RCMView are captured when the handler is created, so
 * results always land on the row that was tapped.
 */
package com.dordevex.pushsms;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dordevex.pushsms.bean.MessageItem;
import com.dordevex.pushsms.view.RCMView;

class MessageTranslateHandler extends Handler
{
	final MessageBoxList owner;
	private final MessageItem message;
	private final RelativeLayout bubbleLayout;
	private final TextView bubbleText;
	private final RCMView bubbleView;

	MessageTranslateHandler(MessageBoxList owner, MessageItem message,
                            RelativeLayout inLayout,
                            TextView inTv,RCMView mglTv)
	{
          this.owner = owner;
          this.message = message;
	      this.bubbleLayout = inLayout;
          this.bubbleText = inTv;
          this.bubbleView = mglTv;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle data = msg.getData();
		String translatedText = data.getString("text");
		switch (msg.what) {
		// 返回确定数据
		case 1:
			// A reply starting with "error" only shows a toast; nothing is cached, so the message
			// stays untranslated.
			if (translatedText.startsWith("error")) {
				Toast.makeText(owner.getBaseContext(), "没有找到相应的翻译内容",Toast.LENGTH_SHORT).show();
			} else {
				message.translated = true;
				owner.translations.put(message.getId(), translatedText);

				owner.bindMessageView(true, bubbleLayout, bubbleText, bubbleView, message, translatedText);
			}
			break;
		// 返回中文数据
		case 2:
			// Null or empty text is dropped without any toast.
			if (translatedText != null && translatedText.length() > 0) {
				message.translated = true;
				owner.translations.put(message.getId(), translatedText);
				owner.bindMessageView(false, bubbleLayout, bubbleText, bubbleView, message, translatedText);
			}
			break;
		}
	}
}
