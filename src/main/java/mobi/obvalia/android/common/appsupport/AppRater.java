/*
 * Decides on each call whether to show a rate-this-app dialog, using launch counts and dates kept
 * in a private SharedPreferences file, and reports the chosen button to registered listeners.
 * launchIfApplicable reads and updates the stored counters and calls showRateDialog once both
 * limits are met. Rating or refusing sets dontShowAgain, which makes every later call return at
 * once. isVisible keeps one instance from opening a second dialog while one is open.
 */
package mobi.obvalia.android.common.appsupport;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Set;

public class AppRater {
	private Context context;
	/**
	 * Set when the dialog opens. Cleared by any button through notifyListenersWithResult, or by
	 * cancelling the dialog.
	 */
	private boolean isVisible = false;

	private int iconResource;
	private String appUrl;
	private String titleText;
	private String contentText;
	private String okText;
	private String laterText;
	private String noText;

	public static enum DialogResult {
		Rate, Later, Never
	}

	public static interface Listener {
		void onResult(DialogResult result);
	}

	/**
	 * A HashSet, so adding the same listener twice registers it once, and notification order is
	 * unspecified.
	 */
	private Set<Listener> listeners = new HashSet<Listener>();

	public AppRater(Context context, int iconResource, String appUrl,
			String titleText, String contentText, String okText,
			String laterText, String noText) {
		this.context = context;
		this.iconResource = iconResource;
		this.appUrl = appUrl;
		this.titleText = titleText;
		this.contentText = contentText;
		this.okText = okText;
		this.laterText = laterText;
		this.noText = noText;
	}

	public void launchIfApplicable(int launchesUntilPrompt,
			int daysUntilPromptAfterLaunches) {
		if (isVisible)
			return;
		final SharedPreferences prefs = context.getSharedPreferences(
				"appraterPreferences", Context.MODE_PRIVATE);

		if (prefs.getBoolean("dontShowAgain", false))
			return;
		SharedPreferences.Editor editor = prefs.edit();
		// The count grows by one on every call that gets past the checks above, including calls
		// that show no dialog.
		long launchCount = prefs.getLong("launchCount", 0) + 1;
		editor.putLong("launchCount", launchCount);
		Long dateLaunched = prefs.getLong("dateLastLaunch", 0);
		// Zero means no date is stored yet, so the first counted call records the current time as
		// the start of the waiting period.
		if (dateLaunched.longValue() == 0) {
			dateLaunched = System.currentTimeMillis();
			editor.putLong("dateLastLaunch", dateLaunched);
		}
		// Both limits must hold. With launchesUntilPrompt 2 and days 1, the second counted call
		// shows the dialog only if at least 86,400,000 ms have passed since dateLastLaunch. The
		// 24L literal makes the product long, so large day counts do not overflow int.
		if (launchCount >= launchesUntilPrompt) {
			if (System.currentTimeMillis() >= dateLaunched.longValue() + daysUntilPromptAfterLaunches
					* 24L * 60 * 60 * 1000) {
				showRateDialog(editor);
			}
		}
		editor.commit();
	}

	private void showRateDialog(final SharedPreferences.Editor editor) {
		isVisible = true;
		// Restarting the waiting period means that after Later or a cancel, the next prompt waits
		// another full delay, since the launch count already meets its limit.
		editor.putLong("dateLastLaunch", System.currentTimeMillis());
		editor.commit();
		TextView textView = new TextView(context);
		textView.setText(contentText);
		textView.setPadding(10, 0, 10, 10);

		new AlertDialog.Builder(context)
				.setTitle(titleText)
				.setCancelable(true)
				.setIcon(iconResource)
				.setView(textView)
				.setPositiveButton(okText,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								context.startActivity(new Intent(
										Intent.ACTION_VIEW, Uri
												.parse(appUrl)));
								if (editor != null) {
									editor.putBoolean("dontShowAgain", true);
									editor.commit();
								}
								notifyListenersWithResult(DialogResult.Rate);
								dialog.dismiss();
							}
						})
				.setNeutralButton(laterText,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								notifyListenersWithResult(DialogResult.Later);
								dialog.dismiss();
							}
						})
				.setNegativeButton(noText,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (editor != null) {
									editor.putBoolean("dontShowAgain", true);
									editor.commit();
								}
								notifyListenersWithResult(DialogResult.Never);
								dialog.dismiss();
							}
						}).setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						isVisible = false;
					}
				}).show();
	}

	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	private void notifyListenersWithResult(DialogResult result) {
		isVisible = false;
		for (Listener listener : listeners) {
			listener.onResult(result);
		}
	}
}
