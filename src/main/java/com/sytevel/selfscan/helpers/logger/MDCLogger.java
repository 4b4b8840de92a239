/*
 * Writes every message to Android's system log. When the level meets a shared static threshold, it
 * also sends the message to registered subscribers or, if there are none, to a static log method
 * found by reflection. The level helpers and the deprecated MDCLoggerLevel overloads all funnel
 * into log(int, String, String, Throwable). The subscriber set is shared by all callers and
 * guarded by locking on the set itself.
 */
package com.sytevel.selfscan.helpers.logger;

import android.support.annotation.Nullable;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.util.HashSet;

@SuppressWarnings({"unused", "WeakerAccess"})
public final class MDCLogger {

	// Implementations get the bare message, with the throwable passed separately rather than
	// appended. They are called while the subscriber set's lock is held, so a slow subscriber
	// delays logging on every other thread.
	public interface Logger {
		void log(String tag, String message, @Nullable Throwable throwable, int level);
	}

	public static void addSubscriber(Logger subscriber) {
		synchronized (subscribers) {
			subscribers.add(subscriber);
		}
	}

	public static void removeSubscriber(Logger subscriber) {
		synchronized (subscribers) {
			subscribers.remove(subscriber);
		}
	}

	// Accepts only Android's priority range VERBOSE (2) through ASSERT (7) and throws for anything
	// else. The threshold filters only subscriber and reflection output, never the system log.
	public static void setLogLevel(int level) {
		if (level < Log.VERBOSE || level > Log.ASSERT) {
			throw new RuntimeException("Unsupported log level: " + level);
		}
		logLevel = level;
	}

	public static int getLogLevel() {
		return logLevel;
	}

	@Deprecated
	public static void setLoggerLevel(MDCLoggerLevel level) {
		logLevel = level.getValue();
	}

	public static void v(String tag, String message) {
		log(Log.VERBOSE, tag, message);
	}

	public static void d(String tag, String message) {
		log(Log.DEBUG, tag, message);
	}

	public static void i(String tag, String message) {
		log(Log.INFO, tag, message);
	}

	public static void w(String tag, String message) {
		w(tag, message, null);
	}

	public static void w(String tag, String message, @Nullable Throwable throwable) {
		log(Log.WARN, tag, message, throwable);
	}

	public static void e(String tag, String message) {
		e(tag, message, null);
	}

	public static void e(String tag, String message, @Nullable Throwable throwable) {
		log(Log.ERROR, tag, message, throwable);
	}

	public static void wtf(String tag, String message, @Nullable Throwable throwable) {
		log(Log.ASSERT, tag, message, throwable);
	}

	public static void log(int level, String tag, String message) {
		log(level, tag, message, null);
	}

	// The system log always receives the full message, even below the threshold, with the stack
	// trace after a newline when a throwable is given. For example, with the threshold at WARN
	// (5), an INFO (4) call reaches only Log.println and then returns.
	public static void log(int level, String tag, String message, @Nullable Throwable throwable) {
		String fullMessage = message + (throwable == null ? "" : "\n" + getStackTraceString(throwable));
		Log.println(level, tag, fullMessage);

		if (level < logLevel) {
			return;
		}

		synchronized (subscribers) {
			for (Logger subscriber : subscribers) {
				subscriber.log(tag, message, throwable, level);
			}
			// Any registered subscriber suppresses the reflection fallback. The size check stays
			// inside the lock so it matches the set that was just iterated.
			if (subscribers.size() != 0) {
				return;
			}
		}

		// no subscribers: fall back to an optional custom logger found by reflection
		try {
			// Double-checked lookup on a volatile field, so a thread that sees it non-null sees
			// the fully prepared method. If the class or method is absent, the exception is
			// swallowed and the field stays null, so the lookup repeats on every later call.
			if (customLogMethod == null) {
				synchronized (MDCLogger.class) {
					if (customLogMethod == null) {
						customLogMethod = Class.forName("com.sytevel.MDCCustomLogger").getDeclaredMethod("log", String.class);
						customLogMethod.setAccessible(true);
					}
				}
			}
			if (customLogMethod != null) {
				// Invoked as a static method with a null receiver, and it receives the full
				// message including the stack trace.
				customLogMethod.invoke(null, fullMessage);
			}
		} catch (Exception ignored) {
			// nothing to do
		}
	}

	// Returns a fixed text for null instead of throwing; otherwise returns the trace as
	// printStackTrace prints it, decoded with the platform default charset.
	public static String getStackTraceString(@Nullable Throwable throwable) {
		if (throwable == null) {
			return "Throwable == null";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream printStream = new PrintStream(out);
		throwable.printStackTrace(printStream);

		return out.toString();
	}


	private static int logLevel = Log.VERBOSE;
	// Because it is a HashSet, a subscriber added twice keeps one entry and is called once per
	// message.
	private static final HashSet<Logger> subscribers = new HashSet<>();


	@Deprecated
	private static volatile Method customLogMethod = null;

	@Deprecated
	public static void log(String message, MDCLoggerLevel level) {
		log("Example Selfscan", message, level);
	}

	@Deprecated
	public static void log(String tag, String message, MDCLoggerLevel level) {
		log(level.getValue(), tag, message);
	}

	@Deprecated
	public static void log(String tag, String message) {
		log(tag, message, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
	}

	@Deprecated
	public static MDCLoggerLevel getLoggerLevel() {
		// VERBOSE, INFO and DEBUG all map to DEBUG, and ASSERT collapses to ERROR, so setting a
		// level and reading it back through this method does not always give the same level.
		switch (logLevel) {
			case Log.DEBUG:
				return MDCLoggerLevel.MDCLOGGERLEVELDEBUG;
			case Log.WARN:
				return MDCLoggerLevel.MDCLOGGERLEVELWARNING;
			case Log.ERROR:
				return MDCLoggerLevel.MDCLOGGERLEVELERROR;
			case Log.ASSERT:
				return MDCLoggerLevel.MDCLOGGERLEVELERROR;
			default:
				return MDCLoggerLevel.MDCLOGGERLEVELDEBUG;
		}
	}

	@Deprecated
	public static void log(String tag, Throwable throwable) {
		log(tag, getStackTraceString(throwable), MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
	}
}
