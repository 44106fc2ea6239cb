/*
 * Binds each MessageItem in a chat list to a bubble row. It shows either a plain TextView or the
 * vertical RCMView panel, depending on whether the content holds any character the renderer
 * reports as Mongolian, and sets bubble side, margins and background from the item type. Taps
 * reach the ItemClickCallback set through setItemClickListener by way of two touch listeners: one
 * on the plain text and a faster one on the horizontal scroll view. Both listeners read the
 * callback from this adapter at tap time, so it can be set after rows are drawn.
 */
package com.dordevex.pushsms.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordevex.pushsms.R;
import com.dordevex.pushsms.util.DimenUtil;
import com.dordevex.pushsms.bean.MessageItem;
import com.dordevex.pushsms.chat.list.BaseListAdapter;
import com.dordevex.pushsms.keyboard.MongolUnicodeRenderer;
import com.dordevex.pushsms.view.RCMView;

import java.util.List;

public class ChatMessageAdapter extends BaseListAdapter<MessageItem> {
    /**
     * Shared by all instances and used only for its per-character isMongolian test.
     */
    static MongolUnicodeRenderer renderer=new MongolUnicodeRenderer();
    /**
     * Null until setItemClickListener is called; both tap listeners skip a null callback, so taps
     * do nothing until it is set.
     */
    ItemClickCallback itemClickListener;
	 public ChatMessageAdapter(Context context, List<MessageItem> items) {
	        super(context, items);
	 }

	 /**
	  * Scans left to right and stops at the first Mongolian char: with one at index 2 it returns
	  * true after three checks. An empty string returns false, and null content throws.
	  */
	 public static boolean containsMongol(String content) {

		    boolean result = false;
		    
		    for(int i=0;i<content.length();i++){
		    	char c=content.charAt(i);
		    	if(renderer.isMongolian(c)){
		   		    result = true;
				    break;
		    	}
		    }
		    return result;
	 }
	 @Override
	 public View createView(int position, View convertView, ViewGroup parent) {
	        MessageItem item = items.get(position);
	        String type=item.getType();
	        // A recycled row keeps the visibility, layout rules and background left by an earlier
	        // item, which is why each branch below sets both views' visibility again.
	        if (convertView == null) {
	            convertView = inflater.inflate(R.layout.item_chat_message, parent, false);

	        }


	        
	        RelativeLayout mglPanel = (RelativeLayout) convertView.findViewById(R.id.tv_mgl_message_panel);
	        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
	        TextView txt = (TextView) convertView.findViewById(R.id.tv_message);
	        RCMView mglText = (RCMView) convertView.findViewById(R.id.tv_mgl_message);
		    
	        tv_time.setText(item.getTime());
		    // Mongolian text is drawn by the vertical RCMView panel, other text by the plain TextView
		    if(containsMongol(item.getContent())){
		    	// The flag is rewritten on every bind, so it reflects the content as of the last
		    	// time this item was shown.
		    	item.setMongol(true);
		    	txt.setVisibility(View.GONE);
		    	mglPanel.setVisibility(View.VISIBLE);
		    	RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mglPanel.getLayoutParams();
		        if(type=="receive"){
		        	// Received bubbles sit 5 dp from the left edge with 40 dp kept free on the
		        	// right; the send branch mirrors this.
		        	lp.leftMargin=DimenUtil.dpToPx(context, 5);
		        	lp.rightMargin = DimenUtil.dpToPx(context, 40);
		        	lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        	// A rule value of 0 removes ALIGN_PARENT_RIGHT, which a recycled row may still
		        	// carry from a sent message, so the panel is not left with both alignments.
		        	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		        	mglPanel.setBackgroundResource(R.drawable.chat_left_qp);
		        }else if(type=="send"){
		        	lp.rightMargin=DimenUtil.dpToPx(context, 5);
		        	lp.leftMargin = DimenUtil.dpToPx(context, 40);
		        	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        	lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		        	mglPanel.setBackgroundResource(R.drawable.chat_right_qp);
		        }
		        
		        
		        // Width goes back to WRAP_CONTENT so the bubble fits its text whatever a previous
		        // bind set.
		        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		        mglPanel.setLayoutParams(lp);
		        mglText.setText(item.getContent());
		    
		    }else{
		    	item.setMongol(false);
		    	txt.setVisibility(View.VISIBLE);
		    	mglPanel.setVisibility(View.GONE);
		    	RelativeLayout.LayoutParams lp =(RelativeLayout.LayoutParams) txt.getLayoutParams();
		        if(type=="receive"){
		        	lp.leftMargin=DimenUtil.dpToPx(context, 5);
		        	lp.rightMargin = DimenUtil.dpToPx(context, 40);
		        	lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		        	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		        	txt.setBackgroundResource(R.drawable.chat_left_qp);
		        }else if(type=="send"){
		        	lp.rightMargin=DimenUtil.dpToPx(context, 5);
		        	lp.leftMargin = DimenUtil.dpToPx(context, 40);
		        	lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		        	lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		        	txt.setBackgroundResource(R.drawable.chat_right_qp);
		        }
		        
		        
		        lp.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		        txt.setLayoutParams(lp);
		    	txt.setText(item.getContent());
		    }
		    
		    HorizontalScrollView horscrollview=(HorizontalScrollView) convertView.findViewById(R.id.horscrollview);
		    
		    
		    // New listeners are made on every bind so each one captures this row's current view
		    // and position.
		    txt.setOnTouchListener(new SlowTapListener(this,convertView,position));
		    
		    horscrollview.setOnTouchListener(new FastTapListener(this,convertView,position));
	        return convertView;
	 }
	 
	 public void setItemClickListener(ItemClickCallback itemClickListener) {
	    	this.itemClickListener=itemClickListener;
	 }
}
