/*
 * Checks a version-check reply: a succeeded reply with a result yields true, and every other reply
 * throws. A connection failure and a plain server error are told apart from an outdated app. An
 * outdated app is recognised either by ErrorCode.AppVersionOutOfDate or by the Text field starting
 * with the fixed out-of-date message.
 */
package com.sytevel.selfscan.responses;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.ErrorCode;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;

import java.util.Dictionary;

import org.json.JSONException;
import org.json.JSONObject;

public class AppVersionHandler extends ResponseHandler<Boolean> {

    @Override
    public Boolean handleResponse(JsonResponse response, Dictionary<String,String> parameters) throws SelfscanException {
        ResultState resultState = response.getResultState();
        if(resultState != ResultState.SUCCEEDED)
            throw new SelfscanException("Failed to connect to service.", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);

        if(response.hasResult()) {
            return true;
        } else {
            try {
                JSONObject reponse = response.getReponse();
                String text = reponse.getString("Text");
                // Either test is enough, so an outdated-version text is still caught when the
                // error code differs.
                if (response.getErrorCode() == ErrorCode.AppVersionOutOfDate || text.startsWith("Current Appversion is out of date")) {
                    throw new SelfscanException(text, MDCErrorCode.SELFSCAN_APP_VERSION_OUT_OF_DATE_ERROR);
                } else {
                    throw new SelfscanException(text, MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
                }
            } catch (JSONException e) {
                // A reply with no Text field ends here, so the out-of-date check is never made.
                throw new SelfscanException("JSON error: "+e.getMessage(), MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            }
        }
    }

}
