package com.sytevel.myiscan.log;

import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Writes log lines asynchronously to a log file.
 */
public final class LogFileWriter implements Runnable {

	private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * 1024 * 1024 = 1048576 bytes. Size is checked after each line, so a file can go over this by
	 * up to one line.
	 */
	private static final long MAX_LOG_FILE_SIZE = 1024 * 1024;
	/**
	 * Indices 0 to 4, so at most selfscanner.log plus selfscanner-1.log to selfscanner-4.log.
	 */
	private static final int MAX_LOG_FILES = 5;
	private static final int MAX_ERROR_RECOVERY_RETRIES = 10;

	private static final Charset UTF_8 = Charset.forName("utf-8");

	/**
	 * Bounded to 256 lines. When it is full, log() drops the line instead of blocking the caller.
	 */
	private final ArrayBlockingQueue<String> logs = new ArrayBlockingQueue<String>(256);

	private final File directory;
	private final File logFile;
	private final String baseName = "selfscanner";

	private BufferedOutputStream writer;
	private long estimatedCurrentLogSize = 0;

	private final Object failureLock = new Object();
	/**
	 * Volatile so isLogging() on other threads sees the writer thread's change.
	 */
	private volatile boolean failure = false;

	/**
	 * Create a new instance logging to a log files location. By default, this
	 * location is the "acme/selfscanner/log" directory on external storage.
	 *
	 * @param logFileDirectory The target log file directory.
	 */
	public LogFileWriter(File logFileDirectory) {
		Log.d("LogFileWriter", "LogFileWriter created!");
		directory = logFileDirectory;
		logFile = new File(logFileDirectory, getLogFileName(0));
	}

	public LogFileWriter() {
		this(new File(Environment.getExternalStorageDirectory(), "acme/selfscanner/log"));
	}

	/**
	 * Queues a log line for file writing .
	 *
	 * @param tag		The tag of the log message.
	 * @param message	The log message.
	 *
	 * @return If the message was successfully queued.
	 */
	public boolean log(String tag, String message) {
		// Produces "[timestamp] tag: message" followed by CRLF.
		String timestamp;
		synchronized (DATE_FORMAT) {
			timestamp = DATE_FORMAT.format(new Date());
		}
		String line = String.format("[%s] %s: %s\r\n", timestamp, tag, message);
		// offer() never blocks. A full queue means the line is dropped and false is returned.
		if (!logs.offer(line)) {
			Log.e("FileLogWriter", "Too much logging output to process, skipping log line: " + line);
			return false;
		}

		return true;
	}

	/**
	 * Checks if the log writer is in an active logging state .
	 *
	 * @return {@code true} if logging is enabled, {@code false} if not, because of
	 * an error.
	 */
	public final boolean isLogging() {
		return !failure;
	}

	/**
	 * Resumes logging if the log file writer was stopped because of errors.
	 * After the retries are used up, logging stays stopped until this is called.
	 */
	public final void resumeLogging() {
		// Only has an effect while the writer thread is parked after using up its retries.
		synchronized (failureLock) {
			failureLock.notify();
		}
	}

	@Override
	public void run() {
		while (true) {
			// Reset only here, when the outer loop restarts after resumeLogging(). Successful
			// writes do not reset it.
			int retries = 0;
			while (true) {
				try {
					// Wait for data.
					String logLine = null;
					// The monitor must be held to notify. This wakes waitTillQueueIsEmpty() once
					// the previous line has been written and flushed.
					synchronized (logs) {
						// Wake up anyone waiting for the queue to drain.
						if (logs.isEmpty()) {
							logs.notify();
						}
					}

					while (logLine == null) {
						try {
							// After 5 idle seconds the file is closed so it is not held open, then
							// the thread blocks until a line arrives.
							logLine = logs.poll(5, TimeUnit.SECONDS);
							if (logLine == null) {
								silentClose();
								logLine = logs.take();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// Got at least one, so let's open writer.
					openWriter();

					// Write contents.
					byte[] bytes = logLine.getBytes(UTF_8);
					writer.write(bytes);
					// Flushed per line so that logFile.length() below includes it and the line
					// survives a crash.
					writer.flush();

					// Switch files if we reached the maximum size.
					estimatedCurrentLogSize = logFile.length();
					if (estimatedCurrentLogSize >= MAX_LOG_FILE_SIZE) {
						swapLogFile();
					}
				} catch (IOException ioe) {
					// Closed so the next attempt reopens the file from scratch. The failed line
					// was already taken from the queue and is not written again.
					silentClose();

					if (retries < MAX_ERROR_RECOVERY_RETRIES) {
						Log.w("FileLogWriter", "Something went wrong while writing to the log " +
								"file, retrying in 10 seconds. Retries left: " + (MAX_ERROR_RECOVERY_RETRIES - retries), ioe);
						retries++;
					} else {
						Log.e("FileLogWriter", "File logging stopped! Could not recovery from failed file logging attempt, retried "
								+ MAX_ERROR_RECOVERY_RETRIES + " times!", ioe);
						try {
							// Set before parking so isLogging() reports false while writing is
							// stopped.
							failure = true;
							synchronized (failureLock) {
								failureLock.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						failure = false;
						// Returns to the outer loop, which starts again with retries = 0.
						break;
					}

					try {
						Thread.sleep(1000 * 10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void silentClose() {
		if (writer == null) {
			return;
		}
		try {
			writer.close();
		} catch (IOException e) { /* Ignore. */ }

		writer = null;
	}

	private void openWriter() throws IOException {
		if (writer != null) {
			return;
		}

		logFile.getParentFile().mkdirs();
		logFile.createNewFile();

		estimatedCurrentLogSize = logFile.length();
		// Append mode, so a restart continues the existing current file.
		writer = new BufferedOutputStream(new FileOutputStream(logFile, true));
	}

	private void swapLogFile() throws IOException {
		silentClose();

		// Shifts selfscanner.log to -1, an existing -1 to -2, and so on. An existing -4 is
		// deleted.
		if (!moveLogFile(logFile, 1)) {
			throw new IOException("Failed to rotate log files.");
		}

		openWriter();
	}

	/**
	 * Recursive: whatever already sits at index is moved one step up first, so the rename target
	 * is free.
	 */
	private boolean moveLogFile(File oldFile, int index) {
		File newFile = new File(directory, getLogFileName(index));
		if (newFile.exists()) {
			if (index != MAX_LOG_FILES - 1) {
				if (!moveLogFile(newFile, index + 1)) {
					return false;
				}
			} else {
				// If the delete fails, renameTo below fails and rotation throws.
				newFile.delete(); // Ignore return
			}
		}

		return oldFile.renameTo(newFile);
	}

	private String getLogFileName(int i) {
		// 0 gives "selfscanner.log", 3 gives "selfscanner-3.log".
		return baseName + (i != 0 ? "-" + i : "") + ".log";
	}

	/**
	 * Blocks the caller for at most about timeoutMillis while the writer thread drains the queue.
	 */
	public void waitTillQueueIsEmpty(long timeoutMillis) {
		synchronized (logs) {
			long start = SystemClock.elapsedRealtime();
			while (!logs.isEmpty()) {
				try {
					logs.wait(Math.max(0, timeoutMillis - (SystemClock.elapsedRealtime() - start)));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Stops once the total elapsed time reaches the timeout, whatever the wake-up
				// reason.
				if (SystemClock.elapsedRealtime() - start >= timeoutMillis) {
					break;
				}
			}
		}
	}
}
