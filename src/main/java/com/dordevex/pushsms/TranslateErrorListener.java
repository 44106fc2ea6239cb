/*
 * Error callback for translation requests. The body is empty, so a failed request never reaches
 * translateHandler.
 */
package com.dordevex.pushsms;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TranslateErrorListener implements Response.ErrorListener {
    final SendMessageBoxList owner;

    TranslateErrorListener(SendMessageBoxList owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }
}
