package com.dordevex.pushsms.keyboard;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the input window moves its cursor to the touched character and reports the offset
 * to the window's KeyboardIndexListener.
 */
public class TextViewTouchListener implements View.OnTouchListener {
    final MongolTextView textView;

    public TextViewTouchListener(MongolTextView textView) {
        this.textView = textView;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int offset = textView.getOffsetAt(event.getX(), event.getY());
            textView.setCursorLocation(offset);
            if (textView.cursorListener != null)
                textView.cursorListener.onIndexChanged(offset);
        }
        return true;
    }
}
