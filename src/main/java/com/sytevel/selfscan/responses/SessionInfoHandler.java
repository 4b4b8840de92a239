/*
 * Turns a session-info reply into a new ShoppingTripManager2 and registers the session with shared
 * stores. On success it builds a ShoppingTrip from the reply plus the service URL, language and
 * server version taken from parameters. It then hands the trip to RemoteLogger, SessionStore and
 * ItemMessageStore before wrapping it in a manager. A reply without a result is mapped by
 * ErrorCode to an offline-database, loyalty-card or generic web-service exception.
 */
package com.sytevel.selfscan.responses;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.helpers.logger.RemoteLogger;
import com.sytevel.selfscan.trip.ShoppingTripManager2;
import com.sytevel.selfscan.service.ErrorCode;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.database.ItemMessageStore;
import com.sytevel.selfscan.database.OfflineItemLookup;
import com.sytevel.selfscan.database.SessionStore;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.item.ShoppingTrip;

import java.util.Dictionary;

import org.json.JSONException;

public class SessionInfoHandler extends ResponseHandler<ShoppingTripManager2> {
    /**
     * Keys that callers fill in before the call; a missing key hands null to ShoppingTrip or to
     * setServerVersion.
     */
    public static final String SERVICE_URL_KEY = "SERVICE_URL";
    public static final String LANGUAGE_KEY = "LANGUAGE";
    public static final String SERVER_VERSION_KEY = "SERVER_VERSION";


    @Override
    public ShoppingTripManager2 handleResponse(JsonResponse response, Dictionary<String,String> parameters) throws SelfscanException {
        ResultState resultState = response.getResultState();
        if(resultState != ResultState.SUCCEEDED)
            throw new SelfscanException("Failed to connect to service.", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);

        if(response.hasResult()) {
            ShoppingTrip shoppingTrip;
            try {
                shoppingTrip = new ShoppingTrip(response.getReponse(), parameters.get(SERVICE_URL_KEY),
                                    parameters.get(LANGUAGE_KEY), true, false);
                shoppingTrip.setServerVersion(parameters.get(SERVER_VERSION_KEY));
            } catch (JSONException e) {
                throw new SelfscanException("Error creating SessionInformation", MDCErrorCode.SELFSCAN_DEFAULT_ERROR);
            }

            // These stores are updated before the manager is returned, so the session is already
            // stored when the caller gets it; a JSON failure above throws before any store is
            // touched.
            RemoteLogger.sharedInstance().setSession(shoppingTrip);
            SessionStore.setSession(shoppingTrip);
            ItemMessageStore.setItemMessages(
                    shoppingTrip.getSessionId(),
                    response.getItemMessages());

            OfflineItemLookup offlineItemLookup = new OfflineItemLookup(null);
            return new ShoppingTripManager2(offlineItemLookup, shoppingTrip, null);

        } else {
            // Uses the response's own text and error-code accessors, so no JSONException is
            // handled on this path.
            String text = response.getText();
            ErrorCode errorCode = response.getErrorCode();

            switch(errorCode) {
                case OfflineDatabaseNotFound:
                    throw new SelfscanException(text, MDCErrorCode.SELFSCAN_OFFLINE_DB_ERROR);
                case LoyaltyCardNotRegistered:
                    throw new SelfscanException(text, MDCErrorCode.SELFSCAN_CUSTOMERCARD_NOT_REGISTERED_ERROR);
                case LoyaltyCardBlocked:
                    throw new SelfscanException(text, MDCErrorCode.SELFSCAN_CUSTOMERCARD_BLOCKED_ERROR);
                // Every other error code becomes a generic web-service error carrying the server
                // text.
                default:
                    throw new SelfscanException(text, MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
        }
    }

}
