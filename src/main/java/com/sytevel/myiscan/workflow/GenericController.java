/*
 * Supplies workflow task handlers, each bound by @WorkflowTask to a name the workflow engine
 * invokes. Most tasks do one piece of work against the activity, PersistentStorage or the
 * MDCSelfscan singleton and then report an Event such as RESULT_COMPLETE or RESULT_YES/RESULT_NO
 * so the workflow can pick its next step. Some tasks hand data to one another through
 * TransientData keys: "eot-barcode" is written by requestOnlinePayment and read by
 * isEOTBarcodeAPaymentBarcode, while the audio tasks read "last-base-item-info" and
 * "last-return-info". Online payment status lives in two places, the stored requested flag and the
 * selfscan payment state, and the payment tasks update them together.
 */
package com.sytevel.myiscan.workflow;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.data.TranslationCategory;
import com.sytevel.myiscan.data.TranslationItem;
import com.sytevel.myiscan.data.Translations;
import com.sytevel.myiscan.gui.MediaDialog;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.util.Device;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowTask;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.MDCException;
import com.sytevel.selfscan.MDCSelfscan;
import com.sytevel.selfscan.models.MDCBarcodeType;
import com.sytevel.selfscan.models.MDCBaseItemInformation;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.MDCReturnInformation;
import com.sytevel.selfscan.models.promotion.Promotion;
import com.sytevel.selfscan.promotion.PromotionManager;

import java.util.ArrayList;

public final class GenericController extends TasksController {
    private final ControllerActivity controllerActivity;
    private final ShoppingTripManager shoppingTripManager;

    public GenericController(final ControllerActivity controllerActivity, final ShoppingTripManager shoppingTripManager) {
        this.controllerActivity = controllerActivity;
        this.shoppingTripManager = shoppingTripManager;
    }

    @WorkflowTask("initialize2WaySsl")
    public void initialize2WaySsl() {
        // Selects mutual (client-certificate) HTTPS authentication in the selfscan library before
        // reporting success.
        MDCSelfscan.getInstance().setHttpsAuthenticationMethod(MDCSelfscan.HttpsAuthenticationMethod.HttpsAuthenticationMethodMutual, "Jnvgebfr$");
        executeAction(Event.RESULT_SUCCESS);
    }

    @WorkflowTask("exitApp")
    public void exitApplication() {
        // finish closes the activity and System.exit(0) then ends the whole process, so no event
        // is reported.
        controllerActivity.finish();
        System.exit(0);
    }

