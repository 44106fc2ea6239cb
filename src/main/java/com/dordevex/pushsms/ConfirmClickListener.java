/*
 * Finishes the keyboard screen and hands its text back to whatever screen started it for a result.
 * On a click it converts the screen's raw text into glyph form with the renderer. It sends that
 * text as "mglText", along with the start and end indexes given at construction, under RESULT_OK.
 */
package com.dordevex.pushsms;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final int startIndex;
    private final int endIndex;
    final KeyBoradActivity keyBoradActivity;

    ConfirmClickListener(KeyBoradActivity keyBoradActivity,int startIndex,int endIndex) {
        this.keyBoradActivity = keyBoradActivity;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("mglText", keyBoradActivity.renderer.unicodeToGlyphs(keyBoradActivity.textBuilder.toString()));
        data.putExtra("start",this.startIndex);
        data.putExtra("end",this.endIndex);
        // The result has to be set before finish so that the starting screen receives this data
        // rather than a cancelled result.
        keyBoradActivity.setResult(Activity.RESULT_OK, data);
        Log.i("KeyBoradClose:", "我关掉了");

        keyBoradActivity.finish();
    }
}
