package com.dordevex.pushsms.view;

/**
 * Interface definition for a callback to be invoked on vertical text view.
 */

public interface CursorTouchLocationListener {
}
