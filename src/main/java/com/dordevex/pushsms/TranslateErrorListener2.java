package com.dordevex.pushsms;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TranslateErrorListener2 implements Response.ErrorListener {
    final MessageBoxList messageBoxList;

    TranslateErrorListener2(MessageBoxList messageBoxList) {
        this.messageBoxList = messageBoxList;
    }

    /**
     * Errors are ignored, so the screen gets no message and shows no failure.
     */
    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
