/*
 * A soft keyboard fragment for an English layout that turns key presses into single characters and
 * hands each one to the host activity through KeyboardListener.onKeyTouch. onAttach takes the host
 * as the listener. onCreateView inflates the layout and registers this fragment as the click
 * handler for every key, and as the long-click handler for three of them. onActivityCreated then
 * caches the label views. Two flags, symbolMode and capsMode, decide which character a letter key
 * sends, and the label update methods rewrite the visible key text so it matches the flags.
 */
package com.dordevex.pushsms.keyboard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dordevex.pushsms.R;

/**
 * One instance handles every key and tells keys apart only by view id in onClick and onLongClick,
 * so a new key needs both a listener registration in onCreateView and a case in the matching
 * switch.
 */
public class EnglishKeyboardFragment extends Fragment 
	implements View.OnClickListener, View.OnLongClickListener {

	/**
	 * Set in onAttach and still null before that. Every character-producing branch in onClick and
	 * onLongClick calls it without a null check.
	 */
	KeyboardListener keyTouchListener;

	/**
	 * Top-row label views, filled in onActivityCreated(). They stay null until then, so the label update methods
	 * would throw if run earlier.
	 */
	TextView key11Label;
	TextView key12Label;
	TextView key13Label;
	TextView key14Label;
	TextView key15Label;
	TextView key16Label;
	TextView key17Label;
	TextView key18Label;
	TextView key19Label;
	TextView key110Label;
	
	/**
	 * Second-row labels cover keys 21 to 29, nine in all, so the row has no key 210.
	 */
	TextView key21Label;
	TextView key22Label;
	TextView key23Label;
	TextView key24Label;
	TextView key25Label;
	TextView key26Label;
	TextView key27Label;
	TextView key28Label;
	TextView key29Label;
	
	/**
	 * Third-row labels start at 32 because key 31 (caps) and key 39 (backspace) have no label
	 * field, so their text never changes.
	 */
	TextView key32Label;
	TextView key33Label;
	TextView key34Label;
	TextView key35Label;
	TextView key36Label;
	TextView key37Label;
	TextView key38Label;
	
	/**
	 * Only this mode key label is rewritten by the shown code, in updateSymbolKeyLabels.
	 */
	TextView modeKeyLabel;
	TextView key42Label;	
	TextView key44Label;
	
	/**
	 * Both flags start false and are independent. symbolMode is checked first in onClick, so
	 * capsMode has no effect while symbols are on. capsMode is kept across symbol mode, so leaving
	 * symbols brings back the case that was active before.
	 */
	Boolean symbolMode = false;
	Boolean capsMode = false;

	
	/**
	 * Writes all 26 letter labels (10 + 9 + 7), taking either the _caps or the plain string
	 * resource for each according to capsMode. It uses getActivity(), so it must only run while
	 * the fragment is attached.
	 */
	private void updateLetterKeyLabels() {
		if (capsMode) {
			key11Label.setText(getActivity().getString(R.string.e_key_11_caps));
			key12Label.setText(getActivity().getString(R.string.e_key_12_caps));
			key13Label.setText(getActivity().getString(R.string.e_key_13_caps));
			key14Label.setText(getActivity().getString(R.string.e_key_14_caps));
			key15Label.setText(getActivity().getString(R.string.e_key_15_caps));
			key16Label.setText(getActivity().getString(R.string.e_key_16_caps));
			key17Label.setText(getActivity().getString(R.string.e_key_17_caps));
			key18Label.setText(getActivity().getString(R.string.e_key_18_caps));
			key19Label.setText(getActivity().getString(R.string.e_key_19_caps));
			key110Label.setText(getActivity().getString(R.string.e_key_110_caps));

			key21Label.setText(getActivity().getString(R.string.e_key_21_caps));
			key22Label.setText(getActivity().getString(R.string.e_key_22_caps));
			key23Label.setText(getActivity().getString(R.string.e_key_23_caps));
			key24Label.setText(getActivity().getString(R.string.e_key_24_caps));
			key25Label.setText(getActivity().getString(R.string.e_key_25_caps));
			key26Label.setText(getActivity().getString(R.string.e_key_26_caps));
			key27Label.setText(getActivity().getString(R.string.e_key_27_caps));
			key28Label.setText(getActivity().getString(R.string.e_key_28_caps));
			key29Label.setText(getActivity().getString(R.string.e_key_29_caps));
			
			key32Label.setText(getActivity().getString(R.string.e_key_32_caps));
			key33Label.setText(getActivity().getString(R.string.e_key_33_caps));
			key34Label.setText(getActivity().getString(R.string.e_key_34_caps));
			key35Label.setText(getActivity().getString(R.string.e_key_35_caps));
			key36Label.setText(getActivity().getString(R.string.e_key_36_caps));
			key37Label.setText(getActivity().getString(R.string.e_key_37_caps));
			key38Label.setText(getActivity().getString(R.string.e_key_38_caps));

		} else {
			key11Label.setText(getActivity().getString(R.string.e_key_11));
			key12Label.setText(getActivity().getString(R.string.e_key_12));
			key13Label.setText(getActivity().getString(R.string.e_key_13));
			key14Label.setText(getActivity().getString(R.string.e_key_14));
			key15Label.setText(getActivity().getString(R.string.e_key_15));
			key16Label.setText(getActivity().getString(R.string.e_key_16));
			key17Label.setText(getActivity().getString(R.string.e_key_17));
			key18Label.setText(getActivity().getString(R.string.e_key_18));
			key19Label.setText(getActivity().getString(R.string.e_key_19));
			key110Label.setText(getActivity().getString(R.string.e_key_110));
			
			key21Label.setText(getActivity().getString(R.string.e_key_21));
			key22Label.setText(getActivity().getString(R.string.e_key_22));
			key23Label.setText(getActivity().getString(R.string.e_key_23));
			key24Label.setText(getActivity().getString(R.string.e_key_24));
			key25Label.setText(getActivity().getString(R.string.e_key_25));
			key26Label.setText(getActivity().getString(R.string.e_key_26));
			key27Label.setText(getActivity().getString(R.string.e_key_27));
			key28Label.setText(getActivity().getString(R.string.e_key_28));
			key29Label.setText(getActivity().getString(R.string.e_key_29));
			
			key32Label.setText(getActivity().getString(R.string.e_key_32));
			key33Label.setText(getActivity().getString(R.string.e_key_33));
			key34Label.setText(getActivity().getString(R.string.e_key_34));
			key35Label.setText(getActivity().getString(R.string.e_key_35));
			key36Label.setText(getActivity().getString(R.string.e_key_36));
			key37Label.setText(getActivity().getString(R.string.e_key_37));
			key38Label.setText(getActivity().getString(R.string.e_key_38));
		}
	}
	
	/**
	 * Reads symbolMode before onClick flips it, so the true branch means symbols are being
	 * switched off. For example, with symbolMode true a mode-key press restores the letter labels
	 * in the current case and shows e_key_41 on the mode key, and only then does symbolMode become
	 * false.
	 */
	private void updateSymbolKeyLabels() {
		if (symbolMode) {
			updateLetterKeyLabels();
			modeKeyLabel.setText(getActivity().getString(R.string.e_key_41));
		} else {
			key11Label.setText(getActivity().getString(R.string.e_key_11_punctuation));
			key12Label.setText(getActivity().getString(R.string.e_key_12_punctuation));
			key13Label.setText(getActivity().getString(R.string.e_key_13_punctuation));
			key14Label.setText(getActivity().getString(R.string.e_key_14_punctuation));
			key15Label.setText(getActivity().getString(R.string.e_key_15_punctuation));
			key16Label.setText(getActivity().getString(R.string.e_key_16_punctuation));
			key17Label.setText(getActivity().getString(R.string.e_key_17_punctuation));
			key18Label.setText(getActivity().getString(R.string.e_key_18_punctuation));
			key19Label.setText(getActivity().getString(R.string.e_key_19_punctuation));
			key110Label.setText(getActivity().getString(R.string.e_key_110_punctuation));
			
			key21Label.setText(getActivity().getString(R.string.e_key_21_punctuation));
			key22Label.setText(getActivity().getString(R.string.e_key_22_punctuation));
			key23Label.setText(getActivity().getString(R.string.e_key_23_punctuation));
			key24Label.setText(getActivity().getString(R.string.e_key_24_punctuation));
			key25Label.setText(getActivity().getString(R.string.e_key_25_punctuation));
			key26Label.setText(getActivity().getString(R.string.e_key_26_punctuation));
			key27Label.setText(getActivity().getString(R.string.e_key_27_punctuation));
			key28Label.setText(getActivity().getString(R.string.e_key_28_punctuation));
			key29Label.setText(getActivity().getString(R.string.e_key_29_punctuation));
			
			key32Label.setText(getActivity().getString(R.string.e_key_32_punctuation));
			key33Label.setText(getActivity().getString(R.string.e_key_33_punctuation));
			key34Label.setText(getActivity().getString(R.string.e_key_34_punctuation));
			key35Label.setText(getActivity().getString(R.string.e_key_35_punctuation));
			key36Label.setText(getActivity().getString(R.string.e_key_36_punctuation));
			key37Label.setText(getActivity().getString(R.string.e_key_37_punctuation));
			key38Label.setText(getActivity().getString(R.string.e_key_38_punctuation));
			
			// This is a literal rather than a string resource, so unlike the other labels it is
			// not taken from resources.
			modeKeyLabel.setText("abc");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment machinery adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.english_keyboard,
				container, false);
		
		// These 28 keys (rows one to three, including caps 31 and backspace 39) get only a click
		// listener, so a long press on them falls through to default handling.
		view.findViewById(R.id.ekey_11).setOnClickListener(this);
		view.findViewById(R.id.ekey_12).setOnClickListener(this);
		view.findViewById(R.id.ekey_13).setOnClickListener(this);
		view.findViewById(R.id.ekey_14).setOnClickListener(this);
		view.findViewById(R.id.ekey_15).setOnClickListener(this);
		view.findViewById(R.id.ekey_16).setOnClickListener(this);
		view.findViewById(R.id.ekey_17).setOnClickListener(this);
		view.findViewById(R.id.ekey_18).setOnClickListener(this);
		view.findViewById(R.id.ekey_19).setOnClickListener(this);
		view.findViewById(R.id.ekey_110).setOnClickListener(this);
		view.findViewById(R.id.ekey_21).setOnClickListener(this);
		view.findViewById(R.id.ekey_22).setOnClickListener(this);
		view.findViewById(R.id.ekey_23).setOnClickListener(this);
		view.findViewById(R.id.ekey_24).setOnClickListener(this);
		view.findViewById(R.id.ekey_25).setOnClickListener(this);
		view.findViewById(R.id.ekey_26).setOnClickListener(this);
		view.findViewById(R.id.ekey_27).setOnClickListener(this);
		view.findViewById(R.id.ekey_28).setOnClickListener(this);
		view.findViewById(R.id.ekey_29).setOnClickListener(this);
		view.findViewById(R.id.ekey_31).setOnClickListener(this);
		view.findViewById(R.id.ekey_32).setOnClickListener(this);
		view.findViewById(R.id.ekey_33).setOnClickListener(this);
		view.findViewById(R.id.ekey_34).setOnClickListener(this);
		view.findViewById(R.id.ekey_35).setOnClickListener(this);
		view.findViewById(R.id.ekey_36).setOnClickListener(this);
		view.findViewById(R.id.ekey_37).setOnClickListener(this);
		view.findViewById(R.id.ekey_38).setOnClickListener(this);
		view.findViewById(R.id.ekey_39).setOnClickListener(this);
		
		// As for the keys above, a missing id throws NullPointerException here. Only the mode,
		// comma and period keys also take long presses.
		View modeKey = view.findViewById(R.id.ekey_41);
		modeKey.setOnClickListener(this);
		modeKey.setOnLongClickListener(this);
		
		View key42 = view.findViewById(R.id.ekey_42);
		key42.setOnClickListener(this);
		key42.setOnLongClickListener(this);
		
		// The space and enter keys (43 and 45) take clicks only, like the letter keys.
		view.findViewById(R.id.ekey_43).setOnClickListener(this);
				
		View key44 = view.findViewById(R.id.ekey_44);
		key44.setOnClickListener(this);
		key44.setOnLongClickListener(this);
		
		view.findViewById(R.id.ekey_45).setOnClickListener(this);
		
		return view;
	}
	

	/**
	 * Uses the Activity overload of onAttach. Any host that does not implement KeyboardListener
	 * fails here at attach time instead of on the first key press. The cast failure is rethrown
	 * with the activity's toString prepended to the message.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			keyTouchListener = (KeyboardListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + 
					" must implement OnKeyTouchListener");
		}
	}
	

	/**
	 * Looks up the key label views through getView() after super.onActivityCreated runs. The labels must exist before
	 * any mode or shift key is pressed, since the update methods write to them without null
	 * checks.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// getView() returns the view built in onCreateView. Each id must belong to a TextView in
		// english_keyboard, or the cast throws.
		key11Label = (TextView)getView().findViewById(R.id.tvEkey11);
		key12Label = (TextView)getView().findViewById(R.id.tvEkey12);
		key13Label = (TextView)getView().findViewById(R.id.tvEkey13);
		key14Label = (TextView)getView().findViewById(R.id.tvEkey14);
		key15Label = (TextView)getView().findViewById(R.id.tvEkey15);
		key16Label = (TextView)getView().findViewById(R.id.tvEkey16);
		key17Label = (TextView)getView().findViewById(R.id.tvEkey17);
		key18Label = (TextView)getView().findViewById(R.id.tvEkey18);
		key19Label = (TextView)getView().findViewById(R.id.tvEkey19);
		key110Label = (TextView)getView().findViewById(R.id.tvEkey110);
		key21Label = (TextView)getView().findViewById(R.id.tvEkey21);
		key22Label = (TextView)getView().findViewById(R.id.tvEkey22);
		key23Label = (TextView)getView().findViewById(R.id.tvEkey23);
		key24Label = (TextView)getView().findViewById(R.id.tvEkey24);
		key25Label = (TextView)getView().findViewById(R.id.tvEkey25);
		key26Label = (TextView)getView().findViewById(R.id.tvEkey26);
		key27Label = (TextView)getView().findViewById(R.id.tvEkey27);
		key28Label = (TextView)getView().findViewById(R.id.tvEkey28);
		key29Label = (TextView)getView().findViewById(R.id.tvEkey29);
		key32Label = (TextView)getView().findViewById(R.id.tvEkey32);
		key33Label = (TextView)getView().findViewById(R.id.tvEkey33);
		key34Label = (TextView)getView().findViewById(R.id.tvEkey34);
		key35Label = (TextView)getView().findViewById(R.id.tvEkey35);
		key36Label = (TextView)getView().findViewById(R.id.tvEkey36);
		key37Label = (TextView)getView().findViewById(R.id.tvEkey37);
		key38Label = (TextView)getView().findViewById(R.id.tvEkey38);
		modeKeyLabel = (TextView)getView().findViewById(R.id.tvEkey41);
		key42Label = (TextView)getView().findViewById(R.id.tvEkey42);
		key44Label = (TextView)getView().findViewById(R.id.tvEkey44);
	}
	
	
	/**
	 * Each letter key uses the same three-way chain: the symbol character if symbolMode is set,
	 * else the upper-case letter if capsMode is set, else the lower-case one. For example, ekey_21
	 * sends '(' in symbol mode whatever capsMode is, 'A' when only capsMode is true, and 'a'
	 * otherwise.
	 */
	@Override
	public void onClick(View view) {
		
		switch (view.getId()) {
		case R.id.ekey_11:
			if (symbolMode) keyTouchListener.onKeyTouch('1');
			else if (capsMode) keyTouchListener.onKeyTouch('Q');
			else keyTouchListener.onKeyTouch('q');
			break;
		case R.id.ekey_12:
			if (symbolMode) keyTouchListener.onKeyTouch('2');
			else if (capsMode) keyTouchListener.onKeyTouch('W');
			else keyTouchListener.onKeyTouch('w');
			break;
		case R.id.ekey_13:
			if (symbolMode) keyTouchListener.onKeyTouch('3');
			else if (capsMode) keyTouchListener.onKeyTouch('E');
			else keyTouchListener.onKeyTouch('e');
			break;
		case R.id.ekey_14:
			if (symbolMode) keyTouchListener.onKeyTouch('4');
			else if (capsMode) keyTouchListener.onKeyTouch('R');
			else keyTouchListener.onKeyTouch('r');
			break;
		case R.id.ekey_15:
			if (symbolMode) keyTouchListener.onKeyTouch('5');
			else if (capsMode) keyTouchListener.onKeyTouch('T');
			else keyTouchListener.onKeyTouch('t');
			break;
		case R.id.ekey_16:
			if (symbolMode) keyTouchListener.onKeyTouch('6');
			else if (capsMode) keyTouchListener.onKeyTouch('Y');
			else keyTouchListener.onKeyTouch('y');
			break;
		case R.id.ekey_17:
			if (symbolMode) keyTouchListener.onKeyTouch('7');
			else if (capsMode) keyTouchListener.onKeyTouch('U');
			else keyTouchListener.onKeyTouch('u');
			break;
		case R.id.ekey_18:
			if (symbolMode) keyTouchListener.onKeyTouch('8');
			else if (capsMode) keyTouchListener.onKeyTouch('I');
			else keyTouchListener.onKeyTouch('i');
			break;
		case R.id.ekey_19:
			if (symbolMode) keyTouchListener.onKeyTouch('9');
			else if (capsMode) keyTouchListener.onKeyTouch('O');
			else keyTouchListener.onKeyTouch('o');
			break;
		case R.id.ekey_110:
			if (symbolMode) keyTouchListener.onKeyTouch('0');
			else if (capsMode) keyTouchListener.onKeyTouch('P');
			else keyTouchListener.onKeyTouch('p');
			break;
		case R.id.ekey_21:
			if (symbolMode) keyTouchListener.onKeyTouch('(');
			else if (capsMode) keyTouchListener.onKeyTouch('A');
			else keyTouchListener.onKeyTouch('a');
			break;
		case R.id.ekey_22:
			if (symbolMode) keyTouchListener.onKeyTouch(')');
			else if (capsMode) keyTouchListener.onKeyTouch('S');
			else keyTouchListener.onKeyTouch('s');
			break;
		case R.id.ekey_23:
			if (symbolMode) keyTouchListener.onKeyTouch('[');
			else if (capsMode) keyTouchListener.onKeyTouch('D');
			else keyTouchListener.onKeyTouch('d');
			break;
		case R.id.ekey_24:
			if (symbolMode) keyTouchListener.onKeyTouch(']');
			else if (capsMode) keyTouchListener.onKeyTouch('F');
			else keyTouchListener.onKeyTouch('f');
			break;
		case R.id.ekey_25:
			if (symbolMode) keyTouchListener.onKeyTouch('{');
			else if (capsMode) keyTouchListener.onKeyTouch('G');
			else keyTouchListener.onKeyTouch('g');
			break;
		case R.id.ekey_26:
			if (symbolMode) keyTouchListener.onKeyTouch('}');
			else if (capsMode) keyTouchListener.onKeyTouch('H');
			else keyTouchListener.onKeyTouch('h');
			break;
		case R.id.ekey_27:
			if (symbolMode) keyTouchListener.onKeyTouch('<');
			else if (capsMode) keyTouchListener.onKeyTouch('J');
			else keyTouchListener.onKeyTouch('j');
			break;
		case R.id.ekey_28:
			if (symbolMode) keyTouchListener.onKeyTouch('>');
			else if (capsMode) keyTouchListener.onKeyTouch('K');
			else keyTouchListener.onKeyTouch('k');
			break;
		case R.id.ekey_29:
			if (symbolMode) keyTouchListener.onKeyTouch('%');
			else if (capsMode) keyTouchListener.onKeyTouch('L');
			else keyTouchListener.onKeyTouch('l');
			break;
		// Caps presses are ignored in symbol mode. Toggling here would call updateLetterKeyLabels
		// and overwrite the punctuation labels shown at that time.
		case R.id.ekey_31:
			if (!symbolMode) {
				capsMode = capsMode ? false : true;
				updateLetterKeyLabels();
			}
			break;
		case R.id.ekey_32:
			if (symbolMode) keyTouchListener.onKeyTouch(':');
			else if (capsMode) keyTouchListener.onKeyTouch('Z');
			else keyTouchListener.onKeyTouch('z');
			break;
		case R.id.ekey_33:
			if (symbolMode) keyTouchListener.onKeyTouch(';');
			else if (capsMode) keyTouchListener.onKeyTouch('X');
			else keyTouchListener.onKeyTouch('x');
			break;
		case R.id.ekey_34:
			if (symbolMode) keyTouchListener.onKeyTouch('?');
			else if (capsMode) keyTouchListener.onKeyTouch('C');
			else keyTouchListener.onKeyTouch('c');
			break;
		case R.id.ekey_35:
			if (symbolMode) keyTouchListener.onKeyTouch('!');
			else if (capsMode) keyTouchListener.onKeyTouch('V');
			else keyTouchListener.onKeyTouch('v');
			break;
		case R.id.ekey_36:
			if (symbolMode) keyTouchListener.onKeyTouch('_');
			else if (capsMode) keyTouchListener.onKeyTouch('B');
			else keyTouchListener.onKeyTouch('b');
			break;
		case R.id.ekey_37:
			if (symbolMode) keyTouchListener.onKeyTouch('\'');
			else if (capsMode) keyTouchListener.onKeyTouch('N');
			else keyTouchListener.onKeyTouch('n');
			break;
		case R.id.ekey_38:
			if (symbolMode) keyTouchListener.onKeyTouch('"');
			else if (capsMode) keyTouchListener.onKeyTouch('M');
			else keyTouchListener.onKeyTouch('m');
			break;
		// Backspace goes through the same onKeyTouch call as ordinary characters, so what happens
		// to the text depends on how the listener handles this value.
		case R.id.ekey_39:
			// backspace
			keyTouchListener.onKeyTouch('\u232b');
			break;
		// updateSymbolKeyLabels must run before the flag flips, because it decides which labels to
		// show from the old value. Swapping these two lines would leave the labels one mode behind
		// the characters actually sent.
		case R.id.ekey_41:
			updateSymbolKeyLabels();
			symbolMode = symbolMode ? false : true;
			break;
		// Comma, space, period and enter send the same character in every mode, and their labels
		// are never rewritten.
		case R.id.ekey_42:
			keyTouchListener.onKeyTouch(',');
			break;
		case R.id.ekey_43:
			keyTouchListener.onKeyTouch(' ');
			break;
		case R.id.ekey_44:
			keyTouchListener.onKeyTouch('.');
			break;
		case R.id.ekey_45:
			keyTouchListener.onKeyTouch('\n');
			break;
		// Clicks from any view id without a case are ignored.
		default:
			break;
		}
	}
	

	/**
	 * Only keys 41, 42 and 44 have this listener. Returning true consumes the long press, so
	 * Android does not also deliver onClick. A long press on the comma key therefore sends '!'
	 * alone, not ',' followed by '!'.
	 */
	@Override
	public boolean onLongClick(View view) {
		boolean processed = false;
		
		switch (view.getId()) {
		case R.id.ekey_41:
			// This sends a fixed character without touching symbolMode, capsMode or any label, so
			// a long press never changes mode.
			keyTouchListener.onKeyTouch('\u03b2');
			processed = true;
			break;
		case R.id.ekey_42:
			keyTouchListener.onKeyTouch('!');
			processed = true;
			break;
		case R.id.ekey_44:
			keyTouchListener.onKeyTouch('?');
			processed = true;
			break;
		default:
			break;
		}
		
		// The result is false only for ids without a case, which leaves such a long press to the
		// default handling.
		return processed;
	}
}
