/*
 * Parses a translator reply and forwards the translated text to the owner's current
 * translateHandler as a Message.
 */
package com.dordevex.pushsms;

import android.os.Bundle;
import android.os.Message;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

class TranslateResponseListener implements Response.Listener<String> {
    final SendMessageBoxList owner;
    private final String url;
    private final String direction;

    TranslateResponseListener(SendMessageBoxList owner, String url, String direction) {
        this.owner = owner;
        this.url = url;
        this.direction = direction;
    }

    @Override
    public void onResponse(String response) {
        System.out.println("请求"+url+"结果：----"+response);

        try {
            // The data field is itself a JSON string, so it is parsed a second time. Example:
            // {"status":1,"data":"{\"mw\":\"...\"}"}.
            JSONObject jsonObj = new JSONObject(response);
            int status = jsonObj.getInt("status");
            String data = jsonObj.getString("data");
            JSONObject dataObj = new JSONObject(data);
            String text = "";
            // For direction zh the Mongolian field mw is read; otherwise the Chinese field zh is
            // read with newlines removed. A missing field throws JSONException, which is only
            // printed.
            if(direction=="zh"){
                text = dataObj.getString("mw");
            }
            else{
                text = dataObj.getString("zh").replace("\n", "");
            }

            // Any status other than 1 drops the reply silently.
            if (status == 1) {
                Message msg = Message.obtain();

                // What 1 marks a zh result and 2 the reverse, matching the two cases in
                // SendTranslateHandler.
                msg.what = (direction == "zh") ? 1 : 2;
                Bundle bundle = new Bundle();
                bundle.putString("text", text);
                msg.setData(bundle);
                // translateHandler is read when the reply arrives, so the result goes to the
                // handler of the most recently tapped row.
                owner.translateHandler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
