/*
 * Runnable that converts 200 dp and 150 dp into pixels for the keyboard screen's height limits.
 * For example, at density 2.0 it sets 400 and 300; the int cast drops any fraction.
 */
package com.dordevex.pushsms;

import android.util.TypedValue;

class DimensionsTask implements Runnable {
    final KeyBoradActivity keyBoradActivity;

    DimensionsTask(KeyBoradActivity keyBoradActivity) {
        this.keyBoradActivity = keyBoradActivity;
    }

    @Override
    public void run() {
        keyBoradActivity.limitMinHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, keyBoradActivity.getResources().getDisplayMetrics());
        keyBoradActivity.limitMaxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, keyBoradActivity.getResources().getDisplayMetrics());
    }
}
