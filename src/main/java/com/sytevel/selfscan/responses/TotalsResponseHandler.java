/*
 * Stores session totals from a service reply: a succeeded reply with a result has its "Totals"
 * object wrapped with the request's SESSION_ID and passed to TotalsStore.replaceTotals, returning
 * true; every other path throws SelfscanException.
 */
package com.sytevel.selfscan.responses;

import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.database.TotalsStore;
import com.sytevel.selfscan.models.item.SessionTotals;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;

import java.util.Dictionary;

import org.json.JSONException;

public class TotalsResponseHandler extends ResponseHandler<Boolean> {
    @Override
    public Boolean handleResponse(JsonResponse response, Dictionary<String, String> requestInfo)
            throws SelfscanException {
        // Checked before the body is read, so a failed call reports a connection error rather than
        // a web service error.
        if (response.getResultState() != ResultState.SUCCEEDED) {
            throw new SelfscanException("Failed to connect to service.",
                    MDCErrorCode.SELFSCAN_CONNECTION_ERROR);
        }

        if (response.hasResult()) {
            try {
                // A missing "Totals" key throws before replaceTotals runs, so the stored totals
                // stay unchanged.
                TotalsStore.replaceTotals(new SessionTotals(
                        response.getReponse().getJSONObject("Totals"),
                        requestInfo.get("SESSION_ID")
                ));

                return true;
            } catch (JSONException e) {
                throw new SelfscanException("Error parsing JSON response",
                        MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
        } else {
            // Something went wrong, but we should be able to tell from the error contents
            try {
                // The reply's "Text" becomes the message; if that field is absent, the catch below
                // reports the JSON error instead.
                throw new SelfscanException(response.getReponse().getString("Text"),
                        MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            } catch (JSONException e) {
                throw new SelfscanException("JSON error: " + e.getMessage(),
                        MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
        }
    }
}
