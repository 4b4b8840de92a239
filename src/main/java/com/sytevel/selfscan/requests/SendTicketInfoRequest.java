/*
 * Uploads the session's scanned items as a JSON body to SendTicketInfo, version 1, then folds the
 * server's reply back into local stores. go serialises each item into a fixed-shape object, sends
 * it with the session and device ids as parameters, and looks up the stored trip. On a succeeded
 * reply with a result, TicketItemsHandler and then TotalsResponseHandler process it, keyed by
 * SESSION_ID_KEY, and the trip's synchronised flag is saved. The result is true only for a
 * succeeded reply that carries a result.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.responses.ResponseHandler;
import com.sytevel.selfscan.responses.TicketItemsHandler;
import com.sytevel.selfscan.responses.TotalsResponseHandler;
import com.sytevel.selfscan.database.SessionStore;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;
import com.sytevel.selfscan.models.MDCShoppingItem;
import com.sytevel.selfscan.models.item.ShoppingItemRecord;
import com.sytevel.selfscan.models.item.ShoppingTrip;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendTicketInfoRequest extends ServiceRequest<Boolean> {
    /**
     * Sent as the sessionId parameter, with a lower-case d, unlike the sessionID parameter used by
     * the other requests.
     */
    private String sessionId2;
    private String deviceId;
    private ArrayList<MDCShoppingItem> items;

    public SendTicketInfoRequest(String sessionId2, String deviceId, ArrayList<MDCShoppingItem> items) {
        this.sessionId2 = sessionId2;
        this.deviceId = deviceId;
        this.items = items;
    }

    @Override
    public Boolean go(String baseServiceURL) throws SelfscanException {
        return go(baseServiceURL, 120000);
    }

    @Override
    public Boolean go(String baseServiceURL, int overrideTimeoutMs) throws SelfscanException {
        Dictionary<String,String> parameters = new Hashtable<String, String>();
        parameters.put("sessionId", sessionId2);
        // Both ids must be non-null, because Hashtable.put throws NullPointerException on a null
        // value.
        parameters.put("deviceId", deviceId);

        String postBody;
        try {
            JSONArray jsonArray = new JSONArray();

            // items must be non-null; an empty list still produces the body {"Items":[]}.
            for(MDCShoppingItem item : items) {
                JSONObject itemInfo = new JSONObject();
                itemInfo.put("Quantity", item.getQuantity());
                itemInfo.put("Guid", item.getGUID());
                itemInfo.put("LinkGuid", item.getLinkedGUID());
                itemInfo.put("Barcode", item.getBarcode());
                // Only quantity, the two guids, barcode, the multiply and visibility flags and the
                // device id come from the item; every other field is sent as a fixed zero, empty
                // or true value.
                itemInfo.put("MultiPackCount", 0);
                itemInfo.put("AllowMultiply", item.allowMultiply());
                itemInfo.put("Description", "");
                itemInfo.put("IsAllowed", true);
                itemInfo.put("IsVisible", item.isVisible());
                itemInfo.put("Discount", 0);
                itemInfo.put("PiecePrice", 0);
                itemInfo.put("Points", 0);
                itemInfo.put("Price", 0);
                itemInfo.put("LinkedItems", new JSONArray());
                itemInfo.put("AdditionalInformation", new JSONArray());
                // Each item must be a ShoppingItemRecord; otherwise this cast throws
                // ClassCastException, which the JSONException handler does not catch.
                itemInfo.put("DeviceId", ((ShoppingItemRecord)item).getDeviceId());

                jsonArray.put(itemInfo);
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Items", jsonArray);
            postBody = jsonObject.toString();
            MDCLogger.log("postBody: "+postBody, MDCLoggerLevel.MDCLOGGERLEVELDEBUG);

        } catch (JSONException e) {
            throw new SelfscanException("Error creating JSON post", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }

        JsonResponse response = send(baseServiceURL, parameters, postBody, overrideTimeoutMs);
        // The trip is looked up only after the request has gone out, so a missing session raises
        // ILLEGAL_STATE even though the server has already received the items.
        ShoppingTrip mdcShoppingTrip = SessionStore.getSession(sessionId2);
        if(mdcShoppingTrip == null) throw new SelfscanException("Failed to get SessionInfo for session-id: "+sessionId2, MDCErrorCode.ILLEGAL_STATE);

        if(response.getResultState() == ResultState.SUCCEEDED) {
            if(response.hasResult()) {
                // Both handlers read the session id from this dictionary; TicketItemsHandler
                // stores the parsed items against the trip before the totals are handled.
                Dictionary<String,String> dictionary = new Hashtable<String, String>();
                dictionary.put(ResponseHandler.SESSION_ID_KEY, sessionId2);
                (new TicketItemsHandler()).handleResponse(response, dictionary);
                (new TotalsResponseHandler()).handleResponse(response, dictionary);
            }
            // Runs for any succeeded reply, so a reply without a result records the trip as not
            // synchronised and returns false.
            SessionStore.updateSession(mdcShoppingTrip.setIsSynchronizedBuilder(response.hasResult()));
            return response.hasResult();
        }

        // A failed or cancelled reply returns false without throwing and leaves the stored trip
        // unchanged.
        return false;
    }

    @Override
    protected int getVersion() { return 1; }

    @Override
    protected String getMethodName() {
        return "SendTicketInfo";
    }
}
