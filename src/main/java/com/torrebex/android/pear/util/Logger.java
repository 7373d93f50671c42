/*
 * Sends every message to the Android log first and then forwards the same priority, tag and
 * message to the system Logger, so both receive the same calls. The public methods only choose a
 * priority and go through one private method. Some names share a level: info, log and notice all
 * write at INFO, and warn and warning both write at WARN.
 */
package com.torrebex.android.pear.util;

import android.util.Log;

/**
 * App-wide logging: writes to the Android log and hands each message on to
 * {@link com.torrebex.android.system.Logger}, which passes debug and above to crash reporting
 * and warnings and errors to the remote log.
 */
public class Logger {

	public static void verbose(String tag, String msg) {
		log(Log.VERBOSE, tag, msg);
	}

	public static void debug(String tag, String msg) {
		log(Log.DEBUG, tag, msg);
	}

	public static void debug(String tag, String msg, Exception e) {
		// The stack trace is added after a newline, so it goes out inside the message text at
		// DEBUG level.
		log(Log.DEBUG, tag, msg + '\n' + Log.getStackTraceString(e));
	}

	public static void info(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public static void log(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public static void notice(String tag, String msg) {
		log(Log.INFO, tag, msg);
	}

	public static void warn(String tag, String msg) {
		log(Log.WARN, tag, msg);
	}

	public static void warning(String tag, String msg) {
		log(Log.WARN, tag, msg);
	}

	public static void error(String tag, String msg) {
		log(Log.ERROR, tag, msg);
	}

	// Short names, as android.util.Log spells them.
	public static void d(String tag, String msg) {
		debug(tag, msg);
	}

	public static void i(String tag, String msg) {
		info(tag, msg);
	}

	public static void e(String tag, String msg) {
		error(tag, msg);
	}

	public static void w(String tag, String msg) {
		warn(tag, msg);
	}

	public static void v(String tag, String msg) {
		verbose(tag, msg);
	}

	private static void log(int priority, String tag, String msg) {
		// String.valueOf writes a null message to the Android log as the text null; the forwarded
		// call gets msg unchanged.
		Log.println(priority, tag, String.valueOf(msg));
		com.torrebex.android.system.Logger.log(priority, tag, msg);
	}
}
