/*
 * Describes a past shopping trip: creation time and date, scannerwall, transaction and store
 * identifiers, ticket URL, article count and int total.
 */
package com.sytevel.selfscan.models;

import java.util.Date;

public interface MDCHistoricTripInformation
{
    Date getCreateDatetime();
    Date getCreateDate();
    int getScannerwallNumber();
    int getTransactionNumber();
    String getAuthenticationToken();
    int getStoreNumber();
    String getStoreName();
    String getTicketUrl();
    int getArticleCount();
    int getTotalAmount();
}
