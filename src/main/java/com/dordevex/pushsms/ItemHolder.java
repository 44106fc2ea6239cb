/*
 * Holds one inflated recipient chip view and its title text view for the send screen. The view is
 * built at once in the constructor.
 */
package com.dordevex.pushsms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

class ItemHolder {
    public TextView titleView;
    public View itemView;
    Context context;
    final SendMessageBoxList sendMessageBoxList;

    public ItemHolder(SendMessageBoxList sendMessageBoxList, Context context) {
        this.sendMessageBoxList = sendMessageBoxList;
        this.context = context;
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so the caller must add itemView to a
        // container itself before it is shown.
        itemView = LayoutInflater.from(context).inflate(R.layout.item_editable, null);
        titleView = (TextView) itemView.findViewById(R.id.title);
    }
}
