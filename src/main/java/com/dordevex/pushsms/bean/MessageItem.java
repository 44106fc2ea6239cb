package com.dordevex.pushsms.bean;

/**
 * One message of a conversation: who, when, what, and "receive" or "send".
 */
public class MessageItem {
	/** Items not read from the SMS store count down from -1, so no two share a translation. */
	private static int unsaved;

	private int id = --unsaved;
	private String contact;
	private String time;
	private String content;
	private String type;
	private boolean mongol;

	/** The bubble holds a translation (or has shown one). */
	public boolean translated;
	/** A translation request has been sent. */
	public boolean translating;

	public MessageItem(String contact, String time, String content, String type) {
		this.contact = contact;
		this.time = time;
		this.content = content;
		this.type = type;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public boolean isMongolian() {
		return mongol;
	}

	public void setMongol(boolean mongol) {
		this.mongol = mongol;
	}

	@Override
	public String toString() {
		return type + " " + contact + " " + time + ": " + content;
	}
}
