/*
 * Builds the about dialog: a padded text view holding the about text and a version line, inside a
 * cancelable alert dialog with the app icon and an OK button.
 */
package mobi.obvalia.fakealarm.view.helper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.util.Linkify;
import android.widget.TextView;

import mobi.obvalia.fakealarm.R;

public class DialogHelper {

	/**
	 * Creates a new dialog containing the about message and the version.
	 */
	public static Dialog createAboutDialog(Context context, String version) {
		String versionName = version;
		if (versionName == null) {
			versionName = context.getString(R.string.version_unknown);
		}

		// create the dialog
		TextView textView = new TextView(context);
		textView.setPadding(4, 4, 4, 4);
		textView.setText(context.getString(R.string.about_text) + "\n\n"
				+ context.getString(R.string.about_version, versionName));
		// Linkify.ALL turns web addresses, email addresses, phone numbers and map addresses in the
		// text into tappable links.
		Linkify.addLinks(textView, Linkify.ALL);

		return new AlertDialog.Builder(context)
				.setTitle(context.getString(R.string.about_title))
				.setCancelable(true).setIcon(R.mipmap.ic_launcher)
				.setView(textView)
				.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling rather than dismissing also fires any cancel listener set on
						// the dialog.
						dialog.cancel();
					}
				}).create();
	}
}
