/*
 * Finishes the async SMS query for MessageBoxList. Each cursor row is logged field by field,
 * turned into a MessageItem carrying its _id, and appended to owner.messages. While
 * owner.phoneNumber is empty, the first row that passes the type check supplies the number shown
 * in owner.head. The chat adapter is attached only if messages were found; otherwise a short toast
 * appears. The cursor is closed at the end.
 */
package com.dordevex.pushsms;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.widget.Toast;

import com.dordevex.pushsms.bean.MessageItem;
import com.dordevex.pushsms.chat.ChatMessageAdapter;

class SmsQueryHandler extends AsyncQueryHandler {
    final  MessageBoxList owner;

    public SmsQueryHandler(MessageBoxList owner,ContentResolver resolver) {
        super(resolver);
        this.owner = owner;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        // The cursor starts before the first row, so moveToNext visits every row once. The type
        // column is read twice, once for the log line and once for strType.
        while (cursor.moveToNext()) {
            String groupId = "groupId: " + cursor.getInt(cursor.getColumnIndex("group_id"));
            String contact = "contact: " + cursor.getString(cursor.getColumnIndex("contact"));
            String msgContent = "msgContent: " + cursor.getString(cursor.getColumnIndex("msg_content"));
            String date = "date: "
                    + owner.dateFormat.format(cursor.getLong(cursor.getColumnIndex("date")));
            String type = "type: "
                    + owner.getTypeName(cursor.getInt(cursor.getColumnIndex("type")))
                    + " , typeId: "
                    + (cursor.getInt(cursor.getColumnIndex("type")));
            String status = "status: " + cursor.getInt(cursor.getColumnIndex("status"));
            owner.logMessages(new String[] {groupId, contact, msgContent, date, type, status,
                    "---------------END---------------"});

            String strType = owner.getTypeName(cursor.getInt(cursor.getColumnIndex("type")));

            // Once phoneNumber is set it is no longer empty, so later rows cannot change the
            // header.
            if(owner.phoneNumber.equals("")&&strType!="send"){
                owner.phoneNumber = cursor.getString(cursor.getColumnIndex("contact"));
                owner.head.setText(owner.phoneNumber);
            }

            MessageItem entity = new MessageItem(cursor.getString(cursor.getColumnIndex("contact")),
                    owner.dateFormat.format(cursor.getLong(cursor.getColumnIndex("date"))),
                    cursor.getString(cursor.getColumnIndex("msg_content")),
                    strType);
            //给Id赋值
            entity.setId(cursor.getInt(cursor.getColumnIndex("_id")));
            owner.messages.add(entity);
        }

        // An empty result leaves any earlier adapter in place.
        if (owner.messages.size() > 0) {
            owner.chatAdapter = new ChatMessageAdapter(owner, owner.messages);
            owner.chatAdapter.setItemClickListener(owner);
            owner.messageList.setAdapter(owner.chatAdapter);
            owner.messageList.setDivider(null);
            // Selecting the position after the last item brings the newest messages into view.
            owner.messageList.setSelection(owner.messages.size());
        }
        else {
            Toast.makeText(owner, "没有短信进行操作", Toast.LENGTH_SHORT).show();

        }
        // Every row has already been copied into MessageItem objects, so the cursor can be
        // released here.
        cursor.close();
        super.onQueryComplete(token, cookie, cursor);
    }
}
