/*
 * Receives a chat row's view and its list position when one of the tap listeners fires.
 */
package com.dordevex.pushsms.chat;

import android.view.View;

public interface ItemClickCallback {
	void onItemClick(View view,int position);
}
