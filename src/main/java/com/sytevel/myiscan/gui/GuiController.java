/*
 * Switches the activity's content between app screens, and runs the view model lifecycle around
 * each switch. For each switch it builds a fresh model and view model and binds them to a layout.
 * Callers ask for a Screen value, and showScreen maps it to a builder method that binds the layout
 * through BindingHelper and records the new view model as current, stopping the old view model
 * first and starting the new one afterwards. The controller remembers the current screen, the last
 * cart-type screen, and the screen to return to when the movie player closes. Between onStart and
 * onStop it listens for an update broadcast that refreshes the current view model's model.
 */
package com.sytevel.myiscan.gui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.UiThread;

import com.sytevel.common.paymentonlinescreen.PaymentOnlineModel;
import com.sytevel.common.paymentonlinescreen.PaymentOnlineViewModel;
import com.sytevel.common.paymentreceiptscreen.PaymentReceiptDetailModel;
import com.sytevel.common.paymentreceiptscreen.PaymentReceiptDetailViewModel;
import com.sytevel.common.paymentreceiptscreen.PaymentReceiptModel;
import com.sytevel.common.paymentreceiptscreen.PaymentReceiptViewModel;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.BR;
import com.sytevel.myiscan.R;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.databinding.BindingHelper;
import com.sytevel.myiscan.databinding.ViewModel;
import com.sytevel.myiscan.gui.aboutscreen.AboutScreenModel;
import com.sytevel.myiscan.gui.aboutscreen.AboutScreenViewModel;
import com.sytevel.myiscan.gui.additionalbarcode.AdditionalBarcodeModel;
import com.sytevel.myiscan.gui.additionalbarcode.AdditionalBarcodeViewModel;
import com.sytevel.myiscan.gui.cartscreen.CartScreenModel;
import com.sytevel.myiscan.gui.cartscreen.CartScreenViewModel;
import com.sytevel.myiscan.gui.couponscreen.CouponScreenModel;
import com.sytevel.myiscan.gui.couponscreen.CouponScreenViewModel;
import com.sytevel.myiscan.gui.determinestorescreen.DetermineStoreModel;
import com.sytevel.myiscan.gui.determinestorescreen.DetermineStoreViewModel;
import com.sytevel.myiscan.gui.digitalreceipts_ncr.ReceiptOptionsModel;
import com.sytevel.myiscan.gui.digitalreceipts_ncr.ReceiptOptionsViewModel;
import com.sytevel.myiscan.gui.endoftripscreen.EndOfTripModel;
import com.sytevel.myiscan.gui.endoftripscreen.EndOfTripViewModel;
import com.sytevel.myiscan.gui.hostessmessagescreen.HostessMessageModel;
import com.sytevel.myiscan.gui.hostessmessagescreen.HostessMessageViewModel;
import com.sytevel.myiscan.gui.identifydevicescreen.IdentifyDeviceScreenModel;
import com.sytevel.myiscan.gui.identifydevicescreen.IdentifyDeviceScreenViewModel;
import com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenModel;
import com.sytevel.myiscan.gui.itemdetailscreen.ItemDetailScreenViewModel;
import com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenModel;
import com.sytevel.myiscan.gui.locatestorescreen.LocateStoreScreenViewModel;
import com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerModel;
import com.sytevel.myiscan.gui.movieplayerscreen.MoviePlayerViewModel;
import com.sytevel.myiscan.gui.onlinerescanscreen.OnlineRescanScreenModel;
import com.sytevel.myiscan.gui.onlinerescanscreen.OnlineRescanScreenViewModel;
import com.sytevel.myiscan.gui.rescanalertscreen.RescanAlertScreenModel;
import com.sytevel.myiscan.gui.rescanalertscreen.RescanAlertScreenViewModel;
import com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardModel;
import com.sytevel.myiscan.gui.scancustomercardscreen.ScanCustomerCardViewModel;
import com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeModel;
import com.sytevel.myiscan.gui.scanlocationbarcodescreen.ScanLocationBarcodeViewModel;
import com.sytevel.myiscan.gui.scantoremovescreen.ScanToRemoveScreenModel;
import com.sytevel.myiscan.gui.scantoremovescreen.ScanToRemoveScreenViewModel;
import com.sytevel.myiscan.gui.screensaverscreen.ScreenSaverScreenModel;
import com.sytevel.myiscan.gui.screensaverscreen.ScreenSaverScreenViewModel;
import com.sytevel.myiscan.gui.settings.SettingsScreenCustomerCardModel;
import com.sytevel.myiscan.gui.settings.SettingsScreenCustomerCardViewModel;
import com.sytevel.myiscan.gui.settings.SettingsScreenLanguageModel;
import com.sytevel.myiscan.gui.settings.SettingsScreenLanguageViewModel;
import com.sytevel.myiscan.gui.settings.SettingsScreenModel;
import com.sytevel.myiscan.gui.settings.SettingsScreenScanEngineModel;
import com.sytevel.myiscan.gui.settings.SettingsScreenScanEngineViewModel;
import com.sytevel.myiscan.gui.settings.SettingsScreenViewModel;
import com.sytevel.myiscan.gui.splashscreen.SplashScreenModel;
import com.sytevel.myiscan.gui.splashscreen.SplashScreenViewModel;
import com.sytevel.myiscan.gui.supportalertscreen.SupportAlertScreenModel;
import com.sytevel.myiscan.gui.supportalertscreen.SupportAlertScreenViewModel;
import com.sytevel.myiscan.gui.takedevicescreen.TakeDeviceScreenModel;
import com.sytevel.myiscan.gui.takedevicescreen.TakeDeviceScreenViewModel;
import com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsModel;
import com.sytevel.myiscan.gui.termsandagreementsscreen.TermsAndAgreementsViewModel;
import com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenModel;
import com.sytevel.myiscan.gui.welcomescreen.WelcomeScreenViewModel;
import com.sytevel.myiscan.workflowengine.domain.Event;

