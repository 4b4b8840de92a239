/*
 * Enumerates the keys of translated UI texts, pairing each Java constant with the string that
 * identifies it in translation files. Translations splits each term read from a JSON asset at '#'
 * and passes the item part to forName. That string, not the constant name, is therefore what must
 * match the file, while calling code passes the constant to getTranslationText. toString and
 * getDatabaseName both return the string, falling back to the constant name when it is null, and
 * forName reverses the mapping by scanning the constants.
 */
package com.sytevel.myiscan.data;

public enum TranslationItem {
    /**
     * Each constant's argument is its lookup string, which for most constants equals the constant
     * name. Renaming a constant therefore leaves file matching unchanged, while editing its string
     * changes which file terms it matches.
     */
    InvalidEOTScannedMessageTitle("InvalidEOTScannedMessageTitle"),
    InvalidEOTScannedMessage("InvalidEOTScannedMessage"),
    InformationText("InformationText"),
    AcceptButtonText("AcceptButtonText"),
    RejectButtonText("RejectButtonText"),
    HeaderText("HeaderText"),
    SelectedLanguageText("SelectedLanguageText"),
    TitleText("TitleText"),
    InformationText1("InformationText1"),
    InformationText2("InformationText2"),
    CustomerCardText("CustomerCardText"),
    ScanButtonText("ScanButtonText"),
    RatingButtonText("RatingButtonText"),
    ExitButtonText("ExitButtonText"),
    AboutButtonText("AboutButtonText"),
    TakeDeviceMessage("TakeDeviceMessage"),
    WelcomeMessage("WelcomeMessage"),
    ScanHintText("ScanHintText"),
    CancelButtonText("CancelButtonText"),
    ContinueButtonTitle("ContinueButtonTitle"),
    Update("Update"),
    YesButtonText("YesButtonText"),
    NoButtonText("NoButtonText"),
    ConfirmButtonText("ConfirmButtonText"),
    ScanHintText_ScanCustomerCard("ScanHintText_ScanCustomerCard"),
    ScanHintText_ScanItemToAdd("ScanHintText_ScanItemToAdd"),
    ScanHintText_ScanItemToRemove("ScanHintText_ScanItemToRemove"),
    ScanHintText_ScanLocationBarcode("ScanHintText_ScanLocationBarcode"),
    ScanHintText_ScanHostessBarcode("ScanHintText_ScanHostessBarcode"),
    ScanButtonLabelText("ScanButtonLabelText"),
    CartButtonLabelText("CartButtonLabelText"),
    CouponButtonLabelText("CouponButtonLabelText"),
    ShoppingListButtonLabelText("ShoppingListButtonLabelText"),
    StoreMapButtonLabelText("StoreMapButtonLabelText"),
    AddButtonLabelText("AddButtonLabelText"),
    RemoveButtonLabelText("RemoveButtonLabelText"),
    UnScannedItemsTitle("UnScannedItemsTitle"),
    UnScannedItemsMessage("UnScannedItemsMessage"),
    CloseButtonText("CloseButtonText"),
    /**
     * The lookup string differs from the constant name here, so file terms must use
     * AboutHtmlContent. forName("ABOUT_CONTENT") returns null because the name fallback applies
     * only to constants built with a null string.
     */
    ABOUT_CONTENT("AboutHtmlContent"),
    ABOUT_CONTENT_SELFSCANNER("about_content_selfscanner"),
    InformationTextAlternative("InformationTextAlternative"),
    InformationText3("InformationText3"),
    ItemTotalPriceLabelText("ItemTotalPriceLabelText"),
    ItemPiecePriceLabelText("ItemPiecePriceLabelText"),
    ItemRegularPriceLabel("ItemRegularPriceLabel"),
    ItemDiscountedPriceLabel("ItemDiscountedPriceLabel"),
    ItemDiscountPriceLabel("ItemDiscountPriceLabel"),
    ItemTotalDiscountLabelText("ItemTotalDiscountLabelText"),
    CART_TOTAL_NETTO("CartTotalNetto"),
    CART_SAVINGS("CartSavings"),
    AwardPoints("AwardPoints"),
    AndroidZebraPermissionsDeniedMessage("AndroidZebraPermissionsDeniedMessage"),
    AgeRestrictionMessageTitle("AgeRestrictionMessageTitle"),
    AgeRestrictionMessage("AgeRestrictionMessage"),
    ItemRemovedFromCartSuccesfullyMessage("ItemRemovedFromCartSuccesfullyMessage"),
    ItemAddedToCartSuccesfullyMessage("ItemAddedToCartSuccesfullyMessage"),
    ItemRemoveConfirmationTitle("ItemRemoveConfirmationTitle"),
    ItemRemoveConfirmationMessage("ItemRemoveConfirmationMessage"),
    ItemNotRemovedNotFoundMessageTitle("ItemNotRemovedNotFoundMessageTitle"),
    ItemNotRemovedNotFoundMessage("ItemNotRemovedNotFoundMessage"),
    LoadingDialogMessageTitle("LoadingDialogMessageTitle"),
    LoadingDialogMessage("LoadingDialogMessage"),
    lidMessage000("lidMessage000"),
    lidMessage001("lidMessage001"),
    lidMessage002("lidMessage002"),
    lidMessage003("lidMessage003"),
    lidMessage004("lidMessage004"),
    lidMessage005("lidMessage005"),
    lidMessage006("lidMessage006"),
    lidMessage007("lidMessage007"),
    lidMessage008("lidMessage008"),
    lidMessage009("lidMessage009"),
    lidMessage010("lidMessage010"),
    lidMessage011("lidMessage011"),
    lidMessage012("lidMessage012"),
    lidMessage013("lidMessage013"),
    lidMessage014("lidMessage014"),
    lidMessage015("lidMessage015"),
    lidMessage016("lidMessage016"),
    lidItemMessage001("lidItemMessage001"),
    lidItemMessage002("lidItemMessage002"),
    lidItemMessage003("lidItemMessage003"),
    lidItemMessage004("lidItemMessage004"),
    lidItemMessage005("lidItemMessage005"),
    lidItemMessage006("lidItemMessage006"),
    lidItemMessage007("lidItemMessage007"),
    lidItemMessage008("lidItemMessage008"),
    lidItemMessage009("lidItemMessage009"),
    lidItemMessage010("lidItemMessage010"),
    lidItemMessage011("lidItemMessage011"),
    lidItemMessage012("lidItemMessage012"),
    lidItemMessage013("lidItemMessage013"),
    lidItemMessage014("lidItemMessage014"),
    lidItemMessage015("lidItemMessage015"),
    lidItemMessage016("lidItemMessage016"),
    lidItemMessage017("lidItemMessage017"),
    lidItemMessage018("lidItemMessage018"),
    lidItemMessage019("lidItemMessage019"),
    lidItemMessage101("lidItemMessage101"),
    lidItemMessage103("lidItemMessage103"),
    NotAValidCustomerCardMessageTitle("NotAValidCustomerCardMessageTitle"),
    NotAValidCustomerCardMessage("NotAValidCustomerCardMessage"),
    BarcodeNotFoundMessageTitle("BarcodeNotFoundMessageTitle"),
    BarcodeNotFoundMessage("BarcodeNotFoundMessage"),
    ItemNotAllowedTitle("ItemNotAllowedTitle"),
    ItemNotAllowedMessage("ItemNotAllowedMessage"),
    NotAValidLocationBarcodeMessageTitle("NotAValidLocationBarcodeMessageTitle"),
    NotAValidLocationBarcodeMessage("NotAValidLocationBarcodeMessage"),
    StartShoppingTripFailedMessageTitle("StartShoppingTripFailedMessageTitle"),
    StartShoppingTripFailedMessage("StartShoppingTripFailedMessage"),
    /**
     * forName("OutdatedMessage") returns this constant, while forName("OudatedMessage") returns
     * null, because matching uses the string argument whenever it is non-null.
     */
    OudatedMessage("OutdatedMessage"),
    EndShoppingTripFailedMessageTitle("EndShoppingTripFailedMessageTitle"),
    EndShoppingTripFailedMessage("EndShoppingTripFailedMessage"),
    SessionLostMessageTitle("SessionLostMessageTitle"),
    SessionLostMessage("SessionLostMessage"),
    RescanFailedMessageTitle("RescanFailedMessageTitle"),
    RescanFailedMessage("RescanFailedMessage"),
    WaitForRescanMessage("WaitForRescanMessage"),
    Items1Text("Items1Text"),
    Items2OrMoreText("Items2OrMoreText"),
    Items2To4Text("Items2To4Text"),
    Items5OrMoreText("Items5OrMoreText"),
    lidMessage101("lidMessage101"),
    lidMessage102("lidMessage102"),
    lidMessage103("lidMessage103"),
    lidMessage104("lidMessage104"),
    InvalidSessionErrorMessageTitle("InvalidSessionErrorMessageTitle"),
    InvalidSessionErrorMessage("InvalidSessionErrorMessage"),
    CloseConfirmationMessageTitle("CloseConfirmationMessageTitle"),
    CloseConfirmationMessage("CloseConfirmationMessage"),
    DepositDescriptionText("DepositDescriptionText"),
    CLEAR_APP_DATA_TITLE("clear_app_data_title"),
    CLEAR_APP_DATA_MESSAGE("clear_app_data_message"),
    OnlinePaymentNotAllowedTitle("OnlinePaymentNotAllowedTitle"),
    OnlinePaymentNotAllowedMessage("OnlinePaymentNotAllowedMessage"),
    OnlinePaymentFailedMessage("OnlinePaymentFailedMessage"),
    OnlinePaymentFailedTitle("OnlinePaymentFailedTitle"),
    PROMOTION_TITLE("PromotionTitle"),
    AvailablePromotionsTitleLabelText("AvailablePromotionsTitleLabelText"),
    ActivatedPromotionsTitleLabelText("ActivatedPromotionsTitleLabelText"),
    ConnectionErrorTitle("ConnectionErrorTitle"),
    ConnectionErrorMessage("ConnectionErrorMessage"),
    ConnectionInternetFailedErrorTitle("ConnectionInternetFailedErrorTitle"),
    ConnectionInternetFailedErrorMessage("ConnectionInternetFailedErrorMessage"),
    ConnectionErrorClose("ConnectionErrorClose"),
    ConnectionErrorRetry("ConnectionErrorRetry"),
    TransferredSessionErrorTitle("TransferredSessionErrorTitle"),
    TransferredSessionErrorMessage("TransferredSessionErrorMessage"),
    NotAValidHostessBarcodeMessageTitle("NotAValidHostessBarcodeMessageTitle"),
    NotAValidHostessBarcodeMessage("NotAValidHostessBarcodeMessage"),
    SerialNumber("SerialNumber"),
    OSName("OSName"),
    IPAddress("IPAddress"),
    MacAddress("MacAddress"),
    StoreNumber("StoreNumber"),
    /**
     * Matched as "Ok" and forName compares case-sensitively, so the loader skips a term ending in
     * "#OK" or "#ok".
     */
    OK("Ok"),
    ACTION_ENABLE("action_enable"),
    ACTION_DONE("action_done"),
    ACTION_CHANGE("action_change"),
    ACTION_CONTINUE("action_continue"),
    TermsAndAgreementsRejectMessageTitle("TermsAndAgreementsRejectMessageTitle"),
    TermsAndAgreementsRejectMessage("TermsAndAgreementsRejectMessage"),
    AnonymousText("AnonymousText"),
    AnonymousButtonText("AnonymousButtonText"),
    PaymentZoneInformationText("PaymentZoneInformationText"),
    PaymentZoneScanButtonText("PaymentZoneScanButtonText"),
    PayByPhoneCancelPaymentText("PayByPhoneCancelPaymentText"),

