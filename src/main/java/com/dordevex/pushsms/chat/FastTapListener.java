/*
 * Turns a short press on a chat row's horizontal scroll view into an item click on the adapter's
 * callback, measuring the press from ACTION_DOWN to ACTION_UP with the wall clock.
 */
package com.dordevex.pushsms.chat;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

class FastTapListener implements View.OnTouchListener{

	private final int position;
	private final View view;
	long lastDownTime;
	final ChatMessageAdapter adapter;
	FastTapListener(ChatMessageAdapter adapter,View convertView,int position) {
		this.adapter=adapter;
		this.view=convertView;
        this.position = position;
        lastDownTime=0;
    }

	// A release within 100 ms of the press counts as a tap, so scrolling is not taken as one
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean result=true;
		Log.d("aaa", "getAction=="+event.getAction());
		if(event.getAction()==MotionEvent.ACTION_DOWN){
		    lastDownTime=System.currentTimeMillis();
		}
		// lastDownTime starts at 0, so an UP without a DOWN seen by this listener fails the time
		// check.
		if(event.getAction()==MotionEvent.ACTION_UP){
			if(lastDownTime+100>System.currentTimeMillis()){
				Log.d("aaa", "getAction=="+event.getAction());
				if(adapter.itemClickListener!=null){
					adapter.itemClickListener.onItemClick(view, position);
				}
			}
		}else{
			// Only ACTION_UP is consumed; DOWN and MOVE return false and go on to the view itself,
			// so the scroll view can still scroll.
			result=false;
		}
		return result;
	}

}
