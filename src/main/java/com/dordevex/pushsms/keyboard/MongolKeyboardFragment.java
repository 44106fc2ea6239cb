package com.dordevex.pushsms.keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevex.pushsms.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The Mongolian keyboards' common part. Each key in the layout carries its char as a tag (a string
 * resource) and sends it to the host's KeyboardListener; the letter keys show the letter in the
 * form it takes when typed at the cursor. The return key sends a newline unless send is enabled.
 */
public abstract class MongolKeyboardFragment extends Fragment implements View.OnClickListener {

	KeyboardListener keyTouchListener;
	LocationProvider locationProvider;
	final MongolUnicodeRenderer renderer = new MongolUnicodeRenderer();

	final List<TextView> letterKeys = new ArrayList<TextView>();
	TextView returnKey;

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
		return view;
	}

	private void findKeys(View view) {
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				findKeys(((ViewGroup) view).getChildAt(i));
		} else if (view.getTag() instanceof String) {
			view.setOnClickListener(this);
			if (renderer.isMongolian(((String) view.getTag()).charAt(0)))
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
		} else
			keyTouchListener.onKeyTouch(((String) view.getTag()).charAt(0));
		updateLetterKeyLabels();
	}
}
