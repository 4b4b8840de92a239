/*
 * Keeps one shared Retrofit client with a Gson converter and rebuilds it only when the normalised
 * base URL changes. The method is synchronized, so concurrent callers never build two clients at
 * the same time.
 */
package com.sytevel.network.remote;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

  /**
   * Shared by all callers; the client and its URL are replaced together, inside the synchronized
   * method.
   */
  private static Retrofit retrofit;
  private static String clientUrl;

  /**
   * Builds a client for baseUrl, reusing the last one while baseUrl stays the same. Retrofit needs
   * a base URL that ends in "/", so one is added when missing.
   */
  public static synchronized Retrofit getClient(String baseUrl) {
    String url = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";
    if (retrofit == null || !url.equals(clientUrl)) {
      clientUrl = url;
      retrofit = new Retrofit.Builder()
          .baseUrl(url)
          .addConverterFactory(GsonConverterFactory.create())
          .build();
    }
    return retrofit;
  }
}
