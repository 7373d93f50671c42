package com.torrebex.android.pear.util;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionChecker {

	/**
	 * @return true when the app holds the runtime permission; false without a context
	 */
	public static boolean hasPermission(Context context, String permission) {
		// A null context gives false without asking the system.
		return context != null
				&& ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	public static boolean isGranted(Context context, String permission) {
		// Same answer as hasPermission.
		return hasPermission(context, permission);
	}
}
