/*
 * Buffers log lines in LoggingStore under the current shopping trip's session id and uploads them
 * from a background thread to that trip's service URL. Setting a session enables remote sending,
 * and a failed upload disables it. Clearing the session triggers one last sync, or deletes the
 * stored logs when sending is unavailable. The singleton's session and flags are shared between
 * callers and the upload thread.
 */
package com.sytevel.selfscan.helpers.logger;

import android.text.TextUtils;

import com.sytevel.selfscan.database.LoggingStore;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.models.item.ShoppingTrip;
import com.sytevel.selfscan.requests.RemoteLogSender;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public class RemoteLogger {
	private RemoteLogger() { }

	@Deprecated
	public synchronized static RemoteLogger sharedInstance() {
		if (instance == null) {
			instance = new RemoteLogger();
		}
		return instance;
	}
	public synchronized static RemoteLogger getInstance() {
		if (instance == null) {
			instance = new RemoteLogger();
		}
		return instance;
	}


	public ShoppingTrip getSession() {
		return session;
	}

	// syncOrClearLogging runs before the field changes, so its availability check and unsent count
	// use the outgoing session. Passing the current session again does nothing. Any new non-null
	// session re-enables remote logging, even after a failed upload.
	public void setSession(ShoppingTrip session) {
		if (session != this.session) {
			if (session != null) {
				remoteLoggingAvailable = true;
			} else {
				syncOrClearLogging();
				remoteLoggingAvailable = false;
			}
		}
		this.session = session;
	}

	public boolean getIsRemoteLoggingAvailable() {
		return session != null && remoteLoggingAvailable;
	}

	// The line is stored whether or not an upload follows. A store failure is ignored, but an
	// upload is still attempted if remote logging is available.
	public void log(String message) {
		try {
			LoggingStore.insertLogging(sessionId(), message);
		} catch (SelfscanException ignored) {
		} finally {
			if (getIsRemoteLoggingAvailable() && !sending) {
				sendPendingLogs();
			}
		}
	}


	private static RemoteLogger instance;
	private ShoppingTrip session;
	private boolean remoteLoggingAvailable = false;
	private boolean sending = false;

	private String sessionId() {
		return session != null ? session.getSessionId() : "";
	}

	private String serviceUrl() {
		return session != null ? session.getServiceUrl() : "";
	}

	private void syncOrClearLogging() {
		if (getIsRemoteLoggingAvailable()) {
			try {
				if (LoggingStore.countUnsentLogging(sessionId()) > 0) {
					sendPendingLogs();
				}
			} catch (SelfscanException ignored) {
			}
		} else {
			try {
				LoggingStore.deleteLogging();
			} catch (SelfscanException ignored) {
			}
		}
	}

	// The synchronized check on sending allows only one upload thread to start at a time. Unsent
	// rows (state 0) are marked 1 before sending; success deletes the state-1 rows, while failure
	// sets them back to 0 and disables remote logging.
	private synchronized void sendPendingLogs() {
		if (sending == true) {
			return;
		}

		sending = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					ArrayList<String> pending = LoggingStore.getLogging(sessionId(), 0);

					if (pending.size() > 0) {
						String content = TextUtils.join("\n", pending);
						LoggingStore.updateLogging(sessionId(), 0, 1);

						// send to our server
						RemoteLogSender sender = new RemoteLogSender(sessionId(), content);
						if (sender.go(serviceUrl())) {
							LoggingStore.deleteLogging(sessionId(), 1);
						} else {
							remoteLoggingAvailable = false;
							MDCLogger.log("Remote logging not available", MDCLoggerLevel.MDCLOGGERLEVELDEBUG);
							LoggingStore.updateLogging(sessionId(), 1, 0);
						}
					}
				} catch (SelfscanException ignored) {
					remoteLoggingAvailable = false;
				} finally {
					// Clearing the flag before syncOrClearLogging lets that call start another
					// upload for lines stored during this one. Once remote logging is unavailable,
					// that same call deletes the stored logs instead.
					sending = false;
					syncOrClearLogging();
				}
			}
		}).start();

	}
}
