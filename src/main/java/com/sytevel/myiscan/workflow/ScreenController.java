/*
 * Maps BPMN task names, through @WorkflowTask, to screen changes made via the GuiController and to
 * barcode scanner launches made via the ControllerActivity, and answers the workflow with Event
 * results. Tasks that only show a screen send no event, while the AndContinue variants fire
 * EVENT_SCREEN_SHOWN once the screen has been shown. A stack of screens persists across task
 * calls: storeScreen fills it and popScreen empties it. The isPoppedScreen tasks then compare the
 * last popped screen with one fixed screen and fire RESULT_YES or RESULT_NO, so a pop has to come
 * before those checks for their answer to mean anything.
 */
package com.sytevel.myiscan.workflow;

import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.gui.GuiController;
import com.sytevel.myiscan.gui.Screen;
import com.sytevel.myiscan.scanner.ScannerMode;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowTask;
import com.sytevel.myiscan.workflowengine.domain.Event;

import java.util.Stack;

/**
 * The ScreenController executes some BPMN Tasks that are involved with showing screens.
 */

public final class ScreenController extends TasksController
 {
	/**
	 * Screens saved by storeScreen, newest on top; popScreen takes them back in reverse order, so
	 * storing A then B makes the first pop yield B and the second pop yield A.
	 */
	private final Stack<Screen> screenStack = new Stack<Screen>();
	/**
	 * Last screen taken off screenStack and read by isPoppedScreen; it stays null until the first
	 * popScreen and then keeps its value until the next pop.
	 */
	private Screen poppedScreen = null;
	
	/**
	 * @param controllerActivity The ControllerActivity.
	 * @param guiController The MyiScan GuiController.
	 */
	public ScreenController (final ControllerActivity controllerActivity, final GuiController guiController)
	 {
		// Both fields are inherited from TasksController; the tasks below reach the GUI and the
		// scanner only through them.
		this.guiController = guiController;
		this.controllerActivity = controllerActivity;
	 }
	
	/**
	 * Shows the specified screen specified.
	 * 
	 * @param screen The screen to show.
	 */
	private void showScreen(final Screen screen)
	 {
		// Only changes the screen, so a task that uses this overload sends no event back to the
		// workflow.
		guiController.showScreen(screen);
	 }
	
	/**
	 * Shows the specified screen and continues the workflow.
	 * 
	 * @param screen The screen to show.
	 * @param continueWorkflow Boolean value indicating whether to continue the workflow after showing the screen.
	 */
	private void showScreen(final Screen screen, boolean continueWorkflow)
	 {
		guiController.showScreen(screen);
		// EVENT_SCREEN_SHOWN is fired only after guiController.showScreen has returned, so the
		// event follows the screen change; passing false behaves exactly like the single-argument
		// overload.
		if (continueWorkflow)
		 {
			executeAction(Event.EVENT_SCREEN_SHOWN);
		 }
	 }
	
	/*
	 * BPMN Tasks
	 */
	
	@WorkflowTask(value = "storeScreen")
	public void storeScreen()
	 {
		// Store the currently shown screen onto the ScreenStack.
		screenStack.push(guiController.getCurrentScreen());
		// Whatever guiController reports as current is pushed, even when it repeats the screen
		// already on top; RESULT_COMPLETE is fired only after the push.
		executeAction(Event.RESULT_COMPLETE);
	 }
	
	/**
	 * popScreen needs a matching earlier storeScreen: on an empty stack, Stack.pop throws
	 * EmptyStackException, so no RESULT_COMPLETE is fired and poppedScreen keeps its old value.
	 */
	@WorkflowTask(value = "popScreen")
	public void popScreen()
	 {
		// Remove the screen from the ScreenStack.
		poppedScreen = screenStack.pop();
		executeAction(Event.RESULT_COMPLETE);
	 }
	
	private void isPoppedScreen(final Screen screen)
	 {
		// Compared by reference. Before any pop, poppedScreen is null, so a check against a
		// non-null screen answers RESULT_NO. The stack is left as it is, so the same popped screen
		// can be tested several times in a row.
		if (poppedScreen == screen)
		 {
			executeAction(Event.RESULT_YES);
		 }
		else
		 {
			executeAction(Event.RESULT_NO);
		 }
	 }
	
	@WorkflowTask(value = "isPoppedScreenCouponScreen")
	public void isPoppedScreenCouponScreen()
	 {
		isPoppedScreen(Screen.COUPON_SCREEN);
	 }
	
	@WorkflowTask(value = "isPoppedScreenCartScreen")
	public void isPoppedScreenCartScreen()
	 {
		isPoppedScreen(Screen.CART_SCREEN);
	 }
	
	@WorkflowTask(value = "isPoppedScreenShoppingListScreen")
	public void isPoppedScreenShoppingListScreen()
	 {
		isPoppedScreen(Screen.SHOPPING_LIST_SCREEN);
	 }
	
	/**
	 * The store-map task tests against Screen.LOCATION_SCREEN.
	 */
	@WorkflowTask(value = "isPoppedScreenStoreMapScreen")
	public void isPoppedScreenStoreMapScreen()
	 {
		isPoppedScreen(Screen.LOCATION_SCREEN);
	 }
	
	@WorkflowTask(value = "isPoppedScreenItemDetailScreen")
	public void isPoppedScreenItemDetailScreen()
	 {
		isPoppedScreen(Screen.ITEM_DETAIL_SCREEN);
	 }
	
	@WorkflowTask(value = "isPoppedScreenWelcomeScreen")
	public void isPoppedScreenWelcomeScreen()
	 {
		isPoppedScreen(Screen.WELCOME_SCREEN);
	 }
	
	/**
	 * The BPMN Tasks below are deprecated. They check the previously shown screen.
	 * This does not work in all situations, the tasks that use a ScreenStack are better to use.
	 */
	
	@WorkflowTask(value = "isPreviousScreenCouponScreen")
	@Deprecated
	public void isPreviousScreenCouponScreen()
	 {
		isPreviousScreen(Screen.COUPON_SCREEN);
	 }
	
	@WorkflowTask(value = "isPreviousScreenWelcomeScreen")
	@Deprecated
	public void isPreviousScreenWelcomeScreen()
	 {
		isPreviousScreen(Screen.WELCOME_SCREEN);
	 }
	
	/**
	 * The item-detail and cart checks go through isPreviousCartScreen, which asks
	 * guiController.isCurrentCartScreenEqualTo, while the coupon and welcome checks use
	 * isCurrentScreenEqualTo.
	 */
	@WorkflowTask(value = "isPreviousScreenItemDetailScreen")
	@Deprecated
	public void isPreviousScreenItemDetailScreen()
	 {
		isPreviousCartScreen(Screen.ITEM_DETAIL_SCREEN);
	 }
	
	@WorkflowTask(value = "isPreviousScreenCartScreen")
	@Deprecated
	public void isPreviousScreenCartScreen()
	 {
		isPreviousCartScreen(Screen.CART_SCREEN);
	 }
	
	@Deprecated
	private void isPreviousCartScreen(final Screen screen)
	 {
		// Unlike the popped-screen checks, the answer comes from guiController's state, not from
		// screenStack.
		if (guiController.isCurrentCartScreenEqualTo(screen))
		 {
			executeAction(Event.RESULT_YES);
		 }
		else
		 {
			executeAction(Event.RESULT_NO);
		 }
	 }
	
	@Deprecated
	private void isPreviousScreen(final Screen screen)
	 {
		if (guiController.isCurrentScreenEqualTo(screen))
		 {
			executeAction(Event.RESULT_YES);
		 }
		else
		 {
			executeAction(Event.RESULT_NO);
		 }
	 }
	
	@WorkflowTask(value = "updateCurrentScreen")
	public void updateCurrentScreen()
	 {
		// RESULT_COMPLETE is fired unconditionally once guiController.updateCurrentScreen returns;
		// storeScreen later reads guiController's current screen.
		guiController.updateCurrentScreen();
		executeAction(Event.RESULT_COMPLETE);
	 }
	
	/**
	 * The screen saver and identify-device screens have no AndContinue variant here, so showing
	 * them never sends an event.
	 */
	@WorkflowTask(value="showScreenSaverScreen")
	public void showScreenSaverScreen()
	 {
		showScreen(Screen.SCREEN_SAVER_SCREEN);
	 }
	
	@WorkflowTask(value="showIdentifyDeviceScreen")
	public void showIdentifyDeviceScreen()
	 {
		showScreen(Screen.IDENTIFY_DEVICE_SCREEN);
	 }
	
	/**
	 * The splash screen is shown only in its continuing form, so this task always yields
	 * EVENT_SCREEN_SHOWN.
	 */
	@WorkflowTask(value = "showSplashScreenAndContinue")
	public void showSplashScreenAndContinue()
	 {
		showScreen(Screen.SPLASH_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showWelcomeScreen")
	public void showWelcomeScreen()
	 {
		showScreen(Screen.WELCOME_SCREEN);
	 }
	
	@WorkflowTask(value = "showWelcomeScreenAndContinue")
	public void showWelcomeScreenAndContinue()
	 {
		showScreen(Screen.WELCOME_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showCartScreen")
	public void showCartScreen()
	 {
		showScreen(Screen.CART_SCREEN);
	 }
	
	@WorkflowTask(value="showCartScreenAndContinue")
	public void showCartScreenAndContinue()
	 {
		showScreen(Screen.CART_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showItemDetailScreen")
	public void showItemDetailScreen()
	 {
		showScreen(Screen.ITEM_DETAIL_SCREEN);
	 }
	
	@WorkflowTask(value = "showItemDetailScreenAndContinue")
	public void showItemDetailScreenAndContinue()
	 {
		showScreen(Screen.ITEM_DETAIL_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showAdditionalBarcodeScreen")
	public void showAdditionalBarcodeScreen()
   {
    showScreen(Screen.ADDITIONAL_BARCODE);
   }
  
  @WorkflowTask(value = "showAdditionalBarcodeScreenAndContinue")
  public void showAdditionalBarcodeScreenAndContinue()
   {
    showScreen(Screen.ADDITIONAL_BARCODE, true);
   }
	
	@WorkflowTask(value = "showScanToRemoveScreen")
	public void showScanToRemoveScreen()
	 {
		showScreen(Screen.SCAN_TO_REMOVE_SCREEN);
	 }
	
	@WorkflowTask(value = "showScanToRemoveScreenAndContinue")
	public void showScanToRemoveScreenAndContinue()
	 {
		showScreen(Screen.SCAN_TO_REMOVE_SCREEN, true);
	 }

  @WorkflowTask(value = "showHostessMessageScreen")
  public void showHostessMessageScreen()
  {
    showScreen(Screen.HOSTESS_MESSAGE_SCREEN);
  }

  @WorkflowTask(value = "showHostessMessageScreenAndContinue")
  public void showHostessMessageScreenAndContinue()
  {
    showScreen(Screen.HOSTESS_MESSAGE_SCREEN, true);
  }

  @WorkflowTask(value = "showRescanAlertScreen")
	public void showRescanAlertScreen()
	 {
		showScreen(Screen.RESCAN_ALERT_SCREEN);
	 }
	
	@WorkflowTask(value = "showRescanAlertScreenAndContinue")
	public void showRescanAlertScreenAndContinue()
	 {
		showScreen(Screen.RESCAN_ALERT_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showEndOfTripScreen")
	public void showEndOfTripScreen()
	 {
		showScreen(Screen.END_OF_TRIP_SCREEN);
	 }
	
	@WorkflowTask(value = "showEndOfTripScreenAndContinue")
	public void showEndOfTripScreenAndContinue()
	 {
		showScreen(Screen.END_OF_TRIP_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showSupportAlertScreen")
	public void showSupportAlertScreen()
	 {
		showScreen(Screen.SUPPORT_ALERT_SCREEN);
	 }
	
	@WorkflowTask(value = "showSupportAlertScreenAndContinue")
	public void showSupportAlertScreenAndContinue()
	 {
		showScreen(Screen.SUPPORT_ALERT_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showIdentifyStoreScreen")
	public void showIdentifyStoreScreen()
	 {
		showScreen(Screen.IDENTIFY_STORE_SCREEN);
	 }

	@WorkflowTask(value = "showIdentifyStoreScreenAndContinue")
	public void showIdentifyStoreScreenAndContinue()
	 {
		showScreen(Screen.IDENTIFY_STORE_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showAboutScreen")
	public void showAboutScreen()
	 {
		showScreen(Screen.ABOUT_SCREEN);
	}

	@WorkflowTask(value = "showAboutScreenAndContinue")
	public void showAboutScreenAndContinue()
	 {
		showScreen(Screen.ABOUT_SCREEN, true);
	}
	
	@WorkflowTask(value = "showIdentifyCustomerScreen")
	public void showIdentifyCustomerScreen()
	 {
		showScreen(Screen.IDENTIFY_CUSTOMER_SCREEN);
	 }
	
	@WorkflowTask(value = "showIdentifyCustomerScreenAndContinue")
	public void showIdentifyCustomerScreenAndContinue()
	 {
		showScreen(Screen.IDENTIFY_CUSTOMER_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showTermsAndAgreementsScreen")
	public void showTermsAndAgreementsScreen()
	 {
		showScreen(Screen.TERMS_AND_AGREEMENTS_SCREEN);
	 }
	
	@WorkflowTask(value = "showTermsAndAgreementsScreenAndContinue")
	public void showTermsAndAgreementsScreenAndContinue()
	 {
		showScreen(Screen.TERMS_AND_AGREEMENTS_SCREEN, true);
	 }
	
	/**
	 * Scanner tasks open the barcode scanner through controllerActivity with a ScannerMode and
	 * fire no event; this annotation gives showScannerScreen as the value and
	 * showScannerScreenAddItem as an alias, and both select SCAN_ITEM_TO_ADD.
	 */
	@WorkflowTask(aliases = "showScannerScreenAddItem", value = "showScannerScreen")
	public void showScannerScreenAddItem()
	 {
		controllerActivity.showBarcodeScanner(ScannerMode.SCAN_ITEM_TO_ADD);
	 }
	
	@WorkflowTask(value = "showScannerScreenRemoveItem")
	public void showScannerScreenRemoveItem()
	 {
		controllerActivity.showBarcodeScanner(ScannerMode.SCAN_ITEM_TO_REMOVE);
	 }
	
	@WorkflowTask(value = "showScannerScreenHostess")
	public void showScannerScreenHostess()
	 {
		controllerActivity.showBarcodeScanner(ScannerMode.SCAN_HOSTESS_BARCODE);
	 }
	
	@WorkflowTask(value = "showScannerScreenCustomerCard")
	public void showScannerScreenCustomerCard()
	 {
		controllerActivity.showBarcodeScanner(ScannerMode.SCAN_CUSTOMERCARD);
	 }
	
	@WorkflowTask(value = "showScannerScreenLocationBarcode")
	public void showScannerScreenLocationBarcode()
	 {
		controllerActivity.showBarcodeScanner(ScannerMode.SCAN_LOCATION_BARCODE);
	 }
	
	@WorkflowTask(value = "showTakeDeviceScreenAndContinue")
	public void showTakeDeviceScreenAndContinue()
	 {
		showScreen(Screen.TAKE_DEVICE_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showTakeDeviceScreen")
	public void showTakeDeviceScreen()
	 {
		showScreen(Screen.TAKE_DEVICE_SCREEN);
	 }
	
	@WorkflowTask(value = "showCouponScreen")
	public void showCouponScreen()
	 {
		showScreen(Screen.COUPON_SCREEN);
	 }
	
	@WorkflowTask(value = "showCouponScreenAndContinue")
	public void showCouponScreenAndContinue()
	 {
		showScreen(Screen.COUPON_SCREEN, true);
	 }
	
	@WorkflowTask(value = "showMoviePlayerScreen")
	public void showMoviePlayerScreen()
	 {
		showScreen(Screen.MOVIE_PLAYER_SCREEN);
	 }
	
	@WorkflowTask(value = "showMoviePlayerScreenAndContinue")
	public void showMoviePlayerScreenAndContinue()
	 {
		showScreen(Screen.MOVIE_PLAYER_SCREEN, true);
	 }
	
	@WorkflowTask(value = "closeMoviePlayerScreen")
	public void closeMoviePlayerScreen()
	 {
		// Closing goes through guiController.closeMoviePlayerScreen instead of showing another
		// screen, and no event is fired.
		guiController.closeMoviePlayerScreen();
	 }
	
	@WorkflowTask(value = "showSettingsScreen")
	public void showSettingsScreen()
	 {
		// The settings, receipt and payment tasks call guiController.showScreen directly, which
		// has the same effect as the one-argument showScreen: the screen changes and no event is
		// fired.
		guiController.showScreen(Screen.SETTINGS_SCREEN);
	 }
	
	@WorkflowTask(value = "showSettingsScreenScanEngine")
	public void showSettingsScreenScanEngine()
	 {
		guiController.showScreen(Screen.SETTINGS_SCREEN_SCAN_ENGINE);
	 }
	
	@WorkflowTask(value = "showSettingsScreenLanguage")
	public void showSettingsScreenLanguage()
	 {
		guiController.showScreen(Screen.SETTINGS_SCREEN_LANGUAGE);
	 }
	
	@WorkflowTask(value = "showSettingsScreenCustomerCard")
	public void showSettingsScreenCustomerCard()
	 {
		guiController.showScreen(Screen.SETTINGS_SCREEN_CUSTOMER_CARD);
	 }
	
	@WorkflowTask(value = "showReceiptsScreen")
	public void showReceiptsScreen()
   {
    guiController.showScreen(Screen.RECEIPTS_SCREEN);
   }

  @WorkflowTask(value = "showReceiptDetailScreen")
  public void showReceiptDetailScreen()
   {
    guiController.showScreen(Screen.RECEIPT_DETAIL_SCREEN);
   }

  /**
   * The payment task uses Screen.PAYMENT_ONLINE_SCREEN and, like the tasks above it, has no
   * AndContinue form.
   */
  @WorkflowTask(value = "showOnlinePaymentScreen")
  public void showOnlinePaymentScreen()
   {
    guiController.showScreen(Screen.PAYMENT_ONLINE_SCREEN);
   }
}
