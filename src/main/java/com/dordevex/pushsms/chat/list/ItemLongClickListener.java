/*
 * Long-click counterpart of ItemClickListener, passing the same row view, position and item.
 */
package com.dordevex.pushsms.chat.list;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener {

    final BaseListAdapter owner;
	private final ItemActionCallback callback;
    private final Object data;
    private final Integer position;
    private final View view;

    ItemLongClickListener(BaseListAdapter owner, ItemActionCallback callback, View view, Integer position, Object data) {
        this.owner = owner;
        this.callback = callback;
        this.view = view;
        this.position = position;
        this.data = data;
    }

    @Override
    public boolean onLongClick(View view) {
        callback.onAction(this.view, view, position, data);
        // Returning false leaves the long press unconsumed, unlike ConversationLongClickListener.
        return false;
    }
}