public class GuiController {
    /**
     * Screen on display, or null until the first switch; compared by identity to skip redundant
     * switches.
     */
    private Screen mCurrentScreen = null;
    /**
     * Last of CART_SCREEN or ITEM_DETAIL_SCREEN shown; it stays unchanged while other screens
     * follow, so it tells which of the two the shopping view was in even when a different screen
     * is up.
     */
    private Screen mCurrentCartScreen = null;
    /**
     * Screen that was showing when MOVIE_PLAYER_SCREEN opened; closeMoviePlayerScreen switches
     * back to it.
     */
    private Screen mScreenBeforeMoviePlayer = null;

    private ControllerActivity controllerActivity;
    /**
     * View model bound to the current layout; each switch stops it before replacing it and starts
     * the replacement.
     */
    private ViewModel currentViewModel = null;


    public GuiController(ControllerActivity controller) {
        this.controllerActivity = controller;
    }

    /**
     * Shows a layout with a view model supplied by the caller rather than one built here, recorded
     * under the given Screen value. Unlike showScreen(Screen), it binds directly on the calling
     * thread, so it must run on the UI thread, and it never forces a reload: if screen is already
     * current nothing happens.
     */
    @UiThread
    public void showCustomScreen(int resId, ViewModel viewModel, Screen screen) {
        if (mCurrentScreen == screen) {
            return;
        }

        // Stop the outgoing view model before the private showScreen replaces currentViewModel.
        if (currentViewModel != null) {
            currentViewModel.onStop();
        }

        showScreen(resId, BR.ViewModel, viewModel);

        mCurrentScreen = screen;
        // Same cart-screen bookkeeping as showScreen(Screen), so isCurrentCartScreenEqualTo sees
        // custom switches too.
        if (screen == Screen.CART_SCREEN || screen == Screen.ITEM_DETAIL_SCREEN) {
            mCurrentCartScreen = screen;
        }

        // currentViewModel now refers to the caller's view model, so this starts the new one.
        if (currentViewModel != null) {
            currentViewModel.onStart();
        }
    }

