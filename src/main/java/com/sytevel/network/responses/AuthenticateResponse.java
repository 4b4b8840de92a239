/*
 * Gson target for the login reply; it implements Serializable, so instances can go through Java
 * serialization. When a JSON field is absent, the strings stay null and expires stays zero.
 */
package com.sytevel.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Ответ сервиса авторизации.
 */

public class AuthenticateResponse implements Serializable {

  @SerializedName("result")
  @Expose
  public String result;

  @SerializedName("token")
  @Expose
  public String token;

  @SerializedName("expires")
  @Expose
  public long expires;

  @SerializedName("customerID")
  @Expose
  public String customerID;

  @SerializedName("userID")
  @Expose
  public String userID;

}
