package com.sytevel.myiscan.workflow;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.ControllerActivity;
import com.sytevel.myiscan.data.TransientData;
import com.sytevel.myiscan.shoppingtripmanager.ShoppingTripManager;
import com.sytevel.myiscan.shoppingtripmanager.storage.Customer;
import com.sytevel.myiscan.shoppingtripmanager.storage.PersistentStorage;
import com.sytevel.myiscan.shoppingtripmanager.storage.Store;
import com.sytevel.myiscan.workflowengine.TasksController;
import com.sytevel.myiscan.workflowengine.WorkflowTask;
import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.models.MDCBaseItemInformation;
import com.sytevel.selfscan.models.MDCInformationType;
import com.sytevel.selfscan.models.MDCMediaInformation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Workflow tasks that read and write session and stored data; each outcome is reported to the
 * engine through executeAction.
 */
public final class PersistentDataController extends TasksController {

    /**
     * Holds the media file of each advertisement already shown, so the same file at another index
     * also counts as shown. It outlives single items and clearSession; only
     * resetAdvertisementsShown empties it.
     */
    private final HashSet<String> shownAdvertisements = new HashSet<String>();

    public PersistentDataController(ControllerActivity controllerActivity, ShoppingTripManager shoppingTripManager) {
        this.controllerActivity = controllerActivity;
        this.shoppingTripManager = shoppingTripManager;
    }

    /**
     * Check if customer is anonymous
     *
     * @return Yes if the customer is anonymous
     */
    @WorkflowTask("isAnonymousCustomer")
    public void isCustomerAnonymous() {
        if (shoppingTripManager.getSession().getCustomer().isAnonymous()) {
            executeAction(Event.RESULT_YES);
        } else {
            executeAction(Event.RESULT_NO);
        }
    }

    /**
     * Check if the user agreed to the latest terms and agreements (version 21)
     */
    @WorkflowTask("areTermsAndAgreementsAccepted")
    public void areTermsAndAgreementsAccepted(){
        // The stored version is compared as text, so it must match the string written by
        // setTermsAndAgreementsAreAccepted exactly.
        if(shoppingTripManager.getLastAgreedTermsAndAgreementsVersion().contentEquals(String.valueOf(21))){
            executeAction(Event.RESULT_YES);
        }else{
            executeAction(Event.RESULT_NO);
        }
    }

    /**
     * Save the current terms and agreements version to application storage
     */
    @WorkflowTask("setTermsAndAgreementsAreAccepted")
    public void setTermsAndAgreementsAreAccepted(){
        // Must stay equal to the version checked in areTermsAndAgreementsAccepted, or accepted
        // terms will be asked for again.
        shoppingTripManager.setLastAgreedTermsAndAgreementsVersion(String.valueOf(21));
        executeAction(Event.RESULT_SUCCESS);
    }

    /**
     * Check if customer has been identified
     *
     * @return Yes if the customer has been identified
     */
    @WorkflowTask("isCustomerIdentified")
    public void isCustomerIdentified() {
        Customer customer = shoppingTripManager.getSession().getCustomer();
        // A customer counts as identified only when not anonymous and valid at the same time.
        if (!customer.isAnonymous() && customer.isValid()) {
            executeAction(Event.RESULT_YES);
        } else {
            executeAction(Event.RESULT_NO);
        }
    }

    /**
     * Set customer using data from transient data store
     *
     * @return Success regardless of input parameters
     */
    @WorkflowTask("setCustomer")
    public void setCustomer() {
        String barcode = TransientData.get("last-scanned-barcode-without-aim", "");
        Customer customer = new Customer(barcode);
        shoppingTripManager.getSession().setCustomer(customer);
        executeAction(Event.RESULT_SUCCESS);
    }

    /**
     * Set customer to anonymous
     *
     * @return Success regardless of input parameters
     */
    @WorkflowTask("setAnonymousCustomer")
    public void setAnonymousCustomer() {
        shoppingTripManager.getSession().setCustomer(new Customer(true));
        executeAction(Event.RESULT_SUCCESS);
    }

    /**
     * Set store number using data from transient data store
     *
     * @return Success regardless of input parameters
     */
    @WorkflowTask("setStoreNumber")
    public void setStoreNumber() {
        String storeNumber = TransientData.get("configuration-store-number", "");
        shoppingTripManager.getSession().setStore(new Store(storeNumber));
        executeAction(Event.RESULT_SUCCESS);
    }

