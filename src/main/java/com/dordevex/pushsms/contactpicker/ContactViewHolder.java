package com.dordevex.pushsms.contactpicker;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * The views of one contact row, kept as the row's tag.
 */
public class ContactViewHolder {
    public TextView sectionView;
    public TextView nameView;
    public TextView numberView;
    public CheckBox checkBox;
}