    PaymentCompletedThanksText("PaymentCompletedThanksText"),
    PaymentCompletedTransactionAuthorizedText("PaymentCompletedTransactionAuthorizedText"),
    PaymentCompletedShowReceiptText("PaymentCompletedShowReceiptText"),
    PaymentCompletedShowToCashierText("PaymentCompletedShowToCashierText"),
    PayButtonText("PayButtonText"),
    BackButtonText("BackButtonText"),
    ShoppingListEmptyText("ShoppingListEmptyText"),
    ShoppingListNoShoppingListsText("ShoppingListNoShoppingListsText"),
    /**
     * The string begins with ShoppingTrip rather than ShoppingList, so file terms for this
     * constant must use that spelling.
     */
    ShoppingListPleaseStartTrip("ShoppingTripPleaseStartTrip"),
    ChooseShoppingListText("ChooseShoppingListText"),
    PRICE_PREFIX("PricePrefix"),
    PRICE_POSTFIX("PricePostfix"),
    HEADER("header"),
    SCAN_ALCOHOL_LABEL_MESSAGE("scan_alcohol_label_message"),
    SCAN_ALCOHOL_LABEL_CANCEL("scan_alcohol_label_cancel"),
    ALCOHOL_LABEL_ALREADY_ADDED_MESSAGE("alcohol_label_already_added_message"),
    ALCOHOL_LABEL_ALREADY_ADDED_TITLE("alcohol_label_already_added_title"),
    ALCOHOL_LABEL_INVALID_MESSAGE("alcohol_label_invalid_message"),
    ALCOHOL_LABEL_INVALID_TITLE("alcohol_label_invalid_title"),
    ALCOHOL_LABEL_NOT_FOUND_TITLE("alcohol_label_not_found_title"),
    ALCOHOL_LABEL_NOT_FOUND_MESSAGE("alcohol_label_not_found_message"),
    BLE_LOCATION_PERMISSION_RATIONALE_TITLE("ble_location_permission_rationale_title"),
    BLE_LOCATION_PERMISSION_RATIONALE("ble_location_permission_rationale"),
    ENABLE_BLUETOOTH_FOR_BEACONS("enable_bluetooth_for_beacons"),
    CONTINUE_BUTTON("continue_button"),