    /**
     * Set webservice url using data from transient data store
     *
     * @return Success regardless of input parameters
     */
    @WorkflowTask("setServiceUrl")
    public void setServiceUrl() {
        // Stored as given, so a null URL replaces the active one when the key is absent.
        URL url = TransientData.get("configuration-service-url", null);
        shoppingTripManager.getSession().setActiveServiceUrl(url);
        executeAction(Event.RESULT_SUCCESS);
    }

    /**
     * Set webservice url to default url
     *
     * @return Success regardless of input parameters
     */
    @WorkflowTask("setDefaultServiceUrl")
    public void setDefaultServiceUrl() {
        try {
            shoppingTripManager.getSession().setActiveServiceUrl(new URL(ApplicationSettings.DEFAULT_SERVICE_URL));
        } catch (MalformedURLException e) {
            // A malformed default setting turns into an unchecked exception, and RESULT_SUCCESS is
            // never raised.
            throw new RuntimeException("Invalid or empty default service url", e);
        }
        executeAction(Event.RESULT_SUCCESS);
    }

    /**
     * Sets the shopping trip to having been scanned of all the items
     *
     * @return Yes regardless of input parameters
     */
    @WorkflowTask("setHasScannedAllItems")
    public void setHasScannedAllItems() {
        shoppingTripManager.setRequestForSupportUnScannedItems(false);
        executeAction(Event.RESULT_YES);
    }

    /**
     * Sets the shopping trip to having not been scanned of all the items
     *
     * @return Yes regardless of input parameters
     */
    @WorkflowTask("setHasNotScannedAllItems")
    public void setHasNotScannedAllItems() {
        shoppingTripManager.setRequestForSupportUnScannedItems(true);
        executeAction(Event.RESULT_YES);
    }

    /**
     * Clear information that session has saved and remove the related transient data
     */
    @WorkflowTask("clearSession")
    public void clearSession(){
        // Removing "displayed-advertisement-index" makes later readers fall back to their own
        // defaults.
        shoppingTripManager.clearSession(false);
        TransientData.remove("selected-item-guid");
        TransientData.remove("displayed-advertisement-index");
        TransientData.remove("item-barcode");
        TransientData.remove("alcohol-label");
        TransientData.remove("eot-barcode");
        TransientData.remove("coupon-list");
        TransientData.remove("shoppingitems-list");
        TransientData.remove("favorite-items-list");
    }

    /**
     * Determine if age restriction info should be displayed, i.e. the item requires
     * a higher age than the last shown age restriction.
     */
    @WorkflowTask("needToShowAgeRestriction")
    public void needToShowAgeRestriction() {

        MDCBaseItemInformation lastBaseItem;
        try{
            // A missing item record is turned into an unchecked exception, so no result event is
            // raised.
            lastBaseItem = (MDCBaseItemInformation) TransientData.getOrThrow("last-base-item-info");
        } catch (TransientData.KeyNotFoundException e) {
            throw new RuntimeException(e);
        }
        for(MDCMediaInformation mediaInfo : lastBaseItem.getAdditionalInformation()){
            switch(mediaInfo.getInformationType()){
                case MDCInformationTypeAgeRequirementMessage:
                    // The required age is the second word of the message text
                    String[] splitText = mediaInfo.getText().split(" ");
                    // Only the first age message that passes the test counts, and the check is
                    // strictly greater, so an equal age answers NO. The second word must be a
                    // decimal integer or parseInt throws NumberFormatException. A message of a
                    // single word is skipped.
                    if(splitText.length > 1 && Integer.parseInt(splitText[1])> shoppingTripManager.getLastShownAgeRestriction()) {
                        executeAction(Event.RESULT_YES);
                        return;
                    }
                    break;
            }
        }
        executeAction(Event.RESULT_NO);

    }


    /**
     * Determine if scanning bluetooth beacons should be enabled
     * RESULT_FALSE - disabled
     */
    @WorkflowTask("shouldEnableBeaconScanning")
    public void shouldEnableBeaconScanning() {
        // Publishes the pay-button flag as a side effect before answering, whatever the beacon
        // setting.
        TransientData.put("should-show-pay-button", controllerActivity.shouldShowPayButton());
        if (PersistentStorage.getBeaconsEnabled()) {
            executeAction(Event.RESULT_TRUE);
        } else {
            executeAction(Event.RESULT_FALSE);
        }
    }

