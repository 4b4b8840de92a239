/*
 * Turns a failed JsonResponse from the selfscan service into a SelfscanException tagged with an
 * MDCErrorCode. exceptionFromResponse first checks the result state, then maps the service
 * ErrorCode to an MDCErrorCode and hands the pair to createException. createException keeps the
 * server's text as the message when there is one, and otherwise picks a fixed English message for
 * the code. The class has no fields, so nothing is shared between calls.
 */
package com.sytevel.selfscan.helpers.error;

import com.sytevel.selfscan.service.ErrorCode;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;

public class ExceptionFactory {

    public static SelfscanException exceptionFromResponse(JsonResponse responseObject) {
        ErrorCode errorCode = responseObject.getErrorCode();
        String errorText = responseObject.getTextOrNull();

        // A FAILED result state wins over any error code: it yields SELFSCAN_CONNECTION_ERROR, and
        // the error code read above is ignored in that case.
        if (responseObject.getResultState() == ResultState.FAILED) {
            return createException(errorText, MDCErrorCode.SELFSCAN_CONNECTION_ERROR);
        }

        // Switching on an enum throws NullPointerException when the value is null, so a response
        // that did not fail is expected to carry an error code.
        switch (errorCode) {
            case LoyaltyCardNotRegistered:
                return createException(errorText, MDCErrorCode.SELFSCAN_CUSTOMERCARD_NOT_REGISTERED_ERROR);
            case LoyaltyCardBlocked:
                return createException(errorText, MDCErrorCode.SELFSCAN_CUSTOMERCARD_BLOCKED_ERROR);
            case OfflineDatabaseNotFound:
                return createException(errorText, MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
            case ItemNotFound:
                return createException(errorText, MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR);
            case SpecialItem:
                return createException(errorText, MDCErrorCode.SELFSCAN_ITEM_NOT_ALLOWED_ERROR);
            case UniqueItemAlreadyScanned:
                return createException(errorText, MDCErrorCode.SELFSCAN_UNIQUE_ITEM_ALREADY_ADDED_ERROR);
            // Unknown has no break or return after the if, so when the text lacks the marker,
            // control falls through into default. For example, the text "Trip not found. Timed
            // out?" gives SELFSCAN_NO_TRIP_ERROR, while null or any other text gives
            // SELFSCAN_WEB_SERVICE_ERROR.
            case Unknown:
                if (errorText != null && errorText.contains("not found. Timed out?")) {
                    return createException(errorText, MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
                }
            // Catches every error code without its own label, including codes whose labels are not
            // written above; where default sits among the labels does not affect matching.
            default:
                return createException(errorText, MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            // This label still matches directly even though it is written after default, so
            // SESSION_TRANSFERRED never reaches the default branch.
            case SESSION_TRANSFERRED:
                return createException(errorText, MDCErrorCode.SELFSCAN_SESSION_TRANSFERRED);

        }
    }

    /**
     * A non-null server message is used unchanged, and only a null message switches to the fixed
     * text for the code. For example, null with SELFSCAN_CONNECTION_ERROR gives "Failed to connect
     * to the server."
     */
    private static SelfscanException createException(String errorMessage, MDCErrorCode errorCode) {

        if (errorMessage != null) {
            return new SelfscanException(errorMessage, errorCode);
        }

        String text;
        switch (errorCode) {

            case SELFSCAN_WEB_SERVICE_ERROR:
                text = "Call on the server failed.";
                break;

            case SELFSCAN_CONNECTION_ERROR:
                text = "Failed to connect to the server.";
                break;

            case SELFSCAN_NO_TRIP_ERROR:
                text = "No session present on server.";
                break;

            // Codes with no case of their own share this text: ILLEGAL_STATE,
            // UNEXPECTED_RESPONSE_FORMAT, SELFSCAN_UNSUPPORTED_PARAMETER_ENCOUNTERED and
            // SELFSCAN_SERVER_REQUEST_TIMEOUT_LESS_THEN_ZERO. The break stops it from falling into
            // the next case.
            case SELFSCAN_DEFAULT_ERROR:
            default:
                text = "Internal error";
                break;

            case SELFSCAN_SYNCHRONIZATION_ERROR:
                text = "Shopping trip is not synchronized with the server session.";
                break;

            case SELFSCAN_OFFLINE_DB_ERROR:
                text = "Unable to connect to offline database.";
                break;

            case SELFSCAN_INVALID_EOT_BARCODE:
                text = "Invalid barcode format for EOT.";
                break;

            case SELFSCAN_INVALID_SHOPPINGLIST:
                text = "Invalid shoppinglist.";
                break;

            case SELFSCAN_NO_ACTIVE_SHOPPINGLIST_ERROR:
                text = "No Active shoppinglist.";
                break;

            case SELFSCAN_FAILED_TO_UPDATE_SHOPPINGLIST_ITEM:
                text = "Invalid shoppinglist item.";
                break;

            case SELFSCAN_WEB_SERVICE_REQUEST_ACTIVE_ERROR:
                text = "There's an active webservice request";
                break;

            case SELFSCAN_APP_VERSION_OUT_OF_DATE_ERROR:
                text = "The current app version is out of date";
                break;

            case SELFSCAN_UNIQUE_ITEM_ALREADY_ADDED_ERROR:
                text = "This unique item was already added to the shoppingtrip";
                break;

            case SELFSCAN_MARKDOWN_LIQUIDATION_NOT_ALLOWED_ERROR:
                text = "Adding a markdown liquidation barcode is not allowed (previous item is empty or a liquidation barcode)";
                break;

            case SELFSCAN_CUSTOMERCARD_NOT_REGISTERED_ERROR:
                text = "Customer card not not registered";
                break;

            case SELFSCAN_CUSTOMERCARD_BLOCKED_ERROR:
                text = "Customer card is blocked";
                break;

            case SELFSCAN_ITEM_NOT_FOUND_ERROR:
                text = "Item does not exist in shopping database.";
                break;

            case SELFSCAN_LINKED_ITEM_NOT_FOUND_ERROR:
                text = "Linked barcode does not exist in database.";
                break;

            case SELFSCAN_ITEM_NOT_ALLOWED_ERROR:
                text = "Item not allowed for scanning.";
                break;

            case SELFSCAN_QUANTITY_EXCEEDS_MULTIPACK_COUNT_ERROR:
                text = "Quantity exceeds the the count of the multipack.";
                break;

            case SELFSCAN_QUANTITY_EXCEEDS_ITEM_COUNT_ERROR:
                text = "Quantity exceeds the the count of the item.";
                break;

            case SELFSCAN_NO_BARCODE_DEFINITIONS_AVAILABLE_ERROR:
                text = "No barcode definitions available.";
                break;

            case SELFSCAN_QUANTITY_LESS_THAN_ONE_ERROR:
                text = "Quantity should be at least 1.";
                break;

            case SELFSCAN_MULTIPLY_NOT_ALLOWED_ERROR:
                text = "Multiplying is not allowed.";
                break;

            case SELFSCAN_SHOPPINGLIST_ITEM_NOT_FOUND_ERROR:
                text = "Shoppinglist item does not exist in database.";
                break;

            case SELFSCAN_COUPON_NOT_FOUND_ERROR:
                text = "Coupon does not exist";
                break;

            case SELFSCAN_OPERATION_NOT_SUPPORTED_ERROR:
                text = "This operation is not supported.";
                break;

            case SELFSCAN_REMOVE_NOT_ALLOWED_ERROR:
                text = "Removing is not allowed.";
                break;

            case SELFSCAN_REQUEST_TIMEOUT:
                text = "Request timed out.";
                break;
            case SELFSCAN_SESSION_TRANSFERRED:
                text = "The shopping has been transfered to another terminal.";
                break;

        }
        // The default branch assigns text on every path not covered by a case, which the compiler
        // requires before this use.
        return new SelfscanException(text, errorCode);
    }

}
