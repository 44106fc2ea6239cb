/*
 * Forwards a click on one control inside a row to an ItemActionCallback, along with the row view,
 * position and item captured when BaseListAdapter bound it.
 */
package com.dordevex.pushsms.chat.list;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final BaseListAdapter owner;
	private final ItemActionCallback callback;
    private final Object data;
    private final Integer position;
    private final View view;

    ItemClickListener(BaseListAdapter owner, ItemActionCallback callback, View view, Integer position, Object data) {
        this.owner = owner;
        this.callback = callback;
        this.view = view;
        this.position = position;
        this.data = data;
    }

    @Override
    public void onClick(View view) {
    	// this.view is the whole row, and the parameter is the clicked control.
    	callback.onAction(this.view, view, position, data);
    }
}
