/*
 * Sends the typed text as an SMS to the conversation's single phone number. It stores a copy in
 * the system sent box, clears the input and appends the message to the conversation's chat list.
 * Empty text gives only a toast.
 */
package com.dordevex.pushsms;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.net.Uri;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dordevex.pushsms.bean.MessageItem;

import java.util.ArrayList;
import java.util.Collections;

class SendSmsClickListener implements View.OnClickListener {
    final MessageBoxList messageBoxList;

    SendSmsClickListener(MessageBoxList messageBoxList) {
        this.messageBoxList = messageBoxList;
    }

    @Override
    public void onClick(View v) {
        String message = messageBoxList.editText.getText().toString();
        if (message.length() == 0) {
            Toast.makeText(messageBoxList, "写点东西再发送吧", Toast.LENGTH_SHORT).show();
        } else {
            // The sent and delivered PendingIntents come from the conversation screen, so the
            // results of each send arrive through that screen's broadcasts.
            SmsManager sms = SmsManager.getDefault();
            Log.i("Send Phone: ", messageBoxList.phoneNumber);
            // Above 70 characters divideMessage splits the text into the parts of one message,
            // and the sent and delivered intents fire once per part.
            if (message.length() > 70) {
                ArrayList<String> msgs = sms.divideMessage(message);
                sms.sendMultipartTextMessage(messageBoxList.phoneNumber, null, msgs,
                        new ArrayList<PendingIntent>(Collections.nCopies(msgs.size(), messageBoxList.sentIntent)),
                        new ArrayList<PendingIntent>(Collections.nCopies(msgs.size(), messageBoxList.deliveredIntent)));
            } else {
                sms.sendTextMessage(messageBoxList.phoneNumber, null, message, messageBoxList.sentIntent, messageBoxList.deliveredIntent);
            }
            ContentValues values = new ContentValues();
            values.put("address", messageBoxList.phoneNumber);//手机号
            values.put("body", message);
            values.put("date", System.currentTimeMillis());
            values.put("read", 1); //阅读状态
            values.put("type", 2);
            messageBoxList.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
            // The input is cleared and the chat list updated only after the send call and the
            // insert have returned without throwing.
            messageBoxList.editText.setText("");
            MessageItem item = new MessageItem("i", messageBoxList.dateFormat.format(System.currentTimeMillis()), message, "send");
            messageBoxList.messages.add(item);
            messageBoxList.chatAdapter.notifyDataSetChanged();
        }
    }
}
