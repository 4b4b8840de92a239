package com.sytevel.myiscan.log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Writes output from the Android log cat to a file.
 */
public class LogcatWriter {

	/**
	 * Tries to capture all output that <code>logcat</code> would give and writes
	 * it to the specified log file.
	 *
	 * @param buildlog	The file to write to.
	 *
	 * @return Whether writing the log succeeded.
	 */
	public static boolean writeToFile(File buildlog) {
		LogcatReader reader = null;
		FileWriter writer = null;
		// Creates the directories if necessary.
		buildlog.getParentFile().mkdirs();

		try {
			reader = new LogcatReader(false, "main", null);
			// Not in append mode, so an existing file is overwritten.
			writer = new FileWriter(buildlog);
			String line;
			// Copies lines until the reader returns null, flushing after each one.
			while ((line = reader.readLine()) != null) {
				writer.write(line);
				writer.write("\r\n");
				writer.flush();
			}

			// Reached only if every line was read and written without an IOException.
			return true;
		} catch (IOException e) {
			// Error writing the log file, just continue.
			e.printStackTrace();
		} finally {
			if (reader != null) {
				// Runs on success and on failure, so the reader is always stopped.
				reader.killQuietly();
			}

			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) { /* Ignore. */ }
			}
		}

		return false;
	}
}
