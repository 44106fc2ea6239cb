package com.dordevex.pushsms.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

/**
 * A titled dialog around one content view. The shown dialog is kept as the content view's tag,
 * so a choice made inside the view can close it.
 */
public class DialogBuilder {
	private final AlertDialog.Builder builder;
	private View contentView;

	public DialogBuilder(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public DialogBuilder setTitle(String title) {
		builder.setTitle(title);
		return this;
	}

	public DialogBuilder setContentView(View view) {
		contentView = view;
		builder.setView(view);
		return this;
	}

	public AlertDialog show() {
		AlertDialog dialog = builder.show();
		if (contentView != null) {
			contentView.setTag(dialog);
		}
		return dialog;
	}
}