    /**
     * Switches to screen by building its model and view model. The early-return test runs under
     * the lock on the calling thread, while the switch itself runs in the Runnable, which
     * runOnUiThread executes at once on the UI thread and otherwise posts to it. Example: with
     * CART_SCREEN current, asking for CART_SCREEN sets forceReload and a fresh CartScreenViewModel
     * replaces the old one; asking for ABOUT_SCREEN while it is current returns with nothing done.
     */
    @UiThread
    public synchronized void showScreen(final Screen screen) {
        // The cart, item detail and end of trip screens are rebuilt even when they are already showing
        boolean forceReload = screen == Screen.CART_SCREEN && mCurrentScreen == Screen.CART_SCREEN;
        forceReload |= screen == Screen.ITEM_DETAIL_SCREEN && mCurrentScreen == Screen.ITEM_DETAIL_SCREEN;
        // END_OF_TRIP_SCREEN reloads whether or not it is the current screen.
        forceReload |= screen == Screen.END_OF_TRIP_SCREEN;

        if (mCurrentScreen == screen && !forceReload) {
            return;
        }

        controllerActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stop the old view model before the builder below swaps currentViewModel for the
                // new one.
                if (currentViewModel != null) {
                    currentViewModel.onStop();
                }

                switch (screen) {
                    case TERMS_AND_AGREEMENTS_SCREEN:
                        showTermsAndAgreementsScreen();
                        break;
                    case IDENTIFY_CUSTOMER_SCREEN:
                        showIdentifyCustomerScreen();
                        break;
                    case IDENTIFY_STORE_SCREEN:
                        showIdentifyStoreScreen();
                        break;
                    case IDENTIFY_DEVICE_SCREEN:
                        showIdentifyDeviceScreen();
                        break;
                    case TAKE_DEVICE_SCREEN:
                        showTakeDeviceScreen();
                        break;
                    case ONLINE_RESCAN_SCREEN:
                        showOnlineRescanScreen();
                        break;
                    case SCREEN_SAVER_SCREEN:
                        showScreenSaverScreen();
                        break;
                    case ABOUT_SCREEN:
                        showAboutScreen();
                        break;
                    case SPLASH_SCREEN:
                        showSplashScreen();
                        break;
                    case DETERMINE_STORE_SCREEN:
                        showDetermineStoreScreen();
                        break;
                    case WELCOME_SCREEN:
                        showWelcomeScreen();
                        break;
                    case CART_SCREEN:
                        showCartScreen();
                        break;
                    case ITEM_DETAIL_SCREEN:
                        showItemDetailScreen();
                        break;
                    case END_OF_TRIP_SCREEN:
                        showEndOfTripScreen();
                        break;
                    case RESCAN_ALERT_SCREEN:
                        showRescanAlertScreen();
                        break;
                    case SUPPORT_ALERT_SCREEN:
                        showSupportAlertScreen();
                        break;
                    case SCAN_TO_REMOVE_SCREEN:
                        showScanToRemoveScreen();
                        break;
                    case HOSTESS_MESSAGE_SCREEN:
                        showHostessMessageScreen();
                        break;
                    case ADDITIONAL_BARCODE:
                        showAdditionalBarcodeScreen();
                        break;
                    case COUPON_SCREEN:
                        showCouponScreen();
                        break;
                    case MOVIE_PLAYER_SCREEN:
                        // Remember where to return before mCurrentScreen becomes
                        // MOVIE_PLAYER_SCREEN; asking for the movie player while it is already
                        // current returns early above, so this never records the movie player
                        // itself.
                        mScreenBeforeMoviePlayer = mCurrentScreen;
                        showMoviePlayerScreen();
                        break;
                    case SETTINGS_SCREEN:
                        showSettingsScreen();
                        break;
                    case SETTINGS_SCREEN_SCAN_ENGINE:
                        showSettingsScreenScanEngine();
                        break;
                    case SETTINGS_SCREEN_LANGUAGE:
                        showSettingsScreenLanguage();
                        break;
                    case SETTINGS_SCREEN_CUSTOMER_CARD:
                        showSettingsScreenCustomerCard();
                        break;
                    case RECEIPTS_SCREEN:
                        showReceiptsScreen();
                        break;
                    case RECEIPT_DETAIL_SCREEN:
                        showReceiptDetailScreen();
                        break;
                    case RECEIPT_OPTIONS_SCREEN:
                        showReceiptOptionsScreen();
                        break;
                    case PAYMENT_ONLINE_SCREEN:
                        showPaymentOnlineScreen();
                        break;
                    case LOCATE_STORE_SCREEN:
                        showLocateStoreScreen();
                        break;
                    // Any Screen value without a case lands here after the old view model was
                    // already stopped, so a new Screen constant needs both a case and a builder
                    // method.
                    default:
                        throw new RuntimeException("Could not show screen '" + screen + "', not implemented!");

                }

                // Set only after the builder has run, so a builder that throws leaves the previous
                // screen recorded.
                mCurrentScreen = screen;
                if (screen == Screen.CART_SCREEN || screen == Screen.ITEM_DETAIL_SCREEN) {
                    mCurrentCartScreen = screen;
                }

                // Starts the view model that the builder just installed.
                if (currentViewModel != null) {
                    currentViewModel.onStart();
                }
            }
        });
    }

    /**
     * Called when the activity starts: it resumes the view model still bound from before through
     * onRestart, then registers the update receiver on the application context. Each onStart needs
     * a matching later onStop.
     */
    public synchronized void onStart() {
        if(currentViewModel != null) {
            currentViewModel.onRestart();
        }
        controllerActivity.getApplicationContext().registerReceiver(this.receiver, new IntentFilter("com.sytevel.myiscan.updatemodel"));
    }

    /**
     * Stops the current view model without clearing it, so a later onStart restarts the same one,
     * and removes the receiver registered in onStart; calling it with no preceding onStart makes
     * unregisterReceiver throw IllegalArgumentException.
     */
    public void onStop() {
        if(currentViewModel != null) {
            currentViewModel.onStop();
        }
        controllerActivity.getApplicationContext().unregisterReceiver(this.receiver);
    }

    public Screen getCurrentScreen() {
        return mCurrentScreen;
    }

    /**
     * Binds viewModel to the layout through BindingHelper under the data-binding variable
     * variableId, then records it as current. It calls neither onStop nor onStart; callers do that
     * around it, in that order.
     */
    private void showScreen(int layoutResId, int variableId, ViewModel viewModel) {
        BindingHelper.setContentViewOrStub(this.controllerActivity, layoutResId, variableId, viewModel);
        this.currentViewModel = viewModel;
    }

    /**
     * Each builder below creates a new model and view model, so screen state does not survive a
     * switch unless it is kept outside them.
     */
    private void showDetermineStoreScreen() {
        showScreen(R.layout.determine_store_view, BR.ViewModel, new DetermineStoreViewModel(this.controllerActivity, new DetermineStoreModel()));
    }

    private void showTermsAndAgreementsScreen() {
        // Reads the anonymity flag from the session when the screen is shown, so the model
        // reflects the customer at switch time.
        boolean isAnonymous = controllerActivity.getShoppingTripManager().getSession().getCustomer().isAnonymous();
        showScreen(R.layout.terms_and_agreements, BR.ViewModel, new TermsAndAgreementsViewModel(controllerActivity, new TermsAndAgreementsModel(isAnonymous)));
    }

    private void showWelcomeScreen() {
        showScreen(R.layout.welcome_screen, BR.ViewModel, new WelcomeScreenViewModel(this.controllerActivity, new WelcomeScreenModel()));
    }

    private void showIdentifyCustomerScreen() {
        showScreen(R.layout.scan_customer_card, BR.ViewModel, new ScanCustomerCardViewModel(controllerActivity, new ScanCustomerCardModel()));
    }

    private void showIdentifyStoreScreen() {
        showScreen(R.layout.scan_location_barcode, BR.ViewModel, new ScanLocationBarcodeViewModel(controllerActivity, new ScanLocationBarcodeModel()));
    }

    private void showIdentifyDeviceScreen() {
        showScreen(R.layout.identify_device_screen, BR.ViewModel, new IdentifyDeviceScreenViewModel(controllerActivity, new IdentifyDeviceScreenModel()));
    }

    private void showTakeDeviceScreen() {
        showScreen(R.layout.take_device_screen, BR.ViewModel, new TakeDeviceScreenViewModel(controllerActivity, new TakeDeviceScreenModel()));
    }

    private void showScreenSaverScreen() {
        showScreen(R.layout.screen_saver_screen, BR.ViewModel, new ScreenSaverScreenViewModel(controllerActivity, new ScreenSaverScreenModel()));
    }

    private void showOnlineRescanScreen() {
        showScreen(R.layout.online_rescan_screen, BR.ViewModel, new OnlineRescanScreenViewModel(controllerActivity, new OnlineRescanScreenModel()));
    }

    private void showAboutScreen() {
        showScreen(R.layout.about_screen, BR.ViewModel, new AboutScreenViewModel(controllerActivity, new AboutScreenModel()));
    }

    private void showSplashScreen() {
        showScreen(R.layout.splash_screen, BR.ViewModel, new SplashScreenViewModel(controllerActivity, new SplashScreenModel()));
    }

    private void showItemDetailScreen() {
        showScreen(R.layout.item_detail_screen, BR.ViewModel, new ItemDetailScreenViewModel(controllerActivity, new ItemDetailScreenModel()));
    }

    private void showEndOfTripScreen() {
        showScreen(R.layout.end_of_trip_view, BR.ViewModel, new EndOfTripViewModel(this.controllerActivity, new EndOfTripModel(this.controllerActivity)));
    }

    private void showRescanAlertScreen() {
        showScreen(R.layout.rescan_alert_screen, BR.ViewModel, new RescanAlertScreenViewModel(this.controllerActivity, new RescanAlertScreenModel(this.controllerActivity)));
    }

    private void showSupportAlertScreen() {
        showScreen(R.layout.support_alert_screen, BR.ViewModel, new SupportAlertScreenViewModel(controllerActivity,  new SupportAlertScreenModel()));
    }

    private void showScanToRemoveScreen() {
        showScreen(R.layout.scan_to_remove_screen, BR.ViewModel, new ScanToRemoveScreenViewModel(this.controllerActivity, new ScanToRemoveScreenModel()));
    }

    private void showCartScreen() {
        showScreen(R.layout.cart_screen, BR.ViewModel, new CartScreenViewModel(this.controllerActivity, new CartScreenModel()));
    }

    private void showHostessMessageScreen() {
        showScreen(R.layout.hostess_message_screen, BR.ViewModel, new HostessMessageViewModel(this.controllerActivity, new HostessMessageModel()));
    }

    private void showAdditionalBarcodeScreen() {
        showScreen(R.layout.additional_barcode_view, BR.ViewModel, new AdditionalBarcodeViewModel(this.controllerActivity, new AdditionalBarcodeModel()));
    }

    private void showCouponScreen() {
        showScreen(R.layout.coupon_screen, BR.ViewModel, new CouponScreenViewModel(this.controllerActivity, new CouponScreenModel()));
    }

    private void showMoviePlayerScreen() {
        showScreen(R.layout.movie_player_view, BR.ViewModel, new MoviePlayerViewModel(this.controllerActivity, new MoviePlayerModel()));
    }

    private void showSettingsScreen() {
        showScreen(R.layout.settings_screen, BR.ViewModel, new SettingsScreenViewModel(this.controllerActivity, new SettingsScreenModel()));
    }

    private void showSettingsScreenScanEngine() {
        showScreen(R.layout.settings_screen_scan_engine, BR.ViewModel, new SettingsScreenScanEngineViewModel(this.controllerActivity, new SettingsScreenScanEngineModel()));
    }

    private void showSettingsScreenLanguage() {
        // This is the only model here given the application context rather than the activity.
        showScreen(R.layout.settings_screen_language, BR.ViewModel, new SettingsScreenLanguageViewModel(this.controllerActivity, new SettingsScreenLanguageModel(this.controllerActivity.getApplicationContext())));
    }

    private void showSettingsScreenCustomerCard() {
        showScreen(R.layout.settings_screen_customer_card, BR.ViewModel, new SettingsScreenCustomerCardViewModel(this.controllerActivity, new SettingsScreenCustomerCardModel()));
    }

    private void showReceiptOptionsScreen() {
        showScreen(R.layout.receipt_options, BR.ViewModel, new ReceiptOptionsViewModel(controllerActivity, new ReceiptOptionsModel()));
    }

    private void showReceiptsScreen() {
        showScreen(R.layout.receipt_screen, BR.ViewModel, new PaymentReceiptViewModel(this.controllerActivity, new PaymentReceiptModel(this.controllerActivity)));
    }

    private void showReceiptDetailScreen() {
        showScreen(R.layout.receipt_detail_screen, BR.ViewModel, new PaymentReceiptDetailViewModel(controllerActivity, new PaymentReceiptDetailModel()));
    }

    private void showPaymentOnlineScreen() {
        showScreen(R.layout.payment_online_screen, BR.ViewModel, new PaymentOnlineViewModel(this.controllerActivity, new PaymentOnlineModel(this.controllerActivity)));
    }

    private void showLocateStoreScreen() {
        showScreen(R.layout.locate_store_screen, BR.ViewModel, new LocateStoreScreenViewModel(this.controllerActivity, new LocateStoreScreenModel()));
    }

    /**
     * Returns to the screen recorded when the movie player opened, then fires
     * Event.RESULT_COMPLETE on the activity. When this is called off the UI thread, the switch is
     * posted, so executeAction runs before the switch happens.
     */
    public void closeMoviePlayerScreen() {
        showScreen(mScreenBeforeMoviePlayer);
        controllerActivity.executeAction(Event.RESULT_COMPLETE);
    }

    /**
     * Re-requests the current screen. Only the cart, item detail and end-of-trip screens are
     * rebuilt; any other current screen fails the reload test and stays as it is.
     */
    public void updateCurrentScreen() {
        showScreen(mCurrentScreen);
    }

    /**
     * Registered in onStart for the update action. On that broadcast it asks the current view
     * model's model to update, on the main thread, because the receiver is registered without a
     * handler.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.sytevel.myiscan.updatemodel".equals(action)) {
                currentViewModel.getModel().update();
            }
        }
    };

    public boolean isCurrentScreenEqualTo(Screen screenId) {
        // Identity comparison, so a null argument matches before any screen has been shown.
        return mCurrentScreen == screenId;
    }

    /**
     * Compares against the last cart-type screen, not the screen now showing. For example, after
     * CART_SCREEN and then COUPON_SCREEN, isCurrentCartScreenEqualTo(CART_SCREEN) is still true.
     */
    public boolean isCurrentCartScreenEqualTo(Screen screenId) {
        return mCurrentCartScreen == screenId;
    }

    public ViewModel getCurrentViewModel() {
        return currentViewModel;
    }

    /**
     * Progress dialog handling is delegated to the activity.
     */
    public void showGuiProgressDialog() {
        this.controllerActivity.showGuiProgressDialog();
    }

    public void closeProgressDialog() {
        this.controllerActivity.closeProgressDialog();
    }

    /**
     * Stores the flag in TransientData under "should-show-close-button"; this class never reads
     * that key back.
     */
    public void enableCloseButton(boolean isEnabled) {
        TransientData.put("should-show-close-button", isEnabled);
    }

    /**
     * Asks the current view model's model whether its close button is visible, so the answer
     * depends on the screen now bound.
     */
    public boolean allowCloseView() {
        return currentViewModel.getModel().getIsCloseButtonVisible();
    }
}