    CART_SCREEN_TITLE("cart_screen_title"),
    CART_SCREEN_TEXT("cart_screen_text"),
    COUPON_SCREEN_TITLE("coupon_screen_title"),
    COUPON_SCREEN_TEXT("coupon_screen_text"),
    SHOPPING_LIST_SCREEN_TEXT("shopping_list_screen_text"),
    SHOPPING_LIST_SCREEN_TITLE("shopping_list_screen_title"),
    CUSTOMER_CARD_SCREEN_TITLE("customer_card_screen_title"),
    CUSTOMER_CARD_SCREEN_TEXT("customer_card_screen_text"),
    LOCATION_SCREEN_TITLE("location_screen_title"),
    LOCATION_SCREEN_TEXT("location_screen_text"),
    EMPTY_TEXT("empty_text"),
    USE_COUPON("use_coupon"),
    ITEMS_LEFT_1("items_left_1"),
    ITEMS_LEFT_MORE("items_left_more"),
    EXTRAS_TITLE("extras_title"),
    TOTAL_ITEMS_TITLE("total_items_title"),
    TOTAL_PRICE_TITLE("total_price_title"),
    TAB_DESCRIPTION("tab_description"),
    TAB_ADVERTISEMENTS("tab_advertisements"),
    TAB_NUTRITION("tab_nutrition"),
    VERSION("version_text"),
    HEADER_GENERIC("header_generic"),
    HEADER_DEMO("header_demo"),
    ITEM_LANGUAGE("item_language"),
    ITEM_BARCODE_SCANNER("item_barcode_scanner"),
    ITEM_CUSTOMER_CARD("item_customer_card"),
    ITEM_CLEAR_APP_DATA("item_clear_app_data"),
    CUSTOMER_CARD_CHANGE_NOT_ALLOWED_MESSAGE("customer_card_change_not_allowed_message"),
    CUSTOMER_CARD_CHANGE_NOT_ALLOWED_TITLE("customer_card_change_not_allowed_title"),
    ITEM_SETTINGS("item_settings"),
    ITEM_APP_TOUR("item_app_tour"),
    ITEM_ABOUT("item_about"),
    ITEM_CLEAR_SESSION("item_clear_session"),
    ITEM_CLOSE("item_close"),
    PIN_CODE_PLACE_HOLDER("pin_code_place_holder"),
    ENTER_PIN_CODE("enter_pin_code"),
    PAY_FROM_PHONE("pay_from_phone"),

