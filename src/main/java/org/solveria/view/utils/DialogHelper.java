/*
 * Shows an AlertDialog that has a title, a message and one OK button, which may be cancelable.
 */
package org.solveria.view.utils;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a titled message with an OK button.
 */
public class DialogHelper {

	public void showDialog(Context context, String title, String message, boolean cancelable) {
		// A null listener on the OK button means tapping it only dismisses the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(cancelable)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	public void showAlert(Context context, String title, String message, boolean cancelable) {
		// Has no behaviour of its own; it shows the same dialog.
		showDialog(context, title, message, cancelable);
	}
}
