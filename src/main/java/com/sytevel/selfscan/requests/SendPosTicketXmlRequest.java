/*
 * Posts a SendPosTicketXml call, version 1, with a POS number, card number and ticket text, and
 * reports success only by not throwing, since both go forms return null. FAILED maps to a
 * connection error, while CANCELLED and a succeeded reply without a result map to a web-service
 * error.
 */
package com.sytevel.selfscan.requests;

import com.sytevel.selfscan.helpers.error.SelfscanException;
import com.sytevel.selfscan.service.JsonResponse;
import com.sytevel.selfscan.service.ResultState;
import com.sytevel.selfscan.service.ServiceRequest;
import com.sytevel.selfscan.helpers.error.MDCErrorCode;

import java.util.Dictionary;
import java.util.Hashtable;

public class SendPosTicketXmlRequest extends ServiceRequest<Void> {
    private int posNumber;
    private String cardNumber;
    private String ticket;

    /**
     * cardNumber and ticket must be non-null, since go puts them into a Hashtable, which throws
     * NullPointerException on null values.
     */
    public SendPosTicketXmlRequest(int posNumber, String cardNumber, String ticket) {
        this.posNumber = posNumber;
        this.cardNumber = cardNumber;
        this.ticket = ticket;
    }

    @Override
    public Void go(String baseServiceURL) throws SelfscanException {
        // The two-argument form's null result is discarded; its exceptions still propagate.
        go(baseServiceURL, 10000);
        return null;
    }

    @Override
    public Void go(String baseServiceURL, int overrideTimeoutMs) throws SelfscanException {
        Dictionary<String,String> parameters = new Hashtable<String, String>();
        parameters.put("posNumber", String.valueOf(posNumber));
        parameters.put("cardNumber", cardNumber);
        parameters.put("ticket", ticket);

        JsonResponse response = send(baseServiceURL, parameters, null, overrideTimeoutMs);
        ResultState resultState = response.getResultState();
        // The switch has no default, so any result state other than the three listed falls through
        // to return null like a success.
        switch (resultState) {
            case FAILED:
                throw new SelfscanException("MDCSendPosTicketXmlAPIRequest: Failed to connect to service.", MDCErrorCode.SELFSCAN_CONNECTION_ERROR);
            case CANCELLED:
                throw new SelfscanException("MDCSendPosTicketXmlAPIRequest: resultState is CANCELLED", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
            case SUCCEEDED:
                if (!response.hasResult()) {
                    throw new SelfscanException("MDCSendPosTicketXmlAPIRequest: unknown error", MDCErrorCode.SELFSCAN_WEB_SERVICE_ERROR);
                }
        }
        return null;
    }

    @Override
    protected int getVersion() {
        return 1;
    }

    @Override
    protected String getMethodName() {
        return "SendPosTicketXml";
    }
}
