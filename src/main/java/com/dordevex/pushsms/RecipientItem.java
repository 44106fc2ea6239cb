/*
 * One recipient on the send screen. It holds the phone number, the display name and the ItemHolder
 * whose chip view shows the recipient. SendClickListener reads the phone number from each entry in
 * phoneChips when it sends.
 */
package com.dordevex.pushsms;

class RecipientItem {
    final SendMessageBoxList sendMessageBoxList;
    private String phoneNumber;
    private String displayName;
    private ItemHolder holder;

    public RecipientItem(SendMessageBoxList sendMessageBoxList, String phoneNumber, String displayName, ItemHolder holder) {
        this.sendMessageBoxList = sendMessageBoxList;
        setPhoneNumber(phoneNumber);
        setDisplayName(displayName);
        setHolder(holder);
    }

    public ItemHolder getHolder() {
        return holder;
    }

    public void setHolder(ItemHolder holder) {
        this.holder = holder;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
