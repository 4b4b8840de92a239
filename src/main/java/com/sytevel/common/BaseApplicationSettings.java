/*
 * Holds build-wide defaults as public static fields: feature switches, barcode and scan-engine
 * choices, price format, service endpoints, and empty arrays and lists for loggers, scanner
 * parameters, custom tasks and menu items. Most are final constants, so changing one needs a
 * rebuild, while a few are left writable and can be reassigned at run time. setSelfscannerConfig
 * is the only method and edits the scanner configuration it is handed.
 */
package com.sytevel.common;

import com.sytevel.myiscan.gui.settings.SettingsListItemModel;
import com.sytevel.myiscan.gui.sidenavigation.SideNavigationMenuItemModel;
import com.sytevel.myiscan.scanner.BarcodeScannerEngine;
import com.sytevel.myiscan.util.BarcodeHandler;
import com.sytevel.myiscan.util.BarcodeParameter;
import com.sytevel.myiscan.util.BarcodeType;
import com.sytevel.myiscan.util.PriceFormatter;
import com.sytevel.myiscan.util.RescanModeType;
import com.sytevel.myiscan.util.ValidCustomer;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.symbol.emdk.barcode.ScannerConfig;

import java.util.ArrayList;

/**
 * Application settings should be placed here
 */
public class BaseApplicationSettings
{
	/**
	 * Protected, so only this package or a subclass can create an instance, and every member is
	 * static, so an instance carries no state of its own.
	 */
	protected BaseApplicationSettings() {
		super();
	}

	/**
	 * Not final: a store's self-scanner (a device in a cradle, with the EMDK and the TerminalManager) is
	 * started with this set.
	 */
	public static boolean DEVICE_IS_SELFSCANNER = false;
	public static final boolean REVERSE_ITEM_ORDER = false;
	public static final boolean runFullScreen = false;
	public static final boolean USE_ADDITIONAL_ITEM_AS_DEPOSIT = false;
	public static final boolean EMDK_GRACEFUL_MODE = true;
	public static final boolean USE_FALLBACK_SCANNER = true;
	public static final boolean LOAD_ZEBRA_SCANENGINE = true;
	public static final String HOSTESS_APP_PACKAGE_ID = "com.sytevel.hostess";

	public static final boolean OLD_STYLE_CRAPPY_PERFORMANCE_QUERY = false;
	@Deprecated
	public static final boolean OLD_STYLE_REMOVE_PROGRESS_DIALOG_ADD_ITEM = false;

	public static final boolean ALIGN_ERRORCODE_LEFT = false;

	public static final int DISPLAY_ADVERTISEMENT_TIME = 0;
	public static final boolean BEACONS = false;

	public static final String isRunningFileDirectory = "NOT IN USE";
	public static final String isRunningFileName = "NOT IN USE";

	public static final String defaultSoapEndPoint = "";
	public static final String onlinePaymentBarcode = "";
	public static final String defaultLanguage = "EN_US";
	public static final boolean securedParameterTransfer = false;

	/**
	 * Zero-length arrays here and below let callers loop over them without a null check; such a
	 * loop simply does nothing.
	 */
	public static final MDCLogger.Logger[] LOGGERS = new MDCLogger.Logger[0];

	public static final BarcodeType EOT_BARCODE_TYPE = BarcodeType.QR_CODE; //types are defined in the enum class
	public static final BarcodeType RESCAN_BARCODE_TYPE = BarcodeType.QR_CODE; //types are defined in the enum class
	public static final RescanModeType RESCAN_MODE = RescanModeType.DifferentDeviceOnlineRescan; //possible values are in enum
	public static final BarcodeScannerEngine defaultScanEngine = BarcodeScannerEngine.BarcodeScannerEngineZebra;
	public static final PriceFormatter.Format priceFormat = PriceFormatter.FORMAT_DOT_DIGITS_ONLY;
	public static final BarcodeHandler BARCODE_HANDLER = BarcodeHandler.NO_HANDLER;

	/**
	 * Turns on the Interleaved 2 of 5 decoder in the passed config and returns that same object so
	 * the call can be chained; other decoder settings are left as they were, and a null config
	 * throws NullPointerException.
	 */
	public static ScannerConfig setSelfscannerConfig(ScannerConfig config){
		config.decoderParams.i2of5.enabled = true;
		return config;
	}

	public static final BarcodeParameter[] ZEBRA_PARAMETERS = new BarcodeParameter[0];

	public static final TasksController[] customTasks = new TasksController[0];
	public static final String ZEBRA_LICENSE_KEY = "ZEBRA-LICENSE-KEY";
	public static final ValidCustomer[] validCustomerCardOptions = new ValidCustomer[0];
	/**
	 * Final fixes only the list references: the contents stay mutable and shared app-wide, so
	 * adding to them changes what every reader sees.
	 */
	public static final ArrayList<SideNavigationMenuItemModel> sideMenuItems = new ArrayList<>();
	public static final ArrayList<SettingsListItemModel> settingsMenuItems = new ArrayList<>();

	public static final int CUSTOMER_CARD_MASK = 0;
	/**
	 * Not final, like LANE_RECEIPT_PORT below, so it can be reassigned while the app runs.
	 */
	public static String DEFAULT_SERVICE_URL = "https://selfscan.example/SelfScanWebService/SelfScanApi.mdc";
	/** Port of the checkout lanes' receipt server (DigitalReceipt). */
	public static int LANE_RECEIPT_PORT = 2666;



	static public final ArrayList<String> availableLanguages = new ArrayList<>();
}
