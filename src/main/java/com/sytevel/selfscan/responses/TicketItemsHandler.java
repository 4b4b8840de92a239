/*
 * Stores the items of a ticket reply against the stored shopping trip, or turns an error reply
 * into a specific exception. With a result, it finds the trip by SESSION_ID_KEY, parses every
 * Ticket.Items entry into a ShoppingItemRecord tagged with the session id, and passes the whole
 * list to ShoppingItemStore.setShoppingItems. Without a result, the ErrorCode selects the
 * exception, and the server's Text is used only for codes not listed. It returns true on success
 * and never returns false.
 */
package com.sytevel.selfscan.responses;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.ErrorCode;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.database.SessionStore;
import com.sytevel.selfscan.database.ShoppingItemStore;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;
import com.sytevel.selfscan.models.item.ShoppingTrip;
import com.sytevel.selfscan.models.item.ShoppingItemRecord;

import java.util.ArrayList;
import java.util.Dictionary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketItemsHandler extends ResponseHandler<Boolean> {

    @Override
    public Boolean handleResponse(JsonResponse response, Dictionary<String,String> parameters) throws SelfscanException {
        ResultState resultState = response.getResultState();
        if(resultState != ResultState.SUCCEEDED)
            throw new SelfscanException("Failed to connect to service.", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);

        if(response.hasResult()) {
            // Callers must supply this key, as SendTicketInfoRequest does; the one-argument
            // handleResponse supplies none.
            String sessionID = parameters.get(ResponseHandler.SESSION_ID_KEY);
            ShoppingTrip mdcShoppingTrip = SessionStore.getSession(sessionID);
            if(mdcShoppingTrip == null) throw new SelfscanException("Failed to get SessionInfo for session-id: "+parameters.get(ResponseHandler.SESSION_ID_KEY), MDCErrorCode.ILLEGAL_STATE);

            ArrayList<ShoppingItemRecord> items = new ArrayList<ShoppingItemRecord>();
            // All items are parsed before anything is stored, so one malformed entry throws and
            // leaves the store untouched.
            try {
                JSONObject ticketObject = response.getReponse().getJSONObject("Ticket");
                JSONArray itemsArr = ticketObject.getJSONArray("Items");
                for(int i=0; i<itemsArr.length(); i++) {
                    ShoppingItemRecord tItem = new ShoppingItemRecord(itemsArr.getJSONObject(i), sessionID);
                    items.add(tItem);
                }
            } catch (JSONException e) {
                throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
            // An empty Items array still reaches the store, as an empty list.
            ShoppingItemStore.setShoppingItems(items, mdcShoppingTrip);
            return true;
        } else {
            try {
                ErrorCode errorCode = response.getErrorCode();
                // Listed codes get fixed messages and specific MDCErrorCodes; every branch throws,
                // so the switch never falls through to a return.
                switch(errorCode) {
                    case SESSION_TRANSFERRED:
                        throw new SelfscanException("The shopping session has been transferred and is not valid anymore", MDCErrorCode.SELFSCAN_SESSION_TRANSFERRED);
                    case ItemNotFound:
                        throw new SelfscanException("Item does not exist in database.", MDCErrorCode.SELFSCAN_ITEM_NOT_FOUND_ERROR);
                    case SpecialItem:
                        throw new SelfscanException("Item not allowed for scanning.", MDCErrorCode.SELFSCAN_ITEM_NOT_ALLOWED_ERROR);
                    case UniqueItemAlreadyScanned:
                        throw new SelfscanException("Unique item already added", MDCErrorCode.SELFSCAN_UNIQUE_ITEM_ALREADY_ADDED_ERROR);
                    default:
                        // Only this branch reads JSON, so it is the only source of the
                        // JSONException handled below.
                        throw new SelfscanException(response.getReponse().getString("Text"), MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
                }

            } catch (JSONException e) {
                // Logged at error level before rethrowing, unlike the JSON errors in the other
                // handlers.
                MDCLogger.log("JSON error: "+e.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
                throw new SelfscanException("JSON error: "+e.getMessage(), MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
        }
    }

}
