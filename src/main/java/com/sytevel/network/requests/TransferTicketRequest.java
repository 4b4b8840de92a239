/*
 * Gson request body for transferTicket that adds posNumber to the store-and-customer pair of the
 * startShop body. All three values are sent as strings.
 */
package com.sytevel.network.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferTicketRequest {

  @SerializedName("storeNumber")
  @Expose
  public String storeNumber;

  @SerializedName("customerId")
  @Expose
  public String customerId;

  @SerializedName("posNumber")
  @Expose
  public String posNumber;

  public TransferTicketRequest(String storeNumber, String customerId, String posNumber) {
    this.storeNumber = storeNumber;
    this.customerId = customerId;
    this.posNumber = posNumber;
  }
}
