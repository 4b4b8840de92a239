/*
 * Gson target for the startShop reply. Its status field is named response, not result, and it
 * returns storeId although the request sends storeNumber.
 */
package com.sytevel.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ответ на запрос начала покупки.
 */

public class StartShopResponse {

  @SerializedName("response")
  @Expose
  public String response;

  @SerializedName("token")
  @Expose
  public String token;

  @SerializedName("customerId")
  @Expose
  public String customerId;

  @SerializedName("storeId")
  @Expose
  public String storeId;
}
