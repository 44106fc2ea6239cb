package com.dordevex.pushsms;

import android.os.Bundle;
import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TranslateResponseListener2 implements Response.Listener<String> {
    private final String requestLabel;
    private final String language;
    final MessageBoxList messageBoxList;

    TranslateResponseListener2(MessageBoxList messageBoxList, String requestLabel, String language) {
        this.messageBoxList = messageBoxList;
        this.requestLabel = requestLabel;
        this.language = language;
    }

    /**
     * Expects JSON whose data field is itself a JSON string; a parse error is printed and nothing
     * is posted.
     */
    @Override
    public void onResponse(String s) {
        System.out.println("请求" + requestLabel + "结果：----" + s);
        try {
            JSONObject data_json = new JSONObject(s);
            int status = data_json.getInt("status");
            String data = data_json.getString("data");
            JSONObject data_data = new JSONObject(data);
            String str = "";
            // For zh the Mongolian text under mw is read; otherwise the Chinese text, with
            // newlines removed.
            if (language == "zh") {
                str = data_data.getString("mw");
            } else {
                str = data_data.getString("zh").replace("\n", "");
            }
            // Only status 1 posts a result; what is 1 for zh and 2 otherwise, so the handler can
            // tell the direction.
            if (status==1){
                Message message = Message.obtain();
                message.what = (language != "zh") ? 2 : 1;
                Bundle bundle = new Bundle();
                bundle.putString("text", str);
                message.setData(bundle);
                messageBoxList.handler.sendMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
