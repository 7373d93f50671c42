package com.torrebex.android.pear.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.torrebex.android.managers.LocalSettingsManager;

import member.android.trxshop.R;

/**
 * Asks the user to rate the app once a few workouts have been saved, and opens the app's store
 * page when they agree or ask for it from the settings.
 */
public class NotificationHelper {

	private static final String WORKOUT_COUNT_KEY = "rating_workout_count";
	private static final String PROMPTED_KEY = "rating_prompted";
	private static final int WORKOUTS_BEFORE_PROMPT = 3;

	private boolean updated = false;

	/**
	 * Counts a saved workout; the prompt is due from the third one, unless the user was asked
	 * before.
	 */
	public void refresh() {
		LocalSettingsManager settings = LocalSettingsManager.getInstance();
		// Every call counts, also after the user was asked.
		int count = settings.getInt(WORKOUT_COUNT_KEY, 0) + 1;
		settings.setInt(WORKOUT_COUNT_KEY, count);
		// Once the prompt has been shown, this stays false however many workouts follow.
		updated = count >= WORKOUTS_BEFORE_PROMPT && !settings.getBoolean(PROMPTED_KEY, false);
	}

	/**
	 * @return true when the rating prompt is due
	 */
	public boolean isUpdated() {
		return updated;
	}

	/**
	 * @param requested true when the user asked to rate: the store page opens at once; otherwise
	 *                  a due prompt is shown, and it is not shown again
	 */
	public void handle(final Context context, boolean requested) {
		if (requested) {
			openStorePage(context);
			return;
		}
		// Without an Activity the dialog cannot be shown, and the prompt stays due for a later
		// call.
		if (!updated || !(context instanceof Activity)) {
			return;
		}
		// Cleared and stored before the dialog shows, so it appears at most once, even if
		// dismissed.
		updated = false;
		LocalSettingsManager.getInstance().setBoolean(PROMPTED_KEY, true);
		new AlertDialog.Builder(context)
				.setTitle(R.string.settings_rating_title)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openStorePage(context);
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}

	private static void openStorePage(Context context) {
		String packageName = context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an Activity needs a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// no store app: the store's web page
			intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
			context.startActivity(intent);
		}
	}
}
