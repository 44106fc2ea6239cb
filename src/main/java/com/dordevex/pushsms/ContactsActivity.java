package com.dordevex.pushsms;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.dordevex.pushsms.contactpicker.ContactAdapter;
import com.dordevex.pushsms.contactpicker.ContactEntry;
import com.dordevex.pushsms.contactpicker.LetterIndexView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Picks recipients from the phone's contacts: a list with checkboxes, a letter index, a search
 * field. Confirm hands the chosen numbers back under "phones" with result 3007.
 */
public class ContactsActivity extends Activity {
    ContactAdapter adapter;
    List<ContactEntry> contacts = new ArrayList<>();
    ArrayList<String> selectedPhones = new ArrayList<>();
    ListView listView;
    EditText searchEdit;
    Button clearButton;

    /**
     * Orders by section, letters before "#", then by the sort token's spelling.
     */
    Comparator<ContactEntry> comparator = new Comparator<ContactEntry>() {
        @Override
        public int compare(ContactEntry a, ContactEntry b) {
            if (!a.section.equals(b.section)) {
                if ("#".equals(a.section))
                    return 1;
                if ("#".equals(b.section))
                    return -1;
                return a.section.compareTo(b.section);
            }
            return a.sortToken.spelling.compareTo(b.sortToken.spelling);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        listView = (ListView) findViewById(R.id.contact_list);
        searchEdit = (EditText) findViewById(R.id.contact_search);
        clearButton = (Button) findViewById(R.id.contact_clear);
        adapter = new ContactAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContactItemClickListener(this));
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        clearButton.setOnClickListener(new ClearSearchClickListener(this));
        findViewById(R.id.contact_confirm).setOnClickListener(new ContactsConfirmListener(this));
        ((LetterIndexView) findViewById(R.id.contact_index))
                .setSectionListener(new LetterSelectListener(this));
        new Thread(new LoadContactsTask(this)).start();
    }

    /**
     * Contacts whose name or number contains the text, or whose sort key's spelling or initials
     * contain it (case ignored).
     */
    ArrayList<ContactEntry> search(String text) {
        String upper = text.toUpperCase();
        ArrayList<ContactEntry> found = new ArrayList<>();
        for (ContactEntry contact : contacts) {
            if ((contact.name != null && contact.name.toUpperCase().contains(upper))
                    || contact.phoneNumber.contains(text)
                    || contact.sortToken.spelling.contains(upper)
                    || contact.sortToken.initials.contains(upper))
                found.add(contact);
        }
        return found;
    }

    /**
     * The sort key's first letter, upper-cased; null when it does not start with a Latin letter.
     */
    String sectionFromSortKey(String sortKey) {
        if (sortKey == null || sortKey.length() == 0)
            return null;
        String section = sortKey.substring(0, 1).toUpperCase();
        return section.matches("[A-Z]") ? section : null;
    }

    /**
     * The name's first letter, upper-cased, or "#".
     */
    String sectionFromName(String name) {
        String section = sectionFromSortKey(name);
        return section == null ? "#" : section;
    }

    /**
     * The Latin words of the sort key ("ZHANG 张 SAN 三") joined (ZHANGSAN) and their initials (ZS).
     */
    ContactEntry.SortToken getSortToken(String sortKey) {
        ContactEntry.SortToken token = new ContactEntry.SortToken();
        if (sortKey == null)
            return token;
        for (String word : sortKey.toUpperCase().split("\\s+")) {
            String latin = word.replaceAll("[^A-Z]", "");
            if (latin.length() > 0) {
                token.spelling += latin;
                token.initials += latin.charAt(0);
            }
        }
        return token;
    }
}