    @WorkflowTask("hasNextAdvertisement")
    public void hasNextAdvertisement(){
        // An index of -1 means no advertisement shown yet, so the first check asks whether index 0
        // exists.
        int currentAdvertisementIndex = TransientData.get("displayed-advertisement-index", -1);
        int nextAdvertisementIndex = currentAdvertisementIndex + 1;

        // Each advertisement task filters the last item's media again, so indices stay valid only
        // while that item and its media list are unchanged.
        List<MDCMediaInformation> filteredInfo = getFilteredForAdvertisements(controllerActivity.getLastItem().getAdditionalInformation());

        if(nextAdvertisementIndex < filteredInfo.size()){
            executeAction(Event.RESULT_YES);
        }else{
            executeAction(Event.RESULT_NO);
        }
    }

    @WorkflowTask("resetAdvertisementsShown")
    public void resetAdvertisementsShown(){
        shownAdvertisements.clear();
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("isAdvertisementShown")
    public void isAdvertisementShown(){
        int advertisementIndex = TransientData.get("displayed-advertisement-index", -1);
        List<MDCMediaInformation> filteredInfo = getFilteredForAdvertisements(controllerActivity.getLastItem().getAdditionalInformation());
        // An out-of-range index is an error here, while setAdvertisementShown only logs the same
        // case and still completes.
        if(advertisementIndex >= filteredInfo.size() || advertisementIndex < 0){
            throw new RuntimeException("Could not check if advertisement is shown, invalid advertisement pointer: " + advertisementIndex);
        }
        if(shownAdvertisements.contains(filteredInfo.get(advertisementIndex).getMediaFile())){
            executeAction(Event.RESULT_YES);
        } else {
            executeAction(Event.RESULT_NO);
        }

    }

    @WorkflowTask("setAdvertisementShown")
    public void setAdvertisementShown(){
        int advertisementIndex = TransientData.get("displayed-advertisement-index", -1);
        List<MDCMediaInformation> filteredInfo = getFilteredForAdvertisements(controllerActivity.getLastItem().getAdditionalInformation());
        if(advertisementIndex >= filteredInfo.size() || advertisementIndex < 0){
            MDCLogger.w("PersistentDataController","Could not set advertisement as shown, invalid advertisement pointer: " + advertisementIndex);
        }else {
            shownAdvertisements.add(filteredInfo.get(advertisementIndex).getMediaFile());
        }
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("resetAdvertisementPointer")
    public void resetAdvertisementPointer(){
        // Put back to -1 so that the next increment lands on the first advertisement, index 0.
        TransientData.put("displayed-advertisement-index", -1);
        executeAction(Event.RESULT_COMPLETE);
    }

    @WorkflowTask("incrementAdvertisementPointer")
    public void incrementAdvertisementPointer(){
        int current = TransientData.get("displayed-advertisement-index", -1);
        TransientData.put("displayed-advertisement-index", current+1);
        executeAction(Event.RESULT_COMPLETE);
    }

    /**
     * Filters the supplied list of mediainformation into a list of advertisement images and videos
     * for the media advertisement cycle.
     * Images: if there is more than one image, the last image is left out
     * Videos: all videos are kept
     * @param mediaList - mediainformation to be filtered
     * @return a list of mediainformation that is a valid advertisement cycle
     */
    public static List<MDCMediaInformation> getFilteredForAdvertisements(List<MDCMediaInformation> mediaList){
        // Builds the advertisement cycle from media entries, keeping their order and dropping
        // every other type. Example: [image A, video V, image B] gives [A, V]; [image A, video V]
        // stays [A, V], because a single image is never dropped.
        ArrayList<MDCMediaInformation> newList = new ArrayList<>();
        int lastImageLocation = -1;
        int imageCount = 0;
        for(int i = 0; i < mediaList.size(); i++){
            MDCMediaInformation mediaInformation = mediaList.get(i);
            if(mediaInformation.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementImage){
                newList.add(mediaInformation);
                // Records the index in newList, not in mediaList, so the removal below hits the
                // right entry even when other types were skipped.
                lastImageLocation = newList.size()-1;
                imageCount++;
            }else if(mediaInformation.getInformationType() == MDCInformationType.MDCInformationTypeAdvertisementVideo){
                newList.add(mediaInformation);
            }
        }
        if(lastImageLocation != -1 && imageCount > 1) {
            // The int overload of ArrayList.remove, which removes by position rather than by
            // value.
            newList.remove(lastImageLocation);
        }
        return newList;
    }

}
