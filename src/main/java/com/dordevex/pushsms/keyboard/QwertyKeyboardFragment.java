package com.dordevex.pushsms.keyboard;

import com.dordevex.pushsms.R;

/**
 * The Mongolian letters in QWERTY order.
 */
public class QwertyKeyboardFragment extends MongolKeyboardFragment {

	@Override
	int getLayoutId() {
		return R.layout.mongol_keyboard_qwerty;
	}
}
