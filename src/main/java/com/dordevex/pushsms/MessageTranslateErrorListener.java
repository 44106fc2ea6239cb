/*
 * Error listener for translation requests. Its handler takes no action, so a failed request leaves
 * the conversation screen unchanged.
 */
package com.dordevex.pushsms;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class MessageTranslateErrorListener implements Response.ErrorListener {
    final MessageBoxList messageBoxList;

    MessageTranslateErrorListener(MessageBoxList messageBoxList) {
        this.messageBoxList = messageBoxList;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {

    }
}
