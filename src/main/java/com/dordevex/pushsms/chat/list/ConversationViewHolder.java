/*
 * Caches a conversation row's views so bindView can skip findViewById lookups.
 */
package com.dordevex.pushsms.chat.list;

import android.widget.TextView;

import com.dordevex.pushsms.view.RCMView;

class ConversationViewHolder {
    TextView nameView;
    TextView messageView;
    TextView timeView;
    RCMView bodyView;
}
