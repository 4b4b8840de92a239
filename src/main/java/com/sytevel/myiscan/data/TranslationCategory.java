package com.sytevel.myiscan.data;

/**
 * Each constant carries the string used in the database. The earlier ones equal the constant name
 * and the later ones do not; for example, ALCOHOL_LABEL is stored as "alcohol_label_model".
 */
public enum TranslationCategory {
    Generic("Generic"),
    TermsAndAgreementsModel("TermsAndAgreementsModel"),
    ScanCustomerCardModel("ScanCustomerCardModel"),
    ScanLocationBarcodeModel("ScanLocationBarcodeModel"),
    WelcomeScreenModel("WelcomeScreenModel"),
    TakeDeviceScreenModel("TakeDeviceScreenModel"),
    ScannerScreenModel("ScannerScreenModel"),
    AboutScreenModel("AboutScreenModel"),
    CartScreenModel("CartScreenModel"),
    EndOfTripModel("EndOfTripModel"),
    ItemDetailModel("ItemDetailModel"),
    RescanAlertScreenModel("RescanAlertScreenModel"),
    HostessMessageScreenModel("HostessMessageScreenModel"),
    UserMessages("UserMessages"),
    ItemMessages("ItemMessages"),
    IdentifyDeviceScreenModel("IdentifyDeviceScreenModel"),
    ShoppingListScreenModel("ShoppingListScreenModel"),
    PaymentZoneScreenModel("PaymentZoneScreenModel"),
    PaymentSelectionScreenModel("PaymentSelectionScreenModel"),
    PaymentCompletedScreenModel("PaymentCompletedScreenModel"),
    PayByPhoneScreenModel("PayByPhoneScreenModel"),
    PaymentReceiptScreenModel("PaymentReceiptScreenModel"),
    RateShoppingScreenModel("RateShoppingScreenModel"),
    ALCOHOL_LABEL("alcohol_label_model"),
    GUIDE_SELF_SCANNER("guide_self_scanner"),
    GUIDE_MOBILE("guide_mobile"),
    COUPON_SCREEN("coupon_screen"),
    STORE_MAP_SCREEN("store_map_screen"),
    SETTINGS_SCREEN("settings_screen"),
    SETTINGS_SCREEN_SCAN_ENGINE("settings_screen_scan_engine"),
    SETTINGS_SCREEN_LANGUAGE("settings_screen_language"),
    SETTINGS_SCREEN_CUSTOMER_CARD("settings_screen_customer_card"),
    SIDE_NAVIGATION("side_navigation"),
    RECEIPT_DETAIL_SCREEN("receipt_detail_screen"),
    RECEIPTS_SCREEN("receipts_screen"),
    COUPON_DETAIL_POPUP("coupon_detail_popup"),
    ITEM_POPUP("item_popup"),
    CREDIT_CARD_PIN_CODE_POPUP("credit_card_pin_code_popup"),
    TOTALS_VIEW("totals_view");


    /**
     * Every constant passes a non-null literal, so the null fallbacks below never apply to the
     * current constants.
     */
    private final String databaseName;

    TranslationCategory(String translationCategoryName) {
        this.databaseName = translationCategoryName;
    }

    /**
     * This toString method will override the toString() of the Enum class and returns the database name given to the ENUM.
     * @return
     * Returns the database name of this category, or the default enum string if none is set.
     */
    @Override
    public String toString() {
        // Returns the database string, not the constant name. ALCOHOL_LABEL prints as
        // "alcohol_label_model", while valueOf still needs "ALCOHOL_LABEL".
        return this.databaseName == null ? super.toString() : this.databaseName;
    }

    public String getDatabaseName() {
        return this.databaseName == null ? super.name() : this.databaseName;
    }

    /**
     * @return The first enum member with the given {@link #databaseName} or {@link #name()}, depending on the used/not used value of {@link #databaseName} respectively.
     * Will return {@code null} if no enum member was found.
     * @param name
     * The database name or enum name to look up.
     */
    public static TranslationCategory forName(String name) {
        if (name == null) {
            return null;
        }

        // The match on the database string is exact and case-sensitive. Unknown names give null,
        // as does null input. Constant names are matched only for entries without a database
        // string, so forName("ALCOHOL_LABEL") returns null.
        for (TranslationCategory translationCategory : values()) {
            if (name.equals(translationCategory.databaseName)) {
                return translationCategory;
            } else if (translationCategory.databaseName == null && translationCategory.name().equals(name)) {
                return translationCategory;
            }
        }

        return null;
    }
}
