/*
 * Volley string request for the translation service. The text and the language it came from are
 * sent as form parameters, and the raw response body is returned as a string for
 * MessageTranslateResponseListener.
 */
package com.dordevex.pushsms;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class MessageTranslateRequest extends StringRequest {
    private final String language;
    final MessageBoxList messageBoxList;

    private final String text;

    MessageTranslateRequest(MessageBoxList messageBoxList, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, String language, String text) {
        super(method, url, listener, errorListener);
        this.messageBoxList = messageBoxList;
        this.language = language;
        this.text = text;
    }

    // decode Response
    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is always decoded as UTF-8, whatever charset the response headers give. The
        // cache headers are passed on so Volley can cache the result.
        String parsed = null;
        try {
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() {
        // The language is compared by reference (==) with the literals "zh" and "mgl". The "zh"
        // case asks for category zh-mw with the text under "zh", and the "mgl" case asks for mw-zh
        // under "mw". Any other value sends an empty parameter map.
        Map<String, String> map = new HashMap<String, String>();
        if (language == "zh") {
            map.put("run", "app");
            map.put("category", "zh-mw");
            map.put("key", "YOUR_API_KEY");
            map.put("zh", text);
        } else if (language == "mgl") {
            map.put("run", "app");
            map.put("category", "mw-zh");
            map.put("key", "YOUR_API_KEY");
            map.put("mw", text);
        }

        return map;
    }
}
