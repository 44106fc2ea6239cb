/*
 * Parses the translation service's JSON reply and passes the translated text to the conversation
 * screen's handler.
 */
package com.dordevex.pushsms;

import android.os.Bundle;
import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class MessageTranslateResponseListener implements Response.Listener<String> {
    private final String url;
    private final String language;
    final MessageBoxList messageBoxList;

    MessageTranslateResponseListener(MessageBoxList messageBoxList, String url, String language) {
        this.messageBoxList = messageBoxList;
        this.url = url;
        this.language = language;
    }

    @Override
    public void onResponse(String response) {
        System.out.println("请求" + url + "结果：----" + response);
        try {
            // The reply holds an int "status" and a string "data", and "data" is itself JSON text,
            // so it is parsed a second time.
            JSONObject jsonObj = new JSONObject(response);
            int status = jsonObj.getInt("status");
            String data = jsonObj.getString("data");
            JSONObject dataObj = new JSONObject(data);
            String text = "";
            // When language is the "zh" literal (compared by reference), the "mw" field is read.
            // Otherwise the "zh" field is read with all newlines removed.
            if (language == "zh") {
                text = dataObj.getString("mw");
            } else {
                text = dataObj.getString("zh").replace("\n", "");
            }
            // Only status 1 sends anything. The message has what=1 for the "zh" request and 2
            // otherwise, and it carries the text in a bundle under "text".
            if (status==1){
                Message message = Message.obtain();
                message.what = (language != "zh") ? 2 : 1;
                Bundle bundle = new Bundle();
                bundle.putString("text", text);
                message.setData(bundle);
                messageBoxList.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
