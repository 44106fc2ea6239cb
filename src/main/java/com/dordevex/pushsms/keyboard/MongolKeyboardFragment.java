package com.dordevex.pushsms.keyboard;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordevex.pushsms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mongolian keyboards' common part. Each key in the layout carries its char as a tag (a string
 * resource) and sends it to the host's KeyboardListener; the letter keys show the letter in the
 * form it takes when typed at the cursor. The return key sends a newline unless send is enabled.
 * The suggestion row offers words from the user dictionary; each finished word is counted there.
 */
public abstract class MongolKeyboardFragment extends Fragment implements View.OnClickListener {

	KeyboardListener keyTouchListener;
	LocationProvider locationProvider;
	final MongolUnicodeRenderer renderer = new MongolUnicodeRenderer();

	final List<TextView> letterKeys = new ArrayList<TextView>();
	TextView returnKey;
	LinearLayout suggestionRow;

	boolean sendEnabled = false;
	/**
	 * True only for the fragment made with the screen, not for one restored after recreation.
	 */
	boolean firstStart = false;

	abstract int getLayoutId();

	public void setSendEnabled(boolean sendEnabled) {
		this.sendEnabled = sendEnabled;
	}

	public void setFirstStart(boolean firstStart) {
		this.firstStart = firstStart;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		letterKeys.clear();
		findKeys(view);
		returnKey = (TextView) view.findViewById(R.id.mkey_return);
		returnKey.setOnClickListener(this);
		suggestionRow = (LinearLayout) view.findViewById(R.id.suggestions);
		return view;
	}

	private void findKeys(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				findKeys(((ViewGroup) view).getChildAt(i));
		} else if (view.getTag() instanceof String) {
			view.setOnClickListener(this);
			if (MongolUnicodeRenderer.isLetter(((String) view.getTag()).charAt(0)))
				letterKeys.add((TextView) view);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		keyTouchListener = (KeyboardListener) activity;
		locationProvider = (LocationProvider) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		returnKey.setText(sendEnabled ? R.string.m_key_send : R.string.m_key_return);
		updateLetterKeyLabels();
		if (firstStart)
			showSuggestions(null);
		firstStart = false;
	}

	/**
	 * A letter typed at the cursor joins the character before the cursor when that one is
	 * Mongolian, and the one after it when getCharLocation(-1) finds a Mongolian neighbour there.
	 * The zero width joiner asks the renderer for that form.
	 */
	void updateLetterKeyLabels() {
		MongolUnicodeRenderer.Location before = locationProvider.getCharLocation(-1);
		boolean joinsBefore = before != MongolUnicodeRenderer.Location.NOT_MONGOLIAN
				&& renderer.isMongolian(keyTouchListener.getCharBeforeCursor());
		boolean joinsAfter = before == MongolUnicodeRenderer.Location.INITIAL
				|| before == MongolUnicodeRenderer.Location.MEDIAL;
		for (TextView key : letterKeys)
			key.setText(renderer.unicodeToGlyphs((joinsBefore ? "\u200d" : "") + key.getTag()
					+ (joinsAfter ? "\u200d" : "")).replace("\u200d", ""));
	}

	@Override
	public void onClick(View view) {
		if (view == returnKey) {
			if (!keyTouchListener.isSendEnabled())
				keyTouchListener.onKeyTouch('\n');
		} else if (view.getParent() == suggestionRow) {
			keyTouchListener.replaceCurrentWord((String) view.getTag(R.id.suggestions));
			countCurrentWord();
		} else {
			char key = ((String) view.getTag()).charAt(0);
			// A space or punctuation after a Mongolian letter finishes the word.
			if ((key == ' ' || key == '\u1802' || key == '\u1803' || key == '?' || key == '!')
					&& keyTouchListener.getCurrentWord().length() > 0
					&& renderer.isMongolian(keyTouchListener.getCharBeforeCursor()))
				countCurrentWord();
			keyTouchListener.onKeyTouch(key);
		}
		updateLetterKeyLabels();
		updateSuggestions();
	}

	/**
	 * Adds one use of the word before the cursor after the word before it.
	 */
	void countCurrentWord() {
		String selection = UserDictionaryContract.WORD + " = ? AND " + UserDictionaryContract.PREVIOUS_WORD + " = ?";
		String[] args = { keyTouchListener.getCurrentWord(), keyTouchListener.getPrecedingWord() };
		ContentResolver resolver = getActivity().getContentResolver();
		Cursor cursor = resolver.query(UserDictionaryContract.CONTENT_URI, null, selection, args, null);
		ContentValues values = new ContentValues();
		if (cursor.moveToFirst()) {
			values.put(UserDictionaryContract.FREQUENCY, cursor.getInt(1) + 1);
			resolver.update(UserDictionaryContract.CONTENT_URI, values, selection, args);
		} else {
			values.put(UserDictionaryContract.WORD, args[0]);
			values.put(UserDictionaryContract.PREVIOUS_WORD, args[1]);
			values.put(UserDictionaryContract.FREQUENCY, 1);
			resolver.insert(UserDictionaryContract.CONTENT_URI, values);
		}
		cursor.close();
	}

	/**
	 * A word begun offers the words starting with it; a finished word (a separator before the
	 * cursor, where getCurrentWord gives the word before that separator) offers the words that
	 * followed it; no word offers nothing.
	 */
	void updateSuggestions() {
		String word = keyTouchListener.getCurrentWord();
		if (word.length() == 0)
			suggestionRow.removeAllViews();
		else if (renderer.isMongolian(keyTouchListener.getCharBeforeCursor()))
			showSuggestions(UserDictionaryContract.WORD + " LIKE ?", word + "%");
		else
			showSuggestions(UserDictionaryContract.PREVIOUS_WORD + " = ?", word);
	}

	/**
	 * Fills the row with up to five words matching the selection (all words when null), most used
	 * first. Each one keeps its Unicode word as its tag under the row's id, apart from the key tags.
	 */
	void showSuggestions(String selection, String... args) {
		suggestionRow.removeAllViews();
		Cursor cursor = getActivity().getContentResolver().query(UserDictionaryContract.CONTENT_URI, null,
				selection, args, null);
		while (suggestionRow.getChildCount() < 5 && cursor.moveToNext()) {
			TextView suggestion = new TextView(getActivity());
			suggestion.setTag(R.id.suggestions, cursor.getString(0));
			suggestion.setText(renderer.unicodeToGlyphs(cursor.getString(0)));
			suggestion.setPadding(16, 0, 16, 0);
			suggestion.setOnClickListener(this);
			suggestionRow.addView(suggestion);
		}
		cursor.close();
	}
}
