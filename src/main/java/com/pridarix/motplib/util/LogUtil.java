/*
 * Static logging helpers that prefix each message with the caller's class, method and source line
 * and send it to Android's Log at debug, info, error or verbose level. Each method first checks
 * the shared enabled switch and the logLevel threshold, so nothing is written while enabled is
 * false.
 */
package com.pridarix.motplib.util;

import android.util.Log;

public class LogUtil {

	private static boolean enabled 	= false;
	/**
	 * A method logs only when this threshold is at or below its own level. At VERBOSE, the lowest
	 * Android level, every method passes the level check.
	 */
	private static int logLevel		= Log.VERBOSE;

	public static void debug(String tag, String message) {
		if (enabled && logLevel <= Log.DEBUG) {
			// Index 1 of a fresh stack trace is the code that called this method, because index 0
			// is this method itself; a call routed through another helper would report that helper
			// instead.
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			Log.d(tag, "["+ste.getClassName()+" : "+ste.getMethodName()+" ("+ste.getLineNumber()+")] "+message);
		}
	}
	
	public static void debug(String message) {
		if (enabled && logLevel <= Log.DEBUG) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			// Without a tag argument, the caller's class name becomes the tag, so the prefix
			// carries only the method and line.
			Log.d(ste.getClassName(), "["+ste.getMethodName()+" ("+ste.getLineNumber()+")] "+message);
		}
	}

	public static void error(String message) {
		if (enabled && logLevel <= Log.ERROR) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			Log.e(ste.getClassName(), "["+ste.getMethodName()+" ("+ste.getLineNumber()+")] "+message);
		}
	}

	public static void log(String tag, String message) {
		if (enabled && logLevel <= Log.INFO) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			Log.i(tag, "["+ste.getClassName()+" : "+ste.getMethodName()+" ("+ste.getLineNumber()+")] "+message);
		}
	}

	public static void log(String message) {
		if (enabled && logLevel <= Log.INFO) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			Log.i(ste.getClassName(), "["+ste.getMethodName()+" ("+ste.getLineNumber()+")] "+message);
		}
	}

	public static void logMessage(String message) {
		if (enabled && logLevel <= Log.INFO) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			Log.i(ste.getClassName(), "["+ste.getMethodName()+" ("+ste.getLineNumber()+")] "+message);
		}
	}

	public static void trace(String message) {
		if (enabled && logLevel <= Log.VERBOSE) {
			StackTraceElement ste = new Throwable().getStackTrace()[1];
			Log.v(ste.getClassName(), "["+ste.getMethodName()+" ("+ste.getLineNumber()+")] "+message);
		}
	}
}
