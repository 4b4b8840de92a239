package com.sytevel.selfscan.helpers.error;

/**
 * Error codes are identified by their number, not by declaration order. fromValue maps a number
 * back to its constant.
 */
public enum MDCErrorCode {

    /**
     * a call on the webservice failed
     */
    SELFSCAN_WEB_SERVICE_ERROR(1),
    /**
     * failed to connect to the server
     */
    SELFSCAN_CONNECTION_ERROR(2),
    /**
     * no (valid) session present on the server
     */
    SELFSCAN_NO_TRIP_ERROR(3),
    /**
     * shopping trip is not synchronized with the server session
     */
    SELFSCAN_SYNCHRONIZATION_ERROR(4),
    /**
     * unable to connect to the offline database
     */
    SELFSCAN_OFFLINE_DB_ERROR(5),
    /**
     * invalid barcode format when scanning EOT barcode
     */
    SELFSCAN_INVALID_EOT_BARCODE(6),
    /**
     * invalid shoppinglist used as input
     */
    SELFSCAN_INVALID_SHOPPINGLIST(7),
    /**
     * no active shoppinglist
     */
    SELFSCAN_NO_ACTIVE_SHOPPINGLIST_ERROR(8),
    /**
     * failed to update shoppinglist item
     */
    SELFSCAN_FAILED_TO_UPDATE_SHOPPINGLIST_ITEM(9),
    /**
     * another webservice request is active
     */
    SELFSCAN_WEB_SERVICE_REQUEST_ACTIVE_ERROR(10),
    /**
     * cannot use this app version: app version is out of date
     */
    SELFSCAN_APP_VERSION_OUT_OF_DATE_ERROR(11),
    /**
     * unique item has already been scanned
     */
    SELFSCAN_UNIQUE_ITEM_ALREADY_ADDED_ERROR(12),
    /**
     * catches the scenario where the previous item is empty or a liquidation barcode
     */
    SELFSCAN_MARKDOWN_LIQUIDATION_NOT_ALLOWED_ERROR(13),
    /**
     * returned when the customer card is not registered
     */
    SELFSCAN_CUSTOMERCARD_NOT_REGISTERED_ERROR(14),
    /**
     * returned when the customer card is blocked
     */
    SELFSCAN_CUSTOMERCARD_BLOCKED_ERROR(15),
    /**
     * could not find item for scanned barcode
     */
    SELFSCAN_ITEM_NOT_FOUND_ERROR(16),
    /**
     * could not find linked barcode for scanned barcode
     */
    SELFSCAN_LINKED_ITEM_NOT_FOUND_ERROR(17),
    /**
     * scanning this particular item is not allowed (for instance: special items)
     */
    SELFSCAN_ITEM_NOT_ALLOWED_ERROR(18),
    /**
     * quantity exceeds the number of items in a multipack
     */
    SELFSCAN_QUANTITY_EXCEEDS_MULTIPACK_COUNT_ERROR(19),
    /**
     * quantity exceeds the count of the item
     */
    SELFSCAN_QUANTITY_EXCEEDS_ITEM_COUNT_ERROR(20),
    /**
     * no barcode definitions available
     */
    SELFSCAN_NO_BARCODE_DEFINITIONS_AVAILABLE_ERROR(21),
    /**
     * quantity should be at least 1
     */
    SELFSCAN_QUANTITY_LESS_THAN_ONE_ERROR(22),
    /**
     * scanned item does not support multiplication
     */
    SELFSCAN_MULTIPLY_NOT_ALLOWED_ERROR(23),
    /**
     * shoppinglist item does not exist or cannot be found in the loaded shoppinglist
     */
    SELFSCAN_SHOPPINGLIST_ITEM_NOT_FOUND_ERROR(24),
    /**
     * coupon not found
     */
    SELFSCAN_COUPON_NOT_FOUND_ERROR(25),
    /**
     * operation is not supported
     */
    SELFSCAN_OPERATION_NOT_SUPPORTED_ERROR(26),
    /**
     * removing an item is not allowed
     */
    SELFSCAN_REMOVE_NOT_ALLOWED_ERROR(27),
    /**
     * server request timeout must be greater than zero
     */
    SELFSCAN_SERVER_REQUEST_TIMEOUT_LESS_THEN_ZERO(28),
    /**
     * unsupported parameter encountered
     */
    SELFSCAN_UNSUPPORTED_PARAMETER_ENCOUNTERED(29),
    /**
     * thrown when the request of an operation timed out
     */
    SELFSCAN_REQUEST_TIMEOUT(30),
    /**
     * thrown when the shopping has been transferred to another terminal.
     */
    SELFSCAN_SESSION_TRANSFERRED(31),
    /**
     * thrown when a response parsing error occurs
     */
    UNEXPECTED_RESPONSE_FORMAT(32),

    /**
     * Declared before SELFSCAN_DEFAULT_ERROR but numbered 101, above it.
     */
    ILLEGAL_STATE(101),

    /**
     * unknown error code
     */
    SELFSCAN_DEFAULT_ERROR(100);

    /**
     * Linear scan over values(). Any number without a constant, e.g. 0 or 33, yields
     * SELFSCAN_DEFAULT_ERROR (100), so callers can't tell it apart from a real 100. Numbers must
     * stay unique, because with a duplicate the first declared constant wins.
     */
    public static MDCErrorCode fromValue(int errorCode) {
        for (MDCErrorCode error : values()) {
            if (error.getValue() == errorCode) {
                return error;
            }
        }
        return SELFSCAN_DEFAULT_ERROR;
    }

    /**
     * Fixed per constant. Changing a number changes what fromValue returns for existing numeric
     * codes.
     */
    private final int value;

    private MDCErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
