/*
 * Sends the typed message to every recipient chip on the send screen. Each send is recorded in the
 * system sent box, then the message is added once to the screen's chat list. It checks two things
 * first: empty text gives a toast and sends nothing, and having no recipients gives a different
 * toast.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SendClickListener implements View.OnClickListener {
    final SendMessageBoxList sendMessageBoxList;

    SendClickListener(SendMessageBoxList sendMessageBoxList) {
        this.sendMessageBoxList = sendMessageBoxList;
    }

    @Override
    public void onClick(View v) {
        String message = sendMessageBoxList.messageEdit.getText().toString();
        if(message.length()==0){
            Toast.makeText(sendMessageBoxList,"写点东西再发送吧",Toast.LENGTH_SHORT).show();
        }else {
            String patternString;
            Pattern p;
            Matcher m;
            if(sendMessageBoxList.phoneChips.size()!=0){
                SmsManager sms = SmsManager.getDefault();
                // The pattern is compiled once, outside the loop, and reused for every recipient.
                patternString = "\\d+";
                p = Pattern.compile(patternString);
                for (int i = 0; i < sendMessageBoxList.phoneChips.size(); i++) {
                    String phone = sendMessageBoxList.phoneChips.get(i).getPhoneNumber();
                    Log.i("Send Phone: ", phone);
                    m = p.matcher(phone);
                    // find only asks that the number contain at least one digit somewhere. For
                    // example, "+86 138" passes but "abc" is skipped with no message.
                    if(m.find()) {
                        // Over 70 characters the text is sent as one message in parts, and the sent
                        // and delivered intents fire once per part.
                        if (message.length() > 70) {
                            ArrayList<String> msgs = sms.divideMessage(message);
                            sms.sendMultipartTextMessage(phone, null, msgs,
                                    new ArrayList<PendingIntent>(Collections.nCopies(msgs.size(), sendMessageBoxList.sentIntent)),
                                    new ArrayList<PendingIntent>(Collections.nCopies(msgs.size(), sendMessageBoxList.deliveredIntent)));
                        } else {
                            sms.sendTextMessage(phone, null, message, sendMessageBoxList.sentIntent, sendMessageBoxList.deliveredIntent);
                        }
                        ContentValues values = new ContentValues();
                        values.put("address", phone);//手机号
                        values.put("body", message);
                        values.put("date", System.currentTimeMillis());
                        values.put("read", 1); //阅读状态
                        values.put("type", 2);
                        sendMessageBoxList.getContentResolver().insert(Uri.parse("content://sms/sent"), values);
                    }
                }
                // Clearing the text and adding the chat item happen once, after the loop, so one
                // bubble stands for the whole send even when there are several recipients or some
                // are skipped.
                sendMessageBoxList.messageEdit.setText("");
                MessageItem item = new MessageItem("i", sendMessageBoxList.dateFormat.format(System.currentTimeMillis()), message, "send");
                sendMessageBoxList.items.add(item);
                sendMessageBoxList.adapter.notifyDataSetChanged();
            }else {
                Toast.makeText(sendMessageBoxList,"请选择收件人",Toast.LENGTH_SHORT).show();
            }
        }
    }
}
