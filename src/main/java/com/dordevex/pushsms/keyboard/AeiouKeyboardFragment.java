package com.dordevex.pushsms.keyboard;

import com.dordevex.pushsms.R;

/**
 * The Mongolian letters in AEIOU order.
 */
public class AeiouKeyboardFragment extends MongolKeyboardFragment {

	@Override
	int getLayoutId() {
		return R.layout.mongol_keyboard_aeiou;
	}
}
