package com.dordevex.pushsms.keyboard;

/**
 * Interface definition for a callback to be invoked on vertical text view.
 */

public interface KeyboardIndexListener {
	void onIndexChanged(int index);
}