    @WorkflowTask("clearAppData")
    public void clearAppData() {
        // Clears the agreed terms version and the stored customer; completion is reported through
        // the activity rather than this controller.
        PersistentStorage.setTermsAndAgreementsLastAgreedVersion("");
        PersistentStorage.resetCustomer();
        controllerActivity.executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("playAdvertisementAudioFragment")
    public void playAdvertisementAudioFragment(){
        this.playAudioFragmentSelectedItem();
    }

    @WorkflowTask("playAudioFragmentSelectedItem")
    public void playAudioFragmentSelectedItem() {
        MDCBaseItemInformation lastBaseItemInfo;
        try {
            // getOrThrow turns a missing key into a RuntimeException; a key stored with a null
            // value skips playback but still reports success.
            lastBaseItemInfo = TransientData.getOrThrow("last-base-item-info");
        } catch (TransientData.KeyNotFoundException e) {
            throw new RuntimeException(e);
        }
        if(lastBaseItemInfo != null) {
            controllerActivity.playAudioFragments(lastBaseItemInfo.getAdditionalInformation());
        }
        executeAction(Event.RESULT_SUCCESS);
    }

    @WorkflowTask("playEventAudioFragment")
    public void playEventAudioFragment(){
        this.playAudioFragmentAPI();
    }

    @WorkflowTask("playAudioFragmentAPI")
    public void playAudioFragmentAPI() {
        MDCReturnInformation mdcReturnInformation;
        try {
            mdcReturnInformation = TransientData.getOrThrow("last-return-info");
        } catch (TransientData.KeyNotFoundException e) {
            throw new RuntimeException(e);
        }
        if(mdcReturnInformation != null) {
            // Only the event media list is played; a null list is skipped and success is still
            // reported.
            final ArrayList<MDCMediaInformation> audioInformation = mdcReturnInformation.getEventInfo();
            if(audioInformation != null){
                controllerActivity.playAudioFragments(audioInformation);
            }
        }
        executeAction(Event.RESULT_SUCCESS);
    }

    @WorkflowTask("openPlayStorePage")
    public void openPlayStorePage(){
        final String appPackageName = controllerActivity.getPackageName();
        try {
            // setPackage limits the intent to the store app, so if that app is absent
            // ActivityNotFoundException triggers the fallback to the store's web page.
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
            intent.setPackage("com.android.vending");
            controllerActivity.startActivity(intent);
        } catch (final ActivityNotFoundException ignore) {
            controllerActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("applyLanguage")
    public void applyLanguage(){
        // Switching between a right-to-left and a left-to-right language restarts the application.
        if(isRightToLeft() != isRightToLeft(PersistentStorage.getPreviousLanguage())){
            // The process ends here, so loading translations and reporting the event only happen
            // when the direction is unchanged. Example: previous "en" gives false, current "he"
            // gives true, so the process is killed.
            Process.killProcess(Process.myPid());
        }
        Translations.load(controllerActivity);
        executeAction(Event.RESULT_COMPLETE);
    }

    /**
     * Check whether the current language (selected by the user) should
     * be displayed Right-To-Left instead of Left-To-Right.
     * @return Whether the selected language should be displayed RTL.
     */
    public static boolean isRightToLeft() {
        return isRightToLeft(PersistentStorage.getLanguage());
    }

    /**
     * Check whether the given language should be displayed Right-To-Left instead of Left-to-right.
     *
     * @param languageCode The language code to check
     * @return Whether the given language should be displayed RTL.
     */
    public static boolean isRightToLeft(final String languageCode) {
        // toLowerCase lets "HE" and "he" both match; every other code returns false, and a null
        // code throws NullPointerException.
        switch (languageCode.toLowerCase()) {
            case "he": // (Hebrew)
                return true;
            default:
                return false;
        }
    }

    @WorkflowTask("applyDefaultLanguage")
    public void applyDefaultLanguage(){
        // Overwrites the stored language with a fixed code, then reloads the translations.
        PersistentStorage.setLanguage("RU");
        Translations.load(controllerActivity);
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("enableBeaconScanning")
    public void enableBeaconScanning(){
        controllerActivity.enableBeaconScanning();
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("isNetworkConnectedWorkFlow")
    public void isNetworkConnectedWorkFlow(){
        // This branch reports its result through the activity, unlike most tasks here, which call
        // executeAction on the controller.
        if ( controllerActivity.isNetworkConnected()){
           controllerActivity.executeAction(Event.RESULT_YES);
        } else {
           controllerActivity.executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("showErrorInvalidInternet")
    public void showErrorInvalidInternet() {
        // Failures while looking up texts or showing the dialog are only logged; this task reports
        // no event itself.
        try {
            String title = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionInternetFailedErrorTitle);
            String message = Translations.getTranslationText(TranslationCategory.UserMessages, TranslationItem.ConnectionInternetFailedErrorMessage);
            controllerActivity.showDialog(title, message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @WorkflowTask("disableBeaconScanning")
    public void disableBeaconScanning(){
        controllerActivity.disableBeaconScanning();
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("hasNextBeaconPromotion")
    public void hasNextBeaconPromotion(){
        // Only checks the queue; showNextBeaconPromotion is what removes the head.
        if(controllerActivity.getBeaconPromotionQueue().isEmpty()){
            executeAction(Event.RESULT_NO);
        }else{
            executeAction(Event.RESULT_YES);
        }
    }

    @WorkflowTask("showNextBeaconPromotion")
    public void showNextBeaconPromotion(){
        // pollFirst removes the promotion, so each queued entry is shown at most once; an empty
        // queue gives null and reports EVENT_DISMISSED.
        final Promotion promotion = controllerActivity.getBeaconPromotionQueue().pollFirst();
        if(promotion == null){
            executeAction(Event.EVENT_DISMISSED);
        }else{
            PromotionManager.getInstance().setPromotionShownToUser(promotion);
            // The promotion is marked as shown before the dialog opens; no event is sent here, and
            // the dialog receives the workflow and the long value 10000.
            controllerActivity.getDialogHandler().showDialog(new MediaDialog(controllerActivity, getWorkflow(), promotion.getMediaPath(), false, 10000l));
        }
    }

    @WorkflowTask("isDeviceOnPower")
    public void isDeviceOnPower() {
        if (Device.isDeviceOnPower(controllerActivity)) {
            executeAction(Event.RESULT_YES);
        } else {
            executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("fatalError")
    public void fatalError() {
        // Throws an unchecked exception instead of reporting any event.
        throw new RuntimeException("The workflow executed the fatalError task, this means something is wrong with the workflow and should be fixed!");
    }

    @Deprecated
    @WorkflowTask("isTrueEqualToTrue")
    public void isTrueEqualToTrue() {
        executeAction(Event.RESULT_YES);
    }

    @Deprecated
    @WorkflowTask("start")
    public void start() {
        executeAction(Event.EVENT_START);
    }

    @WorkflowTask("waitForEvent")
    public void waitForEvent(){
        // Does nothing; the workflow waits for an event after this task.
    }

    @WorkflowTask("requestOnlinePayment")
    public void requestOnlinePayment() {
        // The requested flag is stored even when no payment barcode is configured;
        // hasFinishedTripWithOnlinePayment reads it later.
        PersistentStorage.setHasRequestedOnlinePayment(true);
        // If there is a payment barcode, initiate the payment.
        if(shoppingTripManager.getBarcodeType(ApplicationSettings.onlinePaymentBarcode) == MDCBarcodeType.MDCBarcodeTypePayment){
            MDCSelfscan.getInstance().setPaymentState(MDCSelfscan.MDC_VALUE_PAYMENT_TYPE_REQUESTED);
            TransientData.put("eot-barcode", ApplicationSettings.onlinePaymentBarcode);
        }else{
            MDCSelfscan.getInstance().setPaymentState(MDCSelfscan.MDC_VALUE_PAYMENT_TYPE_NONE);

        }
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("isEOTBarcodeAPaymentBarcode")
    public void isEOTBarcodeAPaymentBarcode(){
        // A missing key gives an empty barcode, and an MDCException from the lookup keeps the
        // default type; both end in RESULT_NO.
        final String barcode = TransientData.get("eot-barcode", "");
        MDCBarcodeType barcodeType = MDCBarcodeType.MDCBarcodeTypeDefault;
        try {
            barcodeType = MDCSelfscan.getInstance().getBarcodeType(barcode);
        } catch (final MDCException ignore) {
        }
        if(barcodeType == MDCBarcodeType.MDCBarcodeTypePayment){
            executeAction(Event.RESULT_YES);
        }else{
            executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("refuseOnlinePayment")
    public void refuseOnlinePayment() {
        PersistentStorage.setHasRequestedOnlinePayment(false);
        MDCSelfscan.getInstance().setPaymentState(MDCSelfscan.MDC_VALUE_PAYMENT_TYPE_NONE);
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("hasFinishedTripWithOnlinePayment")
    public void hasFinishedTripWithOnlinePayment() {

        // Outcomes: requested with a rescan gives YES; requested, no rescan and payment data
        // present gives YES; requested without payment data gives FAILURE; not requested resets
        // the state and gives NO.
        if (PersistentStorage.getHasRequestedOnlinePayment()) {

            if (PersistentStorage.getHasRescan()){

                executeAction(Event.RESULT_YES);
            } else {

                if (MDCSelfscan.getInstance().getPaymentData() != null){

                    executeAction(Event.RESULT_YES);
                }else{

                    executeAction(Event.RESULT_FAILURE);
                }
            }
        } else {
            // Writes the same reset as refuseOnlinePayment before reporting RESULT_NO.
            PersistentStorage.setHasRequestedOnlinePayment(false);
            MDCSelfscan.getInstance().setPaymentState(MDCSelfscan.MDC_VALUE_PAYMENT_TYPE_NONE);
            executeAction(Event.RESULT_NO);
        }
    }
}
