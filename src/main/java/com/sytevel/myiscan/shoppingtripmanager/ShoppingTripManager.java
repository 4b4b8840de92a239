/*
 * Drives a self-scan shopping trip through the shared MDCSelfscan engine: the constructor
 * configures the engine once, and the public methods then forward trip actions such as start,
 * resume, item lookup, add, remove, finish and drop to it. Most asynchronous calls show the
 * controller activity's progress dialog, close it in the engine listener, and report the outcome
 * through ShoppingTripResultCallback with a ShoppingTripResultType. The Session object holds the
 * trip identifier, customer, store, service URL and trip flags that these calls share.
 * TransientData carries per-call results such as error codes and the last item to the screens. A
 * single Timer, restarted after successful trip actions and stopped when a trip ends, raises
 * CLIENT_IDLE_TIMEOUT after the idle period kept in PersistentStorage. The "ForSelfscanner"
 * variants block the calling thread on a lock until their listener has run and then return a
 * boolean.
 */
package com.sytevel.myiscan.shoppingtripmanager;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.view.WindowManager;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.common.paymentreceiptscreen.PaymentReceiptsListItemModel;
import com.sytevel.myiscan.BuildConfig;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.myiscan.shoppingtripmanager.DigitalReceipts.DigitalReceipt;
import com.sytevel.myiscan.shoppingtripmanager.storage.Customer;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.shoppingtripmanager.storage.Session;
import com.sytevel.myiscan.shoppingtripmanager.storage.Store;
import com.sytevel.myiscan.util.CommandServer;
import com.sytevel.myiscan.util.Constants;
import com.sytevel.myiscan.util.Device;
import com.sytevel.myiscan.util.PriceFormatter;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.api.PromotionsApi;
import com.sytevel.selfscan.api.core.CallFinishListener;
import com.sytevel.selfscan.api.core.CallResult;
import com.sytevel.selfscan.barcodeformatparser.BarcodeFormatTypeHandler;
import com.sytevel.selfscan.barcodeformatparser.BarcodeParserWrapper;
import com.sytevel.selfscan.barcodeparser.MDCBarcode;
import com.sytevel.selfscan.delegate.MDCOnFinishListener;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.MDCHistoricTripInformation;
import com.sytevel.selfscan.models.MDCItemInformation;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.MDCSessionType;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.MDCShoppingTripInformation;
import com.sytevel.selfscan.models.MDCShoppingTripStatus;
import com.sytevel.selfscan.models.MDCTotalsInformation;
import com.sytevel.selfscan.models.promotion.Promotion;
import com.sytevel.selfscan.promotion.PromotionManager;
import com.sytevel.selfscan.util.StringConversion;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing BarcodeFormatTypeHandler and registering itself in the constructor lets the engine
 * ask this manager for custom barcode classes through getBarcodeClassForType.
 */
public class ShoppingTripManager implements BarcodeFormatTypeHandler {

	/**
	 * Receives every result type produced here, including the idle timeout, which is raised from
	 * the Timer's background thread.
	 */
	private ShoppingTripResultCallback callback;
	/**
	 * Created once in the constructor and never replaced; clearSession and hasActiveShoppingTrip
	 * only clear its contents.
	 */
	private Session session;
	/**
	 * Used for the progress dialog, the keep-screen-on flag, the background flag and action
	 * dispatch, so methods that show the dialog need it to be non-null.
	 */
	private ControllerActivity controllerActivity;
	private Application application;
	private boolean mShoppingTripFinished = false;
	/**
	 * Holds at most one scheduled idle timeout and is null when none is pending; startTimer and
	 * stopTimer cancel the old one before replacing or dropping it.
	 */
	private Timer timer;

	/**
	 * The order matters: createSharedInstance has to run before any getInstance call below, and
	 * this manager is registered as a barcode handler before the first trip starts.
	 */
	public ShoppingTripManager(Application application, ShoppingTripResultCallback callback, ControllerActivity c) {
		this.application = application;
		this.callback = callback;
		this.controllerActivity = c;
		// Initialize the shopping trip engine
		MDCSelfscan.createSharedInstance(application);
		MDCSelfscan.getInstance().setLoggerLevel(Constants.MDCLOGGER_LEVEL);
		MDCSelfscan.getInstance()
				.setStoragePassword("STORAGE_PASSWORD_PLACEHOLDER");
		MDCSelfscan.getInstance().setSecuredParameterTransfer(false);
		// Set the AIM stat collecting
		MDCSelfscan.getInstance().setAIMEnabled(ApplicationSettings.BARCODE_HANDLER.isAIMEnabled());
		MDCSelfscan.getInstance().addBarcodeFormatTypeHandler(this);
		try {
			// Set call time out to 10 seconds
			MDCSelfscan.getInstance().setSelfscanParameter("SERVERCALLTIMEOUT", BuildConfig.SERVER_TIMEOUT);
		} catch (MDCException e) {
			// If setting the parameter fails, the engine keeps its own timeout and construction
			// continues.
			e.printStackTrace();
		}

		session = new Session();

		PersistentStorage.getCustomer();
		PersistentStorage.getActiveStore();
	}

