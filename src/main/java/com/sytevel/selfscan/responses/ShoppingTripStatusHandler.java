/*
 * Reads the shopping-trip status number from a succeeded reply and converts it with
 * MDCShoppingTripStatus.fromValue. A failed connection and a reply without a result both throw. A
 * missing or unconvertible status quietly yields MDCShoppingTripStatusNone.
 */
package com.sytevel.selfscan.responses;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.MDCShoppingTripStatus;

import java.util.Dictionary;

import org.json.JSONObject;

public class ShoppingTripStatusHandler extends ResponseHandler<MDCShoppingTripStatus> {

    @Override
    public MDCShoppingTripStatus handleResponse(JsonResponse response, Dictionary<String,String> parameters) throws SelfscanException {
        MDCShoppingTripStatus shoppingTripStatus = MDCShoppingTripStatus.MDCShoppingTripStatusNone;
        ResultState resultState = response.getResultState();
        if(resultState != ResultState.SUCCEEDED)
            throw new SelfscanException("Failed to connect to service.", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);

        if(response.hasResult()) {
            try {
                JSONObject reponse = response.getReponse();
                shoppingTripStatus = MDCShoppingTripStatus.fromValue(reponse.getInt("ShoppingTripStatus"));
            } catch (Exception e) {
                shoppingTripStatus = MDCShoppingTripStatus.MDCShoppingTripStatusNone;
            }
        } else {
            // A reply without a result is reported as having no valid trip rather than as a
            // general server error.
            throw new SelfscanException("No valid shopping trip.", MDCErrorCode.SELFSCAN_NO_TRIP_ERROR);
        }
        return shoppingTripStatus;
    }

}
