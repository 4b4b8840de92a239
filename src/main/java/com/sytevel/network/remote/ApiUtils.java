/*
 * Builds a Retrofit Service from the client that RetrofitClient returns for BASE_URL; Retrofit
 * creates a new proxy on each call.
 */
package com.sytevel.network.remote;

public class ApiUtils {

  public static String BASE_URL = "https://api.example:443/SelfScanEnginePlugin";

  public static Service getService() {
    return RetrofitClient.getClient(BASE_URL).create(Service.class);
  }
}
