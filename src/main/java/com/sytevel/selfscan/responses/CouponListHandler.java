/*
 * Turns a coupon reply into a list of MediaInformation entries read from Coupons.Items, each
 * tagged with the session id taken from the parameters. Unlike the other handlers, a reply that
 * did not succeed or has no result returns an empty list instead of throwing; only malformed JSON
 * throws.
 */
package com.sytevel.selfscan.responses;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;
import com.sytevel.selfscan.models.MDCMediaInformation;
import com.sytevel.selfscan.models.item.MediaInformation;

import java.util.ArrayList;
import java.util.Dictionary;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CouponListHandler extends ResponseHandler<ArrayList<MDCMediaInformation>> {

    @Override
    public ArrayList<MDCMediaInformation> handleResponse(JsonResponse response, Dictionary<String,String> parameters) throws SelfscanException {
        ArrayList<MDCMediaInformation> result = new ArrayList<MDCMediaInformation>();
        // Callers cannot tell a failed call from a session with no coupons, because both give an
        // empty list.
        if(response.getResultState() != ResultState.SUCCEEDED ||
                !response.hasResult())
            return result;

        try {
            JSONObject couponsObject = response.getReponse();
            couponsObject = couponsObject.getJSONObject("Coupons");
            JSONArray couponsArr = couponsObject.getJSONArray("Items");
            // Null when the one-argument handleResponse was used, since it passes an empty
            // Hashtable; that null then goes into every MediaInformation.
            String sessionID = parameters.get(ResponseHandler.SESSION_ID_KEY);
            for (int i = 0; i < couponsArr.length(); i++) {
                JSONObject mediaObj = couponsArr.getJSONObject(i);
                MediaInformation mInfo = new MediaInformation(mediaObj, sessionID);
                result.add(mInfo);
            }

        } catch (JSONException e) {
            throw new SelfscanException("Error parsing JSON response", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
        }

        return result;
    }

}
