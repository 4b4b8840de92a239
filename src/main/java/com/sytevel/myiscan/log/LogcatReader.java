/*
 * Runs the logcat command as a child process and reads its output as text lines. The constructor
 * builds the command line from the arguments and starts the process. readLine then returns lines
 * until the stream ends. killQuietly stops the process and releases the reader, and it should be
 * called once reading is done.
 */
package com.sytevel.myiscan.log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the output of the <code>logcat</code> command line by line.
 */
public class LogcatReader {

	private final Process process;
	private final BufferedReader reader;

	/**
	 * @param follow	Whether to keep reading new output; otherwise the current log is dumped and the
	 *                  reader ends.
	 * @param buffer	The log buffer to read, for example "main".
	 * @param filter	An optional filter specification, for example "MyiScan:D *:S".
	 */
	public LogcatReader(boolean follow, String buffer, String filter) throws IOException {
		// Example: follow false, buffer "main", filter "MyiScan:D *:S" gives logcat -d -b main
		// MyiScan:D *:S.
		List<String> command = new ArrayList<>();
		command.add("logcat");
		if (!follow) {
			// -d makes logcat dump the current log and exit, so readLine eventually returns null.
			command.add("-d");
		}
		command.add("-b");
		command.add(buffer);
		if (filter != null) {
			// The filter is split at each single space, so every spec becomes its own argument.
			for (String spec : filter.split(" ")) {
				command.add(spec);
			}
		}
		// Error output is merged into standard output, so logcat's error messages come back
		// through readLine as ordinary lines.
		process = new ProcessBuilder(command).redirectErrorStream(true).start();
		reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
	}

	/**
	 * @return The next line of the log, or null at its end.
	 */
	public String readLine() throws IOException {
		// When following, this waits for new log output instead of returning null.
		return reader.readLine();
	}

	/**
	 * Stops logcat and closes the reader, ignoring errors.
	 */
	public void killQuietly() {
		// The process is destroyed before the reader is closed, which ends its output stream.
		process.destroy();
		try {
			reader.close();
		} catch (IOException e) { /* Ignore. */ }
	}
}
