package com.torrebex.android.pear.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionUtil {

	/**
	 * @return true when the device has an active network, connected or on its way to be.
	 */
	public static boolean isConnected(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// Also true while the network is still coming up, unlike isOnline.
		return info != null && info.isConnectedOrConnecting();
	}

	/**
	 * @return true when the active network is connected and can carry data.
	 */
	public static boolean isOnline(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	/**
	 * Null when there is no context, no connectivity service or no active network, so both checks
	 * above then give false.
	 */
	private static NetworkInfo getActiveNetwork(Context context) {
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}
}
