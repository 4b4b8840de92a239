/*
 * Holds login credentials, which Gson writes under the names given in @SerializedName.
 */
package com.sytevel.network.requests;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthRequest {

  @SerializedName("username")
  @Expose
  public String username;

  @SerializedName("password")
  @Expose
  public String password;

  /**
   * The true initializer never survives, because the sole constructor always assigns forceLogin.
   */
  @SerializedName("forceLogin")
  @Expose
  public boolean forceLogin = true;

  public AuthRequest(String username, String password, boolean forceLogin) {
    this.username = username;
    this.password = password;
    this.forceLogin = forceLogin;
  }
}