    /**
     * Both pay-zone constants map to PayAtCheckout strings: code refers to them by the
     * PAY_AT_PAY_ZONE names, while files use the PayAtCheckout terms.
     */
    PAY_AT_PAY_ZONE("PayAtCheckoutButtonText"),
    PAY_AT_PAY_ZONE_TOP_TEXT("PayAtCheckoutTopText"),

    NoActiveShoppingTripTitle("NoActiveShoppingTripTitle"),
    NoActiveShoppingTripMessage("NoActiveShoppingTripMessage"),
    PoweredByRevision("PoweredByRevision"),
    RemoveItemMessage("RemoveItemMessage"),
    /**
     * A constant added to this list needs a string unique across the enum. forName returns the
     * first constant in declaration order whose string matches, so a later duplicate would never
     * be found.
     */
    DigitalReceiptLabel("DigitalReceiptLabel");


    /**
     * Key used in translation files, null only for a constant built through the no-argument
     * constructor. Every accessor below treats null as "use the constant name".
     */
    private final String databaseName;

    /**
     * Delegates with null so that the constant's own name becomes its key through the fallbacks in
     * toString, getDatabaseName and forName.
     */
    private TranslationItem() {
        this(null);
    }

    /**
     * Stores the string as given, without trimming or case change, so forName must match it
     * exactly.
     */
    private TranslationItem(String databaseName) {
        this.databaseName = databaseName;
    }

    /**
     * Every constant listed above passes a non-null string, so this returns that string rather
     * than the constant name. String concatenation, as in the missing-translation warning in
     * Translations, therefore logs "Ok" for OK.
     */
    @Override
    public String toString() {
        if(databaseName == null) {
            return super.toString();
        } else {
            return databaseName;
        }
    }

    /**
     * Uses the same fallback as toString but through name(), which cannot be overridden, so the
     * fallback stays the constant name even if toString changes.
     */
    public String getDatabaseName() {
        if(databaseName == null) {
            return super.name();
        } else {
            return databaseName;
        }
    }

    /**
     * Reverse lookup used by the loader and by the String overload of getTranslationText. A null
     * result makes the loader skip the entry and makes that lookup return an empty string.
     */
    static public TranslationItem forName(String name) {
        // Returning null before the scan means the equals call below never runs on a null
        // receiver.
        if(name == null) return null;
        // Scans a fresh copy of all constants in declaration order and returns the first match.
        for(TranslationItem item : TranslationItem.values()) {
            if(name.equals(item.databaseName)) {
                return item;
            } else if(item.databaseName == null && item.name().equals(name)) {
                return item;
            }
        }
        // Unknown, empty or differently cased names all end here.
        return null;
    }

}
