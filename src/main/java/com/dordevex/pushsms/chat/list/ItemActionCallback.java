/*
 * Receives the whole row, the tapped control, the row position and that row's item.
 */
package com.dordevex.pushsms.chat.list;

import android.view.View;

public interface ItemActionCallback {
    public void onAction(View convertView, View view, Integer position, Object data);
}
