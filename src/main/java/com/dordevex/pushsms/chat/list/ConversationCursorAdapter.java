/*
 * Shows one row per SMS conversation from a cursor whose columns are, by index, thread id,
 * snippet, message count, phone number and timestamp. newView inflates a row and keeps its views
 * in a ConversationViewHolder tag. bindView reads the cursor and looks up a contact name for the
 * number. It then formats the time, picks a Mongolian or plain snippet view, and attaches click
 * and long-click listeners that carry the thread id, number and name.
 */
package com.dordevex.pushsms.chat.list;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.widget.CursorAdapter;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevex.pushsms.MainActivity;
import com.dordevex.pushsms.R;
import com.dordevex.pushsms.keyboard.MongolUnicodeRenderer;
import com.dordevex.pushsms.view.RCMView;

public class ConversationCursorAdapter extends CursorAdapter {
    private ConversationViewHolder holder;
    /**
     * Computed once in the constructor and not refreshed afterwards.
     */
    private long midnight;
    public MainActivity activity;
    private static final MongolUnicodeRenderer renderer=new MongolUnicodeRenderer();
    public ConversationCursorAdapter(MainActivity activity, Context context, Cursor cursor) {
        super(context, cursor);
        this.activity = activity;
        // Start of today, used to choose between a time and a date label
        Time time = new Time();
        time.setToNow();
        // Keeping today's date with the clock set to 00:00:00 gives local midnight in
        // milliseconds.
        time.hour = 0;
        time.minute = 0;
        time.second = 0;
        midnight = time.toMillis(false);
    }
    
    @Override
    public View newView(Context context, Cursor cur, ViewGroup parent) {
    	System.out.println("第1次");
        View view = View.inflate(context.getApplicationContext(), R.layout.item_sms, null);
        // The holder field is overwritten by each newView and bindView; each row carries its own
        // holder in the tag, which is what bindView reads back.
        holder = new ConversationViewHolder();
        holder.nameView = (TextView) view.findViewById(R.id.tv_recent_name);
        holder.messageView = (TextView) view.findViewById(R.id.tv_recent_msg);
        holder.timeView = (TextView) view.findViewById(R.id.tv_recent_time);
        holder.bodyView = (RCMView)view.findViewById(R.id.tv_mgl_body_msg);
        view.setTag(holder);
        return view;
                
    }
    
    private static final String[] projection = new String[] {
        ContactsContract.PhoneLookup._ID,
        ContactsContract.PhoneLookup.DISPLAY_NAME
    };
    
    @Override
    public void bindView(View convertView, final Context context, Cursor cur) {
    	holder = (ConversationViewHolder) convertView.getTag();
        TextView nameView = holder.nameView;
        TextView messageView = holder.messageView;
        TextView timeView = holder.timeView;
        RCMView bodyView=holder.bodyView;
        final String to = cur.getString(0);
        String snippet = cur.getString(1);
        int msgCount = cur.getInt(2);
        String phone = cur.getString(3);
        long timestamp = cur.getLong(4);
        
        final String name;
        // Uri.encode keeps characters such as '+' in the number from breaking the lookup path;
        // only the first match's DISPLAY_NAME, column 1 of the projection, is used.
        Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor c = context.getContentResolver().query(contactUri, projection, null, null, null);
        if (c.moveToFirst()) {
            name = c.getString(1);
        } else {
            name = null;
        }
        c.close();
        String time;
        // Only messages after midnight and less than 24 hours after it show a time; others show a
        // date. With midnight at 0, a timestamp of 3,600,000 shows the time, while 0 or 86,400,000
        // shows the date.
        if ((timestamp - midnight > 0) && (timestamp - midnight < 86400000)) {
            time = DateFormat.getTimeFormat(context.getApplicationContext()).format(timestamp);
        } else {
            time = DateFormat.getDateFormat(context.getApplicationContext()).format(timestamp);
        }
        // The count suffix appears only for more than one message, as in name(3); without a
        // contact, the phone number takes the name's place.
        if (name != null) {
            if (msgCount > 1) {
                nameView.setText(name + "(" + msgCount + ")");
            } else {
                nameView.setText(name);
            }
        } else {
            if (msgCount > 1) {
                nameView.setText(phone + "(" + msgCount + ")");
            } else {
                nameView.setText(phone);
            }
        }
        timeView.setText(time);
        
        if(containsMongol(snippet)){
	    	messageView.setVisibility(View.GONE);
      	   bodyView.setVisibility(View.VISIBLE);
      	   bodyView.setText(snippet);
	    }else{
	    	bodyView.setVisibility(View.GONE);
      	   messageView.setVisibility(View.VISIBLE);
      	   messageView.setText(snippet);
	    }
        
        // Empty strings replace null so the long-click dialog can compare nick with "" and fall
        // back to the number as its title.
        final String nick ;
        if (name == null) {
            nick = "";
        } else {
            nick=name;
        }
        if (phone == null) {
            phone = "";
        }
        
        convertView.setOnClickListener(new ConversationClickListener(this, phone, to, nick));
        convertView.setOnLongClickListener(new ConversationLongClickListener(this, phone, to,context, nick));
    }
    
    /**
     * Same first-match scan as ChatMessageAdapter.containsMongol; null content throws.
     */
    public boolean containsMongol(String content) {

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
}
