package com.dordevex.pushsms.contactpicker;

/**
 * One phone row of the contacts store: name and number, the store's sort key, the index section
 * it falls in and the sort token searched and sorted on.
 */
public class ContactEntry {
    public String name;
    public String phoneNumber;
    public String sortKey;
    public String section;
    public SortToken sortToken;

    public ContactEntry(String name, String phoneNumber, String sortKey) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.sortKey = sortKey;
    }

    /**
     * The Latin spelling of the sort key ("ZHANG 张 SAN 三" gives ZHANGSAN) and its initials (ZS).
     */
    public static class SortToken {
        public String spelling = "";
        public String initials = "";
    }
}
