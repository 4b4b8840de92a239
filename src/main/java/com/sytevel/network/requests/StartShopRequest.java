/*
 * Gson request body that pairs a store number with a customer id; Service sends it for both
 * startShop and logout.
 */
package com.sytevel.network.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartShopRequest {

  @SerializedName("storeNumber")
  @Expose
  public String storeNumber;

  @SerializedName("customerId")
  @Expose
  public String customerId;

  public StartShopRequest(String storeNumber, String customerId) {
    this.storeNumber = storeNumber;
    this.customerId = customerId;
  }
}
