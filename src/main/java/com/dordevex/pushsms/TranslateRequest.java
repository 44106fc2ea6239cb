/*
 * Volley POST request that carries one text to translate. getParams builds the form fields from
 * lang, and parseNetworkResponse hands the raw body, decoded as UTF-8, to
 * TranslateResponseListener as a success.
 */
package com.dordevex.pushsms;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class TranslateRequest extends StringRequest {
    final SendMessageBoxList owner;
    private final String lang;
    private final String text;

    TranslateRequest(SendMessageBoxList owner, int method, String url,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener, String lang, String text) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        this.lang = lang;
        this.text = text;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = null;
        try {
            // The body is always read as UTF-8; the response's charset header is not consulted.
            parsed = new String(response.data, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> map = new HashMap<String, String>();
        // With lang "zh", the text goes in field zh with category zh-mw; with "mgl", it goes in mw
        // with category mw-zh. Any other value yields an empty form.
        if (lang == "zh") {
            map.put("run", "app");
            map.put("category", "zh-mw");
            map.put("key", "YOUR_API_KEY");
            map.put("zh", text);
        }
        else {
            if (lang == "mgl") {
                map.put("run", "app");
                map.put("category", "mw-zh");
                map.put("key", "YOUR_API_KEY");
                map.put("mw", text);
            }
        }
        return map;
    }
}