	/**
	 * Returns the exception's code, or SELFSCAN_DEFAULT_ERROR when the result carries no
	 * exception. That second case matters for addItem and getItemInfo, which take their failure
	 * branch when no item came back rather than when an exception is present.
	 */
	public MDCErrorCode getErrorCode(MDCReturnInformation returnInfo) {
		MDCErrorCode errorCode = MDCErrorCode.SELFSCAN_DEFAULT_ERROR;
		MDCException ex = returnInfo.getException();
		if (ex != null) {
			errorCode = ex.getErrorCode();
		}
		return errorCode;
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Fetches the promotions for the current customer and store and hands
	 * them to the PromotionManager.
	 */
	public void getPromotions() {
		// Each public trip call refreshes the session's activity time before it does anything
		// else.
		session.updateLastActivityTime();

		final Customer localCustomer = this.session.getCustomer();
		final Store localStore = this.session.getStore();
		this.session.getActiveServiceUrl();

		showGuiProgressDialog();

		// Needs a customer and a store in the session, because their card number and store number
		// are read here without a null check.
		PromotionsApi.getPromotions(MDCSelfscan.getInstance().getSessionInformation(), localCustomer.getCardNumber(),
				localStore.getNumber(), session.getLanguage(), new CallFinishListener<List<Promotion>>() {
					@Override
					public void onFinish(CallResult<List<Promotion>> result) {
						closeProgressDialog();
						if (result.isSuccessful()) {
							// A successful result replaces PromotionManager's promotions before
							// the success callback, so the callback can read them at once.
							PromotionManager.getInstance().setPromotions(result.getResult());
							callback.onShoppingTripCallReturn(ShoppingTripResultType.GET_PROMOTIONS_SUCCEEDED);
						} else {
							// A failure is logged with either its exception or the HTTP status
							// code, whichever is present, and both cases report
							// GET_PROMOTIONS_FAILED.
							if (result.getException() != null) {
								MDCLogger.w("ShoppingTripManager", "Could not get promotions", result.getException());
							} else {
								MDCLogger.w("ShoppingTripManager",
										"Could not get promotions, status code: " + result.getStatusCode());
							}
							callback.onShoppingTripCallReturn(ShoppingTripResultType.GET_PROMOTIONS_FAILED);
						}
					}
				});
	}

	/**
	 * Starts a trip for the session's customer at the session's store. It reports
	 * START_SHOPPING_TRIP_FAILED with "Session not ready" when the customer or store is invalid or
	 * no service URL is set.
	 */
	public void startShoppingTrip() {
		session.updateLastActivityTime();

		if (isReadyToStartShoppingTrip()) {
			final Customer localCustomer = this.session.getCustomer();
			final Store localStore = this.session.getStore();
			final URL localDestinationURL = this.session.getActiveServiceUrl();
			showGuiProgressDialog();

			final MDCOnFinishListener listener = new MDCOnFinishListener() {
				@Override
				public void onFinish(MDCReturnInformation returnInfo) {
					closeProgressDialog();
					if (returnInfo.getException() == null) {
						// The timer is started here with the stored period, and
						// processStartShoppingTripParameters may restart it with a period it has
						// just read from the server.
						startTimer();
						MDCShoppingTripInformation tripInfo = returnInfo.getShoppingTripInfo();
						session.setTripIdentifier(tripInfo.getTripIdentifier());
						session.setStoreLocation(tripInfo.getStoreLocation());

						processStartShoppingTripParameters();

						// Keep-session set to true makes a later clearSession drop the trip on the
						// server through dropSession, instead of only clearing local state.
						MDCSelfscan.getInstance().setKeepSession(true);
						// Keeps the screen on while a trip is active; canFinishShoppingTrip and
						// hasActiveShoppingTrip clear the flag again.
						setState(controllerActivity, true);
						callback.onShoppingTripCallReturn(ShoppingTripResultType.START_SHOPPING_TRIP_SUCCEEDED);
					} else {
						MDCException ex = returnInfo.getException();
						// The error code goes into TransientData before the callback, so the
						// screen handling the failure can read it.
						TransientData.put("error-code", ex.getErrorCode());
						callback.onShoppingTripCallReturn(ShoppingTripResultType.START_SHOPPING_TRIP_FAILED,
								ex.getErrorCode() + ": " + ex.getLocalizedMessage());
					}
				}
			};

			// An anonymous customer starts the trip without a card number; every other customer
			// passes one.
			if (localCustomer.isAnonymous()) {
				MDCSelfscan.getInstance().startAnonymousShoppingTrip(localStore.getNumber(),
						localDestinationURL.toString(), session.getLanguage(), listener);

			} else {
				MDCSelfscan.getInstance().startShoppingTrip(localCustomer.getCardNumber(), localStore.getNumber(),
						localDestinationURL.toString(), session.getLanguage(), listener);
			}
		} else {
			callback.onShoppingTripCallReturn(ShoppingTripResultType.START_SHOPPING_TRIP_FAILED, "Session not ready");
		}
	}

	/**
	 * Shared result flag for the three blocking start and resume calls. The listener writes it
	 * under HasShoppingTripStartedLock and the waiting thread reads it under the same lock after
	 * done[0] has been set.
	 */
	private static Boolean HasShoppingTripStarted = false;
	private final Object HasShoppingTripStartedLock = new Object();

	/**
	 * Resumes the session's trip in online-only mode and blocks the caller until the listener has
	 * run. It returns true only when the resume succeeded, and false on failure or if the waiting
	 * thread is interrupted.
	 */
	public boolean canResumeShoppingTripForSelfscanner() {
		final String tripIdentifier = session.getTripIdentifier();
		final String customerCardNumber = session.getCustomer().getCardNumber();
		final String storeNumber = session.getStore().getNumber();
		final String destinationURL = session.getActiveServiceUrl().toString();
		final String languageCode = session.getLanguage();

		// A one-element array lets the anonymous listener set a flag that the enclosing method can
		// read. The while loop skips waiting entirely when the listener has already finished, and
		// it waits again after a spurious wake-up.
		final boolean[] done = new boolean[1];
		MDCSelfscan.getInstance().resumeShoppingTrip(tripIdentifier, destinationURL, languageCode,
				MDCSessionType.OnlineOnly, new MDCOnFinishListener() {

					@Override
					public void onFinish(MDCReturnInformation returnInfo) {
						synchronized (HasShoppingTripStartedLock) {
							done[0] = true;
							// The flag is reset on every completion, so a failure returns false
							// even if an earlier call left it true.
							HasShoppingTripStarted = false;
							MDCException ex = returnInfo.getException();
							if (ex != null) {
								MDCLogger.w("SelfScanner",
										"Error resuming shoppingtrip: " + ex.getMessage() + " (" + ex.getErrorCode() + ")");
							} else {
								MDCShoppingTripInformation tripInfo = returnInfo.getShoppingTripInfo();
								String tripIdentifier = tripInfo.getTripIdentifier();
								String storeLocation = tripInfo.getStoreLocation();

								returnInfo = null;
								try {
									// After a successful resume, the items are fetched from the
									// server synchronously on the listener's thread. A failure
									// here is only logged, and the trip still counts as started.
									returnInfo = MDCSelfscan.getInstance().getShoppingItemsFromServer();
								} catch (MDCException e1) {
									MDCLogger.w("SelfScanner",
											"Error resuming shoppingtrip: " + e1.getMessage() + " (" + e1.getErrorCode() + ")");
								}
								MDCLogger.d("SelfScanner", "" + returnInfo);

								try {
									MDCSelfscan.getInstance()
											.getShoppingTripStringParameter("ASKFORSUPPORTUNSCANNEDITEMS")
											.toLowerCase().equals("true");
								} catch (MDCException e) {
									e.printStackTrace();
								}
								// Sets up the engine for this terminal: keep the session, use the
								// terminal id from TransientData (empty when none is configured),
								// the device's IP address and the command server's port.
								MDCSelfscan.getInstance().setKeepSession(true);
								MDCSelfscan.getInstance().setTerminalId(TransientData.get("configuration-terminal-id", ""));
								MDCSelfscan.getInstance().setIpAddress(Device.getIpAddress());
							    MDCSelfscan.getInstance().setCommandServerPort(CommandServer.SOCKET_SERVER_PORT);

								MDCLogger.i("SelfScanner", "Shopping trip started: tripIdentifier: '" + tripIdentifier
										+ "' storeLocation: '" + storeLocation + "'");
								session.setTripIdentifier(tripIdentifier);
								session.setStoreLocation(storeLocation);
								HasShoppingTripStarted = true;
							}
							// notify wakes the thread waiting below, which re-checks done[0] while
							// holding the lock.
							HasShoppingTripStartedLock.notify();
						}
					}
				});

		// wait releases the lock, which lets the listener enter its synchronized block and finish.
		synchronized (HasShoppingTripStartedLock) {
			try {
				while (!done[0]) {
					HasShoppingTripStartedLock.wait();
				}
			} catch (InterruptedException e) {
				return false;
			}
			return HasShoppingTripStarted;
		}
	}

	/**
	 * Blocking start of a trip that takes over a ticket through the given transfer code. Its
	 * result rules are the same as canResumeShoppingTripForSelfscanner, and on success it also
	 * stores the server's trip parameters.
	 */
	public boolean canStartShoppingTripForSelfscanner(String transferCode) {
		final String customerCardNumber = session.getCustomer().getCardNumber();
		final String storeNumber = session.getStore().getNumber();
		final String destinationURL = session.getActiveServiceUrl().toString();
		final String languageCode = session.getLanguage();

		final boolean[] done = new boolean[1];
	    MDCSelfscan.getInstance().startShoppingTripUsingTransferredTicketId(customerCardNumber, storeNumber, destinationURL, languageCode, "Selfscanner", transferCode, new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation returnInfo) {
				synchronized(HasShoppingTripStartedLock) {
					done[0] = true;
					HasShoppingTripStarted = false;
					MDCException ex = returnInfo.getException();
					if (ex != null) {
						MDCLogger.w("SelfScanner", "Error starting shoppingtrip: " + ex.getMessage() + " (" + ex.getErrorCode() + ")");
					} else {
						MDCShoppingTripInformation tripInfo = returnInfo.getShoppingTripInfo();
						String tripIdentifier = tripInfo.getTripIdentifier();
						String storeLocation = tripInfo.getStoreLocation();

						// Copies the server's beacon, payment, idle-timeout and scan-engine
						// parameters into PersistentStorage before the terminal settings are
						// applied.
						processStartShoppingTripParameters();

						try {
							MDCSelfscan.getInstance().getShoppingTripStringParameter("ASKFORSUPPORTUNSCANNEDITEMS").toLowerCase().equals("true");
						} catch (MDCException e) {
						}
						MDCSelfscan.getInstance().setKeepSession(true);
						MDCSelfscan.getInstance().setTerminalId(TransientData.get("configuration-terminal-id", ""));
						MDCSelfscan.getInstance().setIpAddress(Device.getIpAddress());
						MDCSelfscan.getInstance().setCommandServerPort(CommandServer.SOCKET_SERVER_PORT);

						MDCLogger.i("SelfScanner", "Shopping trip started: tripIdentifier: '" + tripIdentifier + "' storeLocation: '" + storeLocation + "'");
						session.setTripIdentifier(tripIdentifier);
						session.setStoreLocation(storeLocation);
						HasShoppingTripStarted = true;
					}
					HasShoppingTripStartedLock.notify();
				}
			}
	    });

