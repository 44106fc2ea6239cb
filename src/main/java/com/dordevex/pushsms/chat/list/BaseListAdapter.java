/*
 * Base for list adapters over a plain List, where subclasses only build or refresh the row in
 * createView. getView then wires optional click and long-click callbacks, keyed by view id, onto
 * controls inside that row, each bound to the row, its position and its item. Both maps are public
 * and start null, so callers fill them before rows are drawn.
 */
package com.dordevex.pushsms.chat.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter<E> extends BaseAdapter {
    /**
     * Keys are view ids looked up inside each row; a null map, a missing control or a null
     * callback is skipped.
     */
    public Map<Integer, ItemActionCallback> clickListeners;
    public Map<Integer, ItemActionCallback> longClickListeners;
    public Context context;
    public List<E> items;
    public LayoutInflater inflater;
    

    
  
    
    public abstract View createView(int position, View convertView, ViewGroup parent);
    
    public BaseListAdapter(Context context, List<E> items) {
        this.context = context;
        this.items = items;

        this.inflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    private void bindClickListeners(View view, Integer position, Object item) {
        if (clickListeners != null) {
            for (Integer key : clickListeners.keySet()) {
                View control = view.findViewById(key);
                ItemActionCallback c = clickListeners.get(key);
                if (control != null && c != null) {
                    control.setOnClickListener(new ItemClickListener(this, c, view, position, item));
                }
            }
        }
    }

    private void bindLongClickListeners(View view, Integer position, Object item) {
        if (longClickListeners != null) {
            for (Integer key : longClickListeners.keySet()) {
                View control = view.findViewById(key);
                ItemActionCallback c = longClickListeners.get(key);
                if (control != null && c != null) {
                    control.setOnLongClickListener(new ItemLongClickListener(this, c, view, position, item));
                }
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = createView(position, convertView, parent);
            // Listeners are bound again on every getView so a recycled row's controls point at the
            // new position and item.
            bindClickListeners(v, position, items.get(position));
            bindLongClickListeners(v, position, items.get(position));
        return v;
    }
}
