package com.dordevex.pushsms.chat.list;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

/**
 * Handles a choice in the long-press dialog. The option text is read from the adapter at the
 * clicked index i.
 */
class DialogItemClickListener implements AdapterView.OnItemClickListener {

    final ConversationLongClickListener outer;
	private final ArrayAdapter adapter;

    DialogItemClickListener(ConversationLongClickListener outer, ArrayAdapter adapter) {
        this.outer = outer;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        System.out.println(adapter.getItem(i).toString());

    }

}