		synchronized(HasShoppingTripStartedLock) {
		    try {
				while (!done[0]) {
					HasShoppingTripStartedLock.wait();
				}
			} catch (InterruptedException e) {
				return false;
			}
			return HasShoppingTripStarted;
		}
	}

	/**
	 * Blocking start of a fresh trip for the session's customer and store. It waits on the same
	 * lock and flag as the other two Selfscanner calls, so concurrent calls on one instance share
	 * that one result flag.
	 */
	public boolean canStartShoppingTripForSelfscanner() {
		final String customerCardNumber = session.getCustomer().getCardNumber();
		final String storeNumber = session.getStore().getNumber();
		final String destinationURL = session.getActiveServiceUrl().toString();
		final String languageCode = session.getLanguage();

		final boolean[] done = new boolean[1];
	    MDCSelfscan.getInstance().startShoppingTrip(customerCardNumber, storeNumber, destinationURL, languageCode, "Selfscanner", new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation returnInfo) {
				synchronized(HasShoppingTripStartedLock) {
					done[0] = true;
					HasShoppingTripStarted = false;
					MDCException ex = returnInfo.getException();
					if (ex != null) {
						MDCLogger.w("SelfScanner", "Error starting shoppingtrip: " + ex.getMessage() + " (" + ex.getErrorCode() + ")");
					} else {
						MDCShoppingTripInformation tripInfo = returnInfo.getShoppingTripInfo();
						String tripIdentifier = tripInfo.getTripIdentifier();
						String storeLocation = tripInfo.getStoreLocation();

						processStartShoppingTripParameters();

						try {
							MDCSelfscan.getInstance().getShoppingTripStringParameter("ASKFORSUPPORTUNSCANNEDITEMS").toLowerCase().equals("true");
						} catch (MDCException e) {
							e.printStackTrace();
						}
						MDCSelfscan.getInstance().setKeepSession(true);
						MDCSelfscan.getInstance().setTerminalId(TransientData.get("configuration-terminal-id", ""));
						MDCSelfscan.getInstance().setIpAddress(Device.getIpAddress());
						MDCSelfscan.getInstance().setCommandServerPort(CommandServer.SOCKET_SERVER_PORT);

						MDCLogger.i("SelfScanner", "Shopping trip started: tripIdentifier: '" + tripIdentifier + "' storeLocation: '" + storeLocation + "'");
						session.setTripIdentifier(tripIdentifier);
						session.setStoreLocation(storeLocation);
						HasShoppingTripStarted = true;
					}
					HasShoppingTripStartedLock.notify();
				}
			}
	    });

		synchronized(HasShoppingTripStartedLock) {
		    try {
				while (!done[0]) {
					HasShoppingTripStartedLock.wait();
				}
			} catch (InterruptedException e) {
				return false;
			}
			return HasShoppingTripStarted;
		}
	}

	/**
	 * Checks whether the service at the active service url can be reached.
	 */
	public void canConnectToService(String value) {
		session.updateLastActivityTime();

		if (isReadyToStartShoppingTrip()) {
			this.session.getCustomer();
			this.session.getStore();
			final URL localDestinationURL = this.session.getActiveServiceUrl();
			showGuiProgressDialog();

			MDCSelfscan.getInstance().canConnectToService(localDestinationURL.toString(),
					new MDCOnFinishListener() {
						@Override
						public void onFinish(MDCReturnInformation returnInfo) {
							closeProgressDialog();
							if (returnInfo.getException() != null) {

								// An outdated app version is reported as its own result type, with
								// no error code stored and no message.
								if (returnInfo.getException().getErrorCode() == MDCErrorCode.SELFSCAN_APP_VERSION_OUT_OF_DATE_ERROR) {
									callback.onShoppingTripCallReturn(
											ShoppingTripResultType.CHECK_SERVICE_OUTDATED_APP_VERSION);
								} else {
									MDCException ex = returnInfo.getException();
									TransientData.put("error-code", ex.getErrorCode());
									callback.onShoppingTripCallReturn(ShoppingTripResultType.CHECK_SERVICE_FAILED,
											ex.getErrorCode() + ": " + ex.getLocalizedMessage());
								}
							} else {
								callback.onShoppingTripCallReturn(ShoppingTripResultType.CHECK_SERVICE_OK);
							}
						}
					});
		} else {
			// This failure carries no message and stores no error code.
			callback.onShoppingTripCallReturn(ShoppingTripResultType.CHECK_SERVICE_FAILED);
		}

	}

	/**
	 * Result flag for canConnectToServiceForSelfscanner. It is written by the listener and read by
	 * the waiter, both under HasConnectedToServiceLock.
	 */
	private static Boolean HasConnectedToService = false;
	private final Object HasConnectedToServiceLock = new Object();


	/**
	 * Blocks the caller until the connectivity check has finished. It returns true only when the
	 * engine reported no exception, and false on an error or an interrupt.
	 */
	public boolean canConnectToServiceForSelfscanner() {
		final String destinationURL = session.getActiveServiceUrl().toString();
		final boolean[] done = new boolean[1];
		MDCSelfscan.getInstance().canConnectToService(destinationURL, new MDCOnFinishListener() {

			@Override
			public void onFinish(MDCReturnInformation returnInfo) {
				synchronized(HasConnectedToServiceLock) {
					done[0] = true;
					MDCException ex = returnInfo.getException();
					if (ex != null) {
						MDCLogger.w("SelfScanner", "Error connecting to service: " + ex.getMessage() + " (" + ex.getErrorCode() + ")");
						HasConnectedToService = false;
					} else {
						HasConnectedToService = true;
					}
					HasConnectedToServiceLock.notify();
				}
			}
		});

		synchronized(HasConnectedToServiceLock) {
		    try {
				while (!done[0]) {
					HasConnectedToServiceLock.wait();
				}
			} catch (InterruptedException e) {
				return false;
			}
			return HasConnectedToService;
		}
	}

	/**
	 * Ready means a valid customer, a valid store and a non-null service URL. The customer and
	 * store themselves must be non-null, because their isValid methods are called directly.
	 */
	private boolean isReadyToStartShoppingTrip() {
		Customer customer = this.session.getCustomer();
		Store store = this.session.getStore();
		URL destinationURL = this.session.getActiveServiceUrl();
		boolean isReady = customer.isValid() && store.isValid() && destinationURL != null;
		return isReady;
	}

	public boolean hasRescan() {
		return session.getHasRescan();
	}

	public void setHasRescan(boolean hasRescan) {
		session.setHasRescan(hasRescan);
	}

	/**
	 * This flag is passed to the engine just before a trip is finished, in canFinishShoppingTrip.
	 */
	public boolean getRequestForSupportUnScannedItems() {
		return session.getRequestForSupportUnScannedItems();
	}

	public void setRequestForSupportUnScannedItems(boolean requestForSupportUnScannedItems) {
		session.setRequestForSupportUnScannedItems(requestForSupportUnScannedItems);
	}

	/**
	 * Ends the current shopping trip using the end-of-trip barcode.
	 */
	public void canFinishShoppingTrip() {
		final String eotBarcode = TransientData.get("eot-barcode", "" /* default value */);

		showGuiProgressDialog();

		MDCSelfscan.getInstance().setRequestForSupportUnscannedItems(getRequestForSupportUnScannedItems());

		MDCSelfscan.getInstance().finishShoppingTrip(eotBarcode, new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation mdcReturnInfo) {
				closeProgressDialog();
				if (mdcReturnInfo.getException() == null) {
					// stopTimer also zeroes the stored idle period, so no idle timer runs after a
					// finished trip until a new trip supplies a period.
					stopTimer();
					// check for rescan message
					boolean rescanMessage = false;
					// A rescan is needed if the engine says so or if the "RescanMessage" parameter
					// equals "true" in any letter case; for example "TRUE" sets the flag and "yes"
					// does not.
					if (mdcReturnInfo.getParameterInformation().containsKey("RescanMessage")) {
						String rescanHeader = mdcReturnInfo.getParameterInformation().get("RescanMessage");
						if ("true".equalsIgnoreCase(rescanHeader))
							rescanMessage = true;
					}

					Log.v("ctest", "screen off hasactive");
					setState(controllerActivity, false);

					session.setHasRescan(mdcReturnInfo.isRescanNeeded() || rescanMessage);

					// save the endpoint, store number and eot barcode
					PersistentStorage.setEndpointLocation(session.getActiveServiceUrl().toString());
					PersistentStorage.setStoreNumber(session.getStore().getNumber().toString());
					PersistentStorage.setEOTLocation(eotBarcode);
					PersistentStorage.setPDFLocation("");

					// A key the server did not send yields null, which is then stored in the
					// session as it is.
					session.setTransferredTicketId(mdcReturnInfo.getParameterInformation().get("TransferredTicketId"));
					session.setRescanBarcode(mdcReturnInfo.getParameterInformation().get("PosRescanBarcode"));
					session.setOpenGateBarcode(mdcReturnInfo.getParameterInformation().get("OpenGateBarcode"));

					String paymentData = mdcReturnInfo.getParameterInformation().get("PaymentData");
					// Payment data is only handled when non-empty; the order number taken from it
					// is stored before the raw data goes to the engine and the session.
					if (paymentData != null && paymentData.length() > 0) {
						Session.setLastOrderNumber(parseLastOrderNumber(paymentData));
						MDCSelfscan.getInstance().setPaymentData(paymentData);
						Session.setPaymentData(paymentData);
					}
					Log.d("Start DL:", "Started to download DR");
					// The digital receipt is created on the listener's thread before
					// FINISH_SHOPPING_TRIP_SUCCEEDED is sent.
					getDigitalReceipts();
					Log.d("Tag DR Start:", "Digital Receipts finished Downloading");
					callback.onShoppingTripCallReturn(ShoppingTripResultType.FINISH_SHOPPING_TRIP_SUCCEEDED);
				} else {
					// Maps the error to a result. SELFSCAN_WEB_SERVICE_ERROR on a session that was
					// not transferred gives SESSION_LOST_ERROR. A transferred session or
					// SELFSCAN_NO_TRIP_ERROR gives FINISH_SHOPPING_TRIP_FAILED_SESSION. Anything
					// else gives FINISH_SHOPPING_TRIP_FAILED. Checking for a transfer also clears
					// the session.
					MDCErrorCode mdcErrorCode = getErrorCode(mdcReturnInfo);
					ShoppingTripResultType resultType;
					boolean sessionTransferred = checkSessionTransferred(mdcErrorCode);
					if (!sessionTransferred && mdcErrorCode == MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR) {
						resultType = ShoppingTripResultType.SESSION_LOST_ERROR;
					} else {
						if (sessionTransferred || mdcErrorCode == MDCErrorCode.SELFSCAN_NO_TRIP_ERROR) {
							resultType = ShoppingTripResultType.FINISH_SHOPPING_TRIP_FAILED_SESSION;
						} else {
							resultType = ShoppingTripResultType.FINISH_SHOPPING_TRIP_FAILED;
						}
					}

					TransientData.put("error-code", mdcErrorCode);
					// The third argument is the bare error code as text, next to the "code:
					// message" string.
					callback.onShoppingTripCallReturn(resultType,
							mdcErrorCode + ": " + mdcReturnInfo.getException().getLocalizedMessage(), mdcErrorCode + "");
				}
			}
		});
	}

	/**
	 * Returns null for null input or when "ORDERNUMBER" is absent. Only the first occurrence of
	 * the tag is used.
	 */
	private String parseLastOrderNumber(String paymentData){
		if(paymentData==null)
			return null;

		String beginTag = "ORDERNUMBER";
		// The end tag is the one-character string "&".
		String endTag = '&'+"";
		String lastOrderNumber = null;
		if(paymentData.contains(beginTag)){
			// Skips the tag plus one separator character and reads up to the next '&' or the end. For
			// "ORDERNUMBER=12345&X=1" this gives "12345". Without the tag the result is null.
			int beginIndex = paymentData.indexOf(beginTag)+beginTag.length()+1;
			int endIndex = paymentData.indexOf(endTag, beginIndex);
			if (endIndex < 0)
				endIndex = paymentData.length();
			lastOrderNumber = paymentData.substring(beginIndex, endIndex);
		}

		return lastOrderNumber;
	}

	/**
	 * Besides reporting the transfer, this clears the session with the transferred flag set, so
	 * clearSession and dropSession send no callback of their own and the caller's failure result
	 * is the only one the screen receives.
	 */
	private boolean checkSessionTransferred(MDCErrorCode errorCode) {
		if (errorCode == MDCErrorCode.SELFSCAN_SESSION_TRANSFERRED) {
			clearSession(true);
			return true;
		}
		return false;
	}

	/**
	 * Clears the local session first, then either drops the server-side trip or reports
	 * CLEAR_SESSION_SUCCESS directly. A transferred session gets no callback on either path.
	 */
	public void clearSession(boolean hasSessionBeenTransferred) {
		session.clearSession();
		getShoppingItemsCount();
		// The server trip is dropped only if keep-session was set, which the start and resume
		// paths do on success.
		if (MDCSelfscan.getInstance().keepSession()) {
			showGuiProgressDialog();
			dropSession(hasSessionBeenTransferred);
		} else {
			if (!hasSessionBeenTransferred) {
				callback.onShoppingTripCallReturn(ShoppingTripResultType.CLEAR_SESSION_SUCCESS);
			}
		}
		mShoppingTripFinished = false;
	}

	/**
	 * Drops the trip on the server, stops the idle timer and closes the dialog. Unless the session
	 * was transferred, it reports CLEAR_SESSION_SUCCESS even when the server returned an
	 * exception; in that case it passes an error string and stores the error code.
	 */
	public void dropSession(final boolean hasSessionBeenTransferred) {
		MDCSelfscan.getInstance().dropShoppingTripSession(new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation mdcReturnInfo) {
				stopTimer();
				closeProgressDialog();
				String errorString = "";
				if (!hasSessionBeenTransferred) {
					if (mdcReturnInfo.getException() == null) {
						errorString = "";
					} else {
						errorString = "dropShoppingTripSession call to server returned an exception";
					}
					if (mdcReturnInfo.getException() != null) {
						TransientData.put("error-code", mdcReturnInfo.getException().getErrorCode());
					}
					callback.onShoppingTripCallReturn(ShoppingTripResultType.CLEAR_SESSION_SUCCESS, errorString);
				}
			}
		});
	}

	/**
	 * Cancels the ticket on the server and then drops the session whatever the cancel returned, so
	 * the result reaches the screen through dropSession's callback.
	 */
	public void cancelShoppingTripTicket(final boolean hasSessionBeenTransferred) {
		MDCSelfscan.getInstance().cancelShoppingTripTicket(new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation mdcReturnInfo) {
				dropSession(hasSessionBeenTransferred);
				stopTimer();
			}
		});
	}

	/**
	 * Cancels the trip synchronously; a failure is only printed.
	 */
	public void cancelShoppingTrip() {
		try {
			MDCSelfscan.getInstance().cancelShoppingTrip();
		} catch (MDCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Get item attributes of the barcode scan
	 * 
	 * @param barcode
	 */
	public void getItemInfo(String barcode) {
		this.session.updateLastActivityTime();
		// show loading
		showGuiProgressDialog();
		// get item info from server
		MDCSelfscan.getInstance().getItemInformation(barcode, new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation mdcReturnInfo) {
				closeProgressDialog();

				MDCItemInformation item = mdcReturnInfo.getItem();
				MDCShoppingItem sitem = mdcReturnInfo.getShoppingItem();
				if (sitem != null) {
					TransientData.put("item-guid", sitem.getGUID());
					TransientData.put("item-barcode", sitem.getBarcode());
				}

				if (item != null) {
					// Only the first linked item is kept; with no linked items, or with no item at
					// all, the key is set to null so a value from an earlier scan does not remain.
					if (item.getLinkedItems() != null && item.getLinkedItems().size() > 0) {
						TransientData.put("linked-item-barcode",
								item.getLinkedItems().get(0).getLinkedBarcode());
					} else {
						TransientData.put("linked-item-barcode", null);
					}
				} else {
					TransientData.put("linked-item-barcode", null);
				}

				if (item != null) {
					// The same item goes into both keys; addItem later replaces
					// "last-base-item-info" with the shopping item it adds.
					TransientData.put("last-base-item-info", item);
					TransientData.put("last-item-info", item);
					callback.onShoppingTripCallReturn(ShoppingTripResultType.GET_ITEM_INFO_SUCCEEDED);
				} else {
					MDCErrorCode mdcErrorCode = getErrorCode(mdcReturnInfo);
					boolean sessionTransferred = checkSessionTransferred(mdcErrorCode);
					ShoppingTripResultType resultType;
					if (sessionTransferred || mdcErrorCode == MDCErrorCode.SELFSCAN_NO_TRIP_ERROR) {
						resultType = ShoppingTripResultType.GET_ITEM_INFO_FAILED_SESSION;
					} else {
						resultType = ShoppingTripResultType.GET_ITEM_INFO_FAILED;
					}
					// Unknown items are counted in the session, and resumeShoppingTrip hands this
					// count back to the engine.
					if (mdcErrorCode == MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR) {
						session.setUnknownItemsCount(session.getUnknownItemsCount() + 1);
					}

					TransientData.put("error-code", mdcErrorCode);
					callback.onShoppingTripCallReturn(resultType,
							mdcErrorCode + ": " + mdcReturnInfo.getException().getLocalizedMessage(), mdcErrorCode + "");
				}
			}
		});
	}

	/**
	 * Add the amount of items to one barcode in the current shopping trip.
	 * 
	 * @param barcode
	 * @param quantity
	 * @param guid
	 */
	public void addItem(String barcode, int quantity, String guid) {
		this.session.updateLastActivityTime();
		showGuiProgressDialog();

		MDCSelfscan.getInstance().addItemToShoppingTrip(barcode, quantity, guid, new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation returnInfo) {
				closeProgressDialog();
				MDCShoppingItem baseShoppingItem = returnInfo.getShoppingItem();
				if (baseShoppingItem != null) {
					startTimer();
					TransientData.put("expanded-item-guid", baseShoppingItem.getGUID());

					TransientData.put("last-base-item-info", baseShoppingItem);
					Log.i("last base item", baseShoppingItem.getAttributes().toString());
					TransientData.put("last-return-info", returnInfo);
					callback.onShoppingTripCallReturn(ShoppingTripResultType.ADD_ITEM_SUCCEEDED,
							baseShoppingItem.getBarcode(), baseShoppingItem.getGUID());
				} else {
					MDCErrorCode mdcErrorCode = getErrorCode(returnInfo);
					boolean sessionTransferred = checkSessionTransferred(mdcErrorCode);
					ShoppingTripResultType resultType;
					if (sessionTransferred || mdcErrorCode == MDCErrorCode.SELFSCAN_NO_TRIP_ERROR) {
						resultType = ShoppingTripResultType.ADD_ITEM_FAILED_SESSION;
					} else {
						resultType = ShoppingTripResultType.ADD_ITEM_FAILED;
					}
					TransientData.put("error-code", mdcErrorCode);
					callback.onShoppingTripCallReturn(resultType,
							mdcErrorCode + ": " + returnInfo.getException().getLocalizedMessage(), mdcErrorCode + "");
				}
			}
		});
	}

	/**
	 * Sends the payment method, status and profile id through the same add-item call, in the
	 * barcode, quantity and GUID positions. It reports the same ADD_ITEM result types as addItem
	 * but does not restart the idle timer.
	 */
	public void setCurrentProfileFastPaymentStatus(String paymentMethod, int status, String currentPaymentProfileId) {
		session.updateLastActivityTime();
		showGuiProgressDialog();

		MDCSelfscan.getInstance().addItemToShoppingTrip(paymentMethod, status, currentPaymentProfileId, new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation returnInfo) {
				closeProgressDialog();
				MDCShoppingItem baseShoppingItem = returnInfo.getShoppingItem();
				if (baseShoppingItem != null) {
					TransientData.put("expanded-item-guid", baseShoppingItem.getGUID());

					TransientData.put("last-base-item-info", baseShoppingItem);
					Log.i("last base item", baseShoppingItem.getAttributes().toString());
					TransientData.put("last-return-info", returnInfo);
					callback.onShoppingTripCallReturn(ShoppingTripResultType.ADD_ITEM_SUCCEEDED,
							baseShoppingItem.getBarcode(), baseShoppingItem.getGUID());
				} else {
					MDCErrorCode mdcErrorCode = getErrorCode(returnInfo);
					boolean sessionTransferred = checkSessionTransferred(mdcErrorCode);
					ShoppingTripResultType resultType;
					if (sessionTransferred || mdcErrorCode == MDCErrorCode.SELFSCAN_NO_TRIP_ERROR) {
						resultType = ShoppingTripResultType.ADD_ITEM_FAILED_SESSION;
					} else {
						resultType = ShoppingTripResultType.ADD_ITEM_FAILED;
					}
					TransientData.put("error-code", mdcErrorCode);
					callback.onShoppingTripCallReturn(resultType,
							mdcErrorCode + ": " + returnInfo.getException().getLocalizedMessage(), mdcErrorCode + "");
				}
			}
		});
	}

	/**
	 * remove from current shopping trip the item amount by guid.
	 * 
	 * @param guid
	 * @param quantity
	 * @param removeAll
	 */
	public void removeItemFromShoppingTrip(final String guid, int quantity, boolean removeAll) {
		this.session.updateLastActivityTime();
		final MDCShoppingItem itemToRemove = getShoppingItemByGuid(guid);

		if (itemToRemove != null) {
			showGuiProgressDialog();
			MDCSelfscan.getInstance().removeItemFromShoppingTrip(guid, quantity, removeAll, new MDCOnFinishListener() {
				@Override
				public void onFinish(MDCReturnInformation returnInfo) {
					closeProgressDialog();
					if (returnInfo.getException() == null) {
						startTimer();
						TransientData.put("last-return-info", returnInfo);
						MDCShoppingItem baseShoppingItem = returnInfo.getShoppingItem();
						String barcode;
						if (baseShoppingItem != null) {
							barcode = baseShoppingItem.getBarcode();
						} else {
							// When the engine returns no shopping item, the callback uses the
							// barcode of the item found before the call.
							barcode = itemToRemove.getBarcode();
						}
						callback.onShoppingTripCallReturn(ShoppingTripResultType.REMOVE_ITEM_SUCCEEDED, barcode);
					} else {
						MDCErrorCode mdcErrorCode = getErrorCode(returnInfo);
						boolean sessionTransferred = checkSessionTransferred(mdcErrorCode);
						ShoppingTripResultType resultType;
						// The negated test gives the same mapping as the add methods: a
						// transferred session or no trip leads to REMOVE_ITEM_FAILED_SESSION.
						if (!sessionTransferred && mdcErrorCode != MDCErrorCode.SELFSCAN_NO_TRIP_ERROR) {
							resultType = ShoppingTripResultType.REMOVE_ITEM_FAILED;
						} else {
							resultType = ShoppingTripResultType.REMOVE_ITEM_FAILED_SESSION;
						}
						TransientData.put("error-code", mdcErrorCode);
						callback.onShoppingTripCallReturn(resultType,
								mdcErrorCode + ": " + returnInfo.getException().getLocalizedMessage(), mdcErrorCode + "");
					}
				}
			});
		} else {
			MDCErrorCode mdcErrorCode = MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR;
			TransientData.put("error-code", mdcErrorCode);
			callback.onShoppingTripCallReturn(ShoppingTripResultType.REMOVE_ITEM_FAILED,
					mdcErrorCode + ": Item not present in the shopping cart");
		}
	}

	/**
	 * Returns MDCBarcodeTypeDefault when the engine throws, so callers cannot tell a failed lookup
	 * from a default-type barcode.
	 */
	public MDCBarcodeType getBarcodeType(String barcode) {
		MDCBarcodeType barcodeType = MDCBarcodeType.MDCBarcodeTypeDefault;
		try {
			barcodeType = MDCSelfscan.getInstance().getBarcodeType(barcode);
		} catch (MDCException e) {
			e.printStackTrace();
		}
		return barcodeType;
	}
	
	public MDCBarcode getParsedBarcode(String barcode) {
		return BarcodeParserWrapper.parse(barcode);
	}
	
	/**
	 * Unlike getBarcodeType, this passes the engine's MDCException on to the caller.
	 */
	public boolean isBarcodeUniquePriceBarcode(String barcode) throws MDCException {
		Log.v("isUnique ", "isBarcodeUniquePriceBarcode "+ MDCSelfscan.getInstance().getBarcodeType(barcode));
		return MDCSelfscan.getInstance().getBarcodeType(barcode) == MDCBarcodeType.MDCBarcodeTypePriceUnique;
	}
	
	/**
	 * Returns null, not an empty list, when the engine throws.
	 */
	public ArrayList<MDCShoppingItem> getBareboneShoppingItems() {
		this.session.updateLastActivityTime();
		ArrayList<MDCShoppingItem> items = null;
		try {
			items = MDCSelfscan.getInstance().getBareboneItemsFromCurrentShoppingTrip().getShoppingItems();
		} catch (MDCException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Get shopping items count from server and update local client items.
	 * 
	 * @return return item count from server or -1 if an error occur
	 */
	public int getShoppingItemsCount() {
		this.session.updateLastActivityTime();
		int itemsCount = -1;
		try {
			// Reads the item count from the totals request; clearSession calls this method right
			// after clearing local state.
			itemsCount = MDCSelfscan.getInstance().getTotalsInformation().getItemCount();
		} catch (MDCException e) {
			e.printStackTrace();
		}
		return itemsCount;
	}

	public ArrayList<MDCShoppingItem> getShoppingItems() {
		this.session.updateLastActivityTime();
		ArrayList<MDCShoppingItem> items = null;
		try {
			// Returns null, not an empty list, when the engine throws.
			items = MDCSelfscan.getInstance().getItemsFromCurrentShoppingTrip().getShoppingItems();
		} catch (MDCException e) {
			e.printStackTrace();
		}
		return items;
	}

	/**
	 * Returns null when the engine throws; removeItemFromShoppingTrip treats null as "item not in
	 * the cart".
	 */
	public MDCShoppingItem getShoppingItemByGuid(String guid) {
		this.session.updateLastActivityTime();
		MDCShoppingItem item = null;
		try {
			item = MDCSelfscan.getInstance().getItemFromTripByGuid(guid).getShoppingItem();
		} catch (MDCException e) {
			e.printStackTrace();
		}
		return item;
	}

	public MDCShoppingItem getShoppingItemByBarcode(String barcode) {
		this.session.updateLastActivityTime();
		MDCShoppingItem item = null;
		try {
			item = MDCSelfscan.getInstance().getItemFromTripByBarcode(barcode).getShoppingItem();
		} catch (MDCException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Deprecated
	public int getNumberOfItems(String barcode) {
		int count = 0;
		MDCShoppingItem item = getShoppingItemByBarcode(barcode);
		if (item != null) {
			count = item.getQuantity();
		}
		return count;
	}

	/**
	 * Returns 0 both when no item has the GUID and when the lookup fails.
	 */
	public int getNumberOfItemsByGuid(String guid) {
		int count = 0;
		MDCShoppingItem item = getShoppingItemByGuid(guid);
		if (item != null) {
			count = item.getQuantity();
		}
		return count;
	}

	/**
	 * Count total items in shopping cart quantity is summed together
	 */
	public int getNumberOfItems() {
		int count = 0;
		MDCTotalsInformation ti = getTotalsInformation();
		if (ti != null) {
			count = ti.getItemCount();
		}
		return count;
	}

	/**
	 * Get total variables from receipt, the server is queried for this
	 * information.
	 */
	public MDCTotalsInformation getTotalsInformation() {
		MDCTotalsInformation totalsInformation = null;
		try {
			totalsInformation = MDCSelfscan.getInstance().getTotalsInformation().getTotalsInformation();
		} catch (MDCException e) {
			e.printStackTrace();
		}
		return totalsInformation;
	}

	public String getLastAgreedTermsAndAgreementsVersion() {
		return session.getLastAgreedTermsAndAgreementsVersion();
	}

	public void setLastAgreedTermsAndAgreementsVersion(String lastAgreedTermsAndAgreementsVersion) {
		session.setLastAgreedTermsAndAgreementsVersion(lastAgreedTermsAndAgreementsVersion);
	}

	public int getLastShownAgeRestriction() {
		return session.getLastShownAgeRestriction();
	}

	public void setLastShownAgeRestriction(int lastShownAgeRestriction) {
		session.setLastShownAgeRestriction(lastShownAgeRestriction);
	}

	/**
	 * Copies the server's trip parameters into PersistentStorage. Each beacon range is parsed in
	 * its own try, so an unparseable or missing value (Integer.parseInt throws
	 * NumberFormatException for null too) leaves that stored range unchanged while the rest go on.
	 * An MDCException from any engine read jumps to the outer catch and skips every step after it.
	 */
	private void processStartShoppingTripParameters() {
		try {
			// Check if beacons are enabled
			String beaconsEnabled = MDCSelfscan.getInstance().getAppParameter("beacons_enabled");
			// A missing or unparseable value stores false.
			PersistentStorage.setBeaconsEnabled(beaconsEnabled != null && StringConversion.parseBoolean(beaconsEnabled, false));
			try {
				String farRange = MDCSelfscan.getInstance().getAppParameter("beacons_range_far");
				PersistentStorage.setBeaconsRangeFar(Integer.parseInt(farRange));
			} catch (NumberFormatException e) {
				// ignore
			}
			try {
				String middleRange = MDCSelfscan.getInstance().getAppParameter("beacons_range_medium");
				PersistentStorage.setBeaconsRangeMedium(Integer.parseInt(middleRange));
			} catch (NumberFormatException e) {
				// ignore
			}
			try {
				String closeRange = MDCSelfscan.getInstance().getAppParameter("beacons_range_near");
				PersistentStorage.setBeaconsRangeNear(Integer.parseInt(closeRange));
			} catch (NumberFormatException e) {
				// ignore
			}
			try {
				String closestRange = MDCSelfscan.getInstance().getAppParameter("beacons_range_immediate");
				PersistentStorage.setBeaconsRangeImmediate(Integer.parseInt(closestRange));
			} catch (NumberFormatException e) {
				// ignore
			}
			try {
				String paymentonselfscanner = MDCSelfscan.getInstance().getShoppingTripStringParameter("mobilepaymentonselfscanner");
				// Any exception here, including a missing parameter, leaves the stored payment
				// flag unchanged.
				PersistentStorage.setPaymentEnabledSelfscan(paymentonselfscanner.toLowerCase().equals("true"));
			} catch (Exception e){
				// ignore;
			}
			try {
				String paymentonmobile = MDCSelfscan.getInstance().getShoppingTripStringParameter("mobilepaymentonmobile");
				PersistentStorage.setPaymentEnabledMobile(paymentonmobile.toLowerCase().equals("true"));
			} catch (Exception e){
				// ignore;
			}
			try {
				// A value of "15" stores 15 minutes and restarts the idle timer at 900000 ms. An
				// unparseable value leaves the stored period and the running timer as they were.
				int timeOutInMinutes = Integer.parseInt(MDCSelfscan.getInstance().getAppParameter("ClientIdleTimeoutPeriodInMinutes"));
				PersistentStorage.setClientIdleTimeOutInMinutes(timeOutInMinutes);
				startTimer();
			} catch (Exception e){
				// ignore;
			}
			// Whatever BarcodeScannerEngine.getByName returns for this name is stored as it is.
			PersistentStorage.setBarcodeScanner(BarcodeScannerEngine.getByName(MDCSelfscan.getInstance().getShoppingTripStringParameter("PREFERREDSCANENGINE")));
		} catch (MDCException e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Determines the number of the store from the WiFi IP address of the
	 * device and stores it in the session.
	 * </p>
	 * <p>
	 * Shows a progress dialog while the request runs.
	 * </p>
	 */
	@SuppressWarnings("deprecation")
	public void determineStore() {
		WifiManager wm = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);

		if (wm.isWifiEnabled()) {
			WifiInfo wifiInfo = wm.getConnectionInfo();

			// Get IP address from WiFi info:
			final String wifiIPAddress;
			try {
				// WifiInfo.getIpAddress packs the address as a little-endian int, so writing it
				// back little-endian restores the byte order; for example 0x0100A8C0 becomes bytes
				// C0 A8 00 01, that is 192.168.0.1.
				ByteBuffer byteBuffer = ByteBuffer.allocate(4);
				byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
				byteBuffer.putInt(wifiInfo.getIpAddress());
				InetAddress inetAddress = InetAddress.getByAddress(byteBuffer.array());
				wifiIPAddress = inetAddress.getHostAddress();
			} catch (UnknownHostException e) {
				// The checked exception is rethrown unchecked and is not caught in this method.
				throw new RuntimeException(e);
			}

			MDCLogger.i("ShoppingTripManager", "determineStore, WiFi Ip address: " + wifiIPAddress);

			showGuiProgressDialog();

			// The query goes to ApplicationSettings.DEFAULT_SERVICE_URL, not to the session's
			// active service URL.
			MDCSelfscan.getInstance().getStoreNumber(wifiIPAddress, ApplicationSettings.DEFAULT_SERVICE_URL, new MDCOnFinishListener() {
				@Override
				public void onFinish(MDCReturnInformation returnInfo) {
					closeProgressDialog();
					if (returnInfo.getException() == null) {
						String localStoreNumber = returnInfo.getStoreNumber();
						Store store = new Store(localStoreNumber);
						// On success a new Store built from the returned number replaces the
						// session's store.
						session.setStore(store);
						callback.onShoppingTripCallReturn(ShoppingTripResultType.DETERMINE_STORE_SUCCESS);
					} else {
						callback.onShoppingTripCallReturn(ShoppingTripResultType.DETERMINE_STORE_FAILURE);
					}
				}
			});
		} else {
			callback.onShoppingTripCallReturn(ShoppingTripResultType.DETERMINE_STORE_FAILURE_WIFI);
		}
	}

	/**
	 * Resume earlier ended or suspended shopping trip and don't lose customer's
	 * shopping cart.
	 */

	public void resumeShoppingTrip() {
		showGuiProgressDialog();
		MDCSelfscan.getInstance().resumeShoppingTrip(session.getTripIdentifier(), new MDCOnFinishListener() {
			@Override
			public void onFinish(MDCReturnInformation returnInfo) {
				closeProgressDialog();
				if (returnInfo.getException() == null) {
					Log.v("sdtest","null");
					// everything is ok
					startTimer();
					MDCSelfscan.getInstance().setKeepSession(true);
					MDCSelfscan.getInstance().setUnknownItemsCount(session.getUnknownItemsCount());
					callback.onShoppingTripCallReturn(ShoppingTripResultType.RESUME_SHOPPING_TRIP_SUCCESS);
				} else {
					Log.v("sdtest","not null");
					returnInfo.getException().printStackTrace();
					callback.onShoppingTripCallReturn(ShoppingTripResultType.RESUME_SHOPPING_TRIP_FAILURE);
				}
			}
		});
	}

	/**
	 * Static so it can be called without a manager. It posts the keep-screen-on change to the UI
	 * thread and does nothing for a null activity.
	 */
	public static void setState(final ControllerActivity com, boolean screenVisible) {
		if (com != null) {
			try {
				if (screenVisible) {
					com.runOnUiThread(new Runnable() {
						public void run() {
							Log.v("ctest","screen on");
							com.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
					});
				} else {
					com.runOnUiThread(new Runnable() {
						public void run() {
							Log.v("ctest","screen off");
							com.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
						}
					});
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server for the status of the session's trip. Started and Resumed count as active;
	 * any other status clears the session and reports HAS_ACTIVE_SHOPPINGTRIP_FALSE. The
	 * activity's background flag is reset after every answer.
	 */
	public void hasActiveShoppingTrip() {
		showGuiProgressDialog();
		// asks the server if this trip still exists for the current trip id
		MDCSelfscan.getInstance().getShoppingTripStatus(session.getTripIdentifier(),
				new MDCOnFinishListener() {
					@Override
					public void onFinish(MDCReturnInformation returnInfo) {
						closeProgressDialog();
						if (returnInfo.getException() == null) {
							MDCShoppingTripStatus status = returnInfo.getShoppingTripStatus();
							if (status == MDCShoppingTripStatus.MDCShoppingTripStatusStarted
									|| status == MDCShoppingTripStatus.MDCShoppingTripStatusResumed) {
								// the trip is active

								setState(controllerActivity, true);
								// While the app is in the background, an active trip only gets the
								// screen flag and sends no callback.
								if (controllerActivity.isApplicationInBackground) {
									Log.v("ctest","if");
								}
								else {
									// start and resume both screen getItems
									Log.v("ctest","else");
									callback.onShoppingTripCallReturn(ShoppingTripResultType.HAS_ACTIVE_SHOPPINGTRIP_TRUE);
								}
							} else {
								// the trip is no longer active
								// reset screen flow
								setState(controllerActivity, false);
								session.clearSession();
								callback.onShoppingTripCallReturn(ShoppingTripResultType.HAS_ACTIVE_SHOPPINGTRIP_FALSE);
							}
							controllerActivity.isApplicationInBackground = false;

						} else {
							controllerActivity.isApplicationInBackground = false;
							// When the status request fails, the screen flag follows whether a
							// trip identifier is stored, and not the server's answer.
							if (hasPreviousSession()) {
								setState(controllerActivity, true);
							} else {
								setState(controllerActivity, false);
							}

							MDCErrorCode mdcErrorCode = returnInfo.getException().getErrorCode();
							switch (mdcErrorCode) {
								// A connection error still reports the trip as active, so the
								// stored trip and cart are kept.
								case SELFSCAN_CONNECTION_ERROR:
									// no connection to server (could be
									// network down?)
									callback.onShoppingTripCallReturn(
											ShoppingTripResultType.HAS_ACTIVE_SHOPPINGTRIP_TRUE);
									break;
								case SELFSCAN_NO_TRIP_ERROR:
									// the trip id is no longer valid
									// reset screen flow
									session.clearSession();
									callback.onShoppingTripCallReturn(
											ShoppingTripResultType.HAS_ACTIVE_SHOPPINGTRIP_FALSE);
									break;
								// Other errors report no active trip but, unlike
								// SELFSCAN_NO_TRIP_ERROR, leave the session's contents in place.
								default:
									// some other reason the shopping trip is
									// no longer valid
									// reset screen down flow
									callback.onShoppingTripCallReturn(
											ShoppingTripResultType.HAS_ACTIVE_SHOPPINGTRIP_FALSE);
									returnInfo.getException().printStackTrace();
									break;
							}
						}

					}
				});
	}

	/**
	 * True only for a non-null, non-empty trip identifier.
	 */
	public boolean hasPreviousSession() {
		String tripIdentifier = session.getTripIdentifier();
		if (tripIdentifier == null || tripIdentifier.contentEquals("")) {
			return false;
		} else
			return true;
	}

	/**
	 * Show the ProgressDialog.
	 */
	private void showGuiProgressDialog() {
		controllerActivity.showGuiProgressDialog();
	}

	/**
	 * Close the ProgressDialog.
	 */
	private void closeProgressDialog() {
		controllerActivity.closeProgressDialog();
	}

	@Override
	public Class<? extends MDCBarcode> getBarcodeClassForType(String barcodeType) {
		if (barcodeType.equals("EGAISITEMBARCODEDEFINITIONS"))
			return AlcoholItemBarcode.class;
		else
			return null;
	}

	/**
	 * Its getters read their values by key through getAsString ("barcode" and "alcoholLabel"), not
	 * from the declared fields.
	 */
	public static class AlcoholItemBarcode extends MDCBarcode {
		private String alcoholLabel;
		private String barcode;

		public String getBarcode() {
			return getAsString("barcode");
		}
		public String getAlcoholLabel() {
			return getAsString("alcoholLabel");
		}
	}
	
	public void getHistoricTrips(String customerId) {
		// The service URL is taken from the session through the activity's manager, and the
		// session must have an active URL.
		String destinationServiceURL = controllerActivity.getShoppingTripManager().getSession().getActiveServiceUrl()
				.toString();
		// Asks for the first page of up to 1000 trips.
		int maxNumberOfResults = 1000;
		// The request starts at offset 0.
		MDCSelfscan.getInstance().getTicketsByCustomer(destinationServiceURL, customerId, 0, maxNumberOfResults, new MDCOnFinishListener() {

			@Override
			public void onFinish(MDCReturnInformation returnInfo) {
				// The result is stored as the receipts screen's list items, and the completion
				// event fires, whether or not the call failed (then the list is empty).
				ArrayList<PaymentReceiptsListItemModel> receipts = new ArrayList<>();
				for (MDCHistoricTripInformation trip : returnInfo.getException() == null ? returnInfo.getHistoricTripInformation() : new ArrayList<MDCHistoricTripInformation>()) {
					PaymentReceiptsListItemModel receipt = new PaymentReceiptsListItemModel();
					receipt.setStoreNameLabel(trip.getStoreName());
					// Dates are formatted in the short date-time style of the device's default
					// locale.
					receipt.setPurchaseDate(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(trip.getCreateDatetime()));
					receipt.setTotalPrice(PriceFormatter.format(trip.getTotalAmount()));
					receipt.setDetailsUrl(trip.getTicketUrl());
					receipts.add(receipt);
				}
				TransientData.put("receipts", receipts);
				// RESULT_COMPLETE is raised after TransientData has been filled, so the next
				// screen finds the list already stored.
				controllerActivity.executeAction(Event.RESULT_COMPLETE);
			}

		});
	}
 
	/**
	 * Creates a new DigitalReceipt for each call; canFinishShoppingTrip calls this after a
	 * successful finish.
	 */
	public void getDigitalReceipts() {
		new DigitalReceipt().createDigitalReceipt();
	}

	/**
	 * Replaces any pending idle timer with a fresh one. The period comes from PersistentStorage in
	 * minutes: 15 gives 900000 ms, and 0 or less cancels the old timer and schedules none.
	 */
	private void startTimer(){
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
		long tempTime = PersistentStorage.getClientIdleTimeOutInMinutes();
		long timeInMilli = tempTime * 60 * 1000;//MIN*SECONDS*MILLISECONDS
		if (timeInMilli > 0) {
			MDCLogger.i("ShoppingTripManager", "ClientIdleTimeout restarted");
			timer = new Timer();
			// The task runs once on the Timer's own background thread, so the callback is not
			// called on the UI thread.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					timerHandler();
				}
			}, timeInMilli);
		}
	}

	/**
	 * Runs after the full idle period has passed without a restart; it only logs and reports
	 * CLIENT_IDLE_TIMEOUT.
	 */
	private void timerHandler(){
		MDCLogger.i("ShoppingTripManager", "ClientIdleTimeout triggered");
		callback.onShoppingTripCallReturn(ShoppingTripResultType.CLIENT_IDLE_TIMEOUT);
	}

	/**
	 * Zeroing the stored period means later startTimer calls, for example from addItem, schedule
	 * nothing until processStartShoppingTripParameters stores a new period.
	 */
	private void stopTimer(){
		MDCLogger.i("ShoppingTripManager", "ClientIdleTimeout stopped");
		PersistentStorage.setClientIdleTimeOutInMinutes(0);
		if(timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
