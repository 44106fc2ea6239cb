package com.dordevex.pushsms.contactpicker;

/**
 * Told by LetterIndexView which letter of the index was touched.
 */
public interface SectionListener {
    void onSectionSelected(String section);
}
