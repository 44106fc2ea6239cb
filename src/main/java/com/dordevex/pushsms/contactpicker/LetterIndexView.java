/*
 * Splits the view's height into equal cells, one per index entry, and draws each entry centred in
 * its cell. A touch's y is mapped to the cell under it, and that entry is reported on the finger's
 * down and on each move. Without a listener, touches are still consumed but nothing is reported.
 */
package com.dordevex.pushsms.contactpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The index bar beside the contact list: the letters A to Z and # top to bottom; touching or
 * sliding over a letter tells the SectionListener.
 */
public class LetterIndexView extends View {
    static final String[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#".split("");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SectionListener sectionListener;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setSectionListener(SectionListener sectionListener) {
        this.sectionListener = sectionListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Text is 0.8 of a cell and each baseline sits 0.8 of the way down its cell. A 20 px cell
        // gives 16 px text, with entry i's baseline at 20*i+16.
        float cell = (float) getHeight() / LETTERS.length;
        paint.setTextSize(cell * 0.8f);
        for (int i = 0; i < LETTERS.length; i++)
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // y is scaled to a cell index: with 20 px cells, y 45 gives index 2. A slide far past
            // either edge gives an index out of range, which is ignored.
            int index = (int) (event.getY() * LETTERS.length / getHeight());
            if (index >= 0 && index < LETTERS.length && sectionListener != null)
                sectionListener.onSectionSelected(LETTERS[index]);
        }
        // Returning true claims the gesture, so MOVE events keep arriving after the DOWN.
        return true;
    }
}
