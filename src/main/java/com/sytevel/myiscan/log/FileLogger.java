package com.sytevel.myiscan.log;

import android.os.Environment;
import android.util.Log;

import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.io.File;

/**
 * Logger implementation that collects log output in a log file.
 *
 */
public class FileLogger implements MDCLogger.Logger {

	/**
	 * A single writer and thread, created when the class loads, serve every FileLogger instance.
	 */
	private static final LogFileWriter LOG_WRITER = new LogFileWriter(new File(Environment.getExternalStorageDirectory(),
			"acme/selfscanner/log"));
	private static final Thread LOG_THREAD = new Thread(LOG_WRITER);

	static {
		// Register an exception handler to do a final log flush.
		final Thread.UncaughtExceptionHandler exceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The previous default handler is kept and called afterwards, so installing this one does
		// not replace existing crash handling.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // Write the exception to the log.
                LOG_WRITER.log("UncaughtExceptionHandler", Log.getStackTraceString(throwable));

                // Give the writer 5 seconds to flush the log.
                LOG_WRITER.waitTillQueueIsEmpty(5000);

                // Hand over to the default handler.
                if (exceptionHandler != null) {
                    // Runs only after the flush attempt, so the crash trace reaches the file
                    // before control passes on.
                    exceptionHandler.uncaughtException(thread, throwable);
                }
            }
        });

		// Start the log thread.
		LOG_THREAD.start();
	}

	@Override
	public void log(String tag, String message, Throwable t, int level) {
		// The level is not used. Every message goes to the file, with the stack trace appended
		// directly after the message text.
		LOG_WRITER.log(tag, message + (t != null ? ("" + MDCLogger.getStackTraceString(t)) : ""));
	}
}
