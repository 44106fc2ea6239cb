/*
 * Backs the contact picker's list. setContacts swaps in a full or filtered list and redraws it,
 * and toggleChecked flips one entry's choice. getPositionForSection tells the index bar where to
 * jump, and getView binds each visible row from the current list and the checked set. The checked
 * set lives apart from the list, so swapping lists only changes which rows are visible.
 */
package com.dordevex.pushsms.contactpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dordevex.pushsms.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Shows contact rows (name, number, checkbox); the first row of each section shows its letter.
 * Checked entries are kept by entry, so they stay checked while the list is filtered.
 */
public class ContactAdapter extends BaseAdapter {
    private final Context context;
    private List<ContactEntry> contacts = new ArrayList<>();
    /**
     * ContactEntry does not override equals or hashCode, so entries match by identity. An entry
     * stays checked only when the same object appears again in a later list.
     */
    private final Set<ContactEntry> checked = new HashSet<>();

    public ContactAdapter(Context context) {
        this.context = context;
    }

    public void setContacts(List<ContactEntry> contacts) {
        // The caller's list is kept by reference, not copied, and notifyDataSetChanged makes the
        // ListView ask for its rows again.
        this.contacts = contacts;
        notifyDataSetChanged();
    }

    public void toggleChecked(int position) {
        ContactEntry entry = contacts.get(position);
        // remove returns false when the entry was not checked, so one call either unchecks or
        // checks it. The checkbox itself changes only when getView binds the row again.
        if (!checked.remove(entry))
            checked.add(entry);
    }

    /**
     * Position of the first row of the section starting with the given letter, -1 when there is none.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < contacts.size(); i++) {
            // Only the first char of the section is compared, so 'B' finds the first row of
            // section "B". That row is the section's start only while the list stays ordered by
            // section.
            if (contacts.get(i).section.charAt(0) == section)
                return i;
        }
        return -1;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public ContactEntry getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the list is filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContactViewHolder holder;
        // A recycled row reuses the holder stored in its tag, so inflation and the findViewById
        // lookups happen once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_contact, parent, false);
            holder = new ContactViewHolder();
            holder.sectionView = (TextView) convertView.findViewById(R.id.contact_section);
            holder.nameView = (TextView) convertView.findViewById(R.id.contact_name);
            holder.numberView = (TextView) convertView.findViewById(R.id.contact_number);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_check);
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }
        ContactEntry entry = contacts.get(position);
        // A header shows where a section begins. For sections A, A, B at positions 0, 1 and 2,
        // rows 0 and 2 show their letter and row 1 hides it.
        boolean first = position == 0 || !contacts.get(position - 1).section.equals(entry.section);
        holder.sectionView.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.sectionView.setText(entry.section);
        holder.nameView.setText(entry.name);
        holder.numberView.setText(entry.phoneNumber);
        // This is set on every bind, because a recycled row still holds the previous entry's check
        // state.
        holder.checkBox.setChecked(checked.contains(entry));
        return convertView;
    }
}
