/*
 * Same tap detection as FastTapListener but for the plain message TextView, with a longer window.
 */
package com.dordevex.pushsms.chat;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class SlowTapListener implements View.OnTouchListener{

	private final int position;
	private final View view;
	long lastDownTime;
	final ChatMessageAdapter adapter;
	SlowTapListener(ChatMessageAdapter adapter,View convertView,int position) {
		this.adapter=adapter;
		this.view=convertView;
        this.position = position;
        lastDownTime=0;
    }

	// A release within 400 ms of the press counts as a tap on the item
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result=true;
		Log.d("aaa", "getAction=="+event.getAction());
		if(event.getAction()==MotionEvent.ACTION_DOWN){
		    lastDownTime=System.currentTimeMillis();
		}
		if(event.getAction()==MotionEvent.ACTION_UP){
			// The comparison is strict: a press down at 1000 and up at 1400 is not a tap, while an
			// up at 1399 is.
			if(lastDownTime+400>System.currentTimeMillis()){
				Log.d("aaa", "getAction=="+event.getAction());
				if(adapter.itemClickListener!=null){
					adapter.itemClickListener.onItemClick(view, position);
				}
			}
		}else{
			result=false;
		}
		return result;
	}

}
