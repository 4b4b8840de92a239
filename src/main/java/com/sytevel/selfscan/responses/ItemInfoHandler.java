/*
 * Resolves an item-info reply to a record already held locally. The reply's ItemInfo.Guid is
 * looked up in ShoppingItemStore for the trip that SESSION_ID_KEY points to. No record is built
 * from the reply itself, so the item must already be in the store. What comes back for an unknown
 * guid depends on ShoppingItemStore.
 */
package com.sytevel.selfscan.responses;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.database.SessionStore;
import com.sytevel.selfscan.database.ShoppingItemStore;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.item.ShoppingTrip;
import com.sytevel.selfscan.models.item.ShoppingItemRecord;

import java.util.Dictionary;

import org.json.JSONException;
import org.json.JSONObject;

public class ItemInfoHandler extends ResponseHandler<ShoppingItemRecord> {

    @Override
    public ShoppingItemRecord handleResponse(JsonResponse response, Dictionary<String,String> parameters) throws SelfscanException {
        ResultState resultState = response.getResultState();
        if(resultState != ResultState.SUCCEEDED)
            throw new SelfscanException("Failed to connect to service.", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);

        if(response.hasResult()) {
            try {
                // The session is checked before the JSON is read, so a missing trip is reported as
                // ILLEGAL_STATE even for a well-formed reply.
                ShoppingTrip mdcShoppingTrip = SessionStore.getSession(parameters.get(ResponseHandler.SESSION_ID_KEY));
                if(mdcShoppingTrip == null) throw new SelfscanException("Failed to get SessionInfo for session-id: "+parameters.get(ResponseHandler.SESSION_ID_KEY), MDCErrorCode.ILLEGAL_STATE);

                JSONObject reponse = response.getReponse();
                JSONObject itemInfo = reponse.getJSONObject("ItemInfo");
                String guid = itemInfo.getString("Guid");
                // The cast assumes the store holds ShoppingItemRecord instances; any other type
                // throws ClassCastException.
                return (ShoppingItemRecord) ShoppingItemStore.getShoppingItemByGuid(guid, mdcShoppingTrip);

            } catch (JSONException e) {
                throw new SelfscanException("JSON error: "+e.getMessage(), MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
        } else {
            // A succeeded reply without a result always throws, using the server's Text as the
            // message.
            try {
                JSONObject reponse = response.getReponse();
                String text = reponse.getString("Text");
                throw new SelfscanException(text, MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            } catch (JSONException e) {
                throw new SelfscanException("JSON error: "+e.getMessage(), MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
        }
    }
}
