package com.dordevex.pushsms.keyboard;

/**
 * Marks a host whose input window moves its cursor on touch.
 */
public interface CursorTouchListener {
}
