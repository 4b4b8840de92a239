/*
 * Declares the Retrofit calls for login, starting a shop session, logout and ticket transfer. No
 * method has a fixed path, so each caller supplies the endpoint through the @Url argument.
 */
package com.sytevel.network.remote;

import com.sytevel.network.requests.AuthRequest;
import com.sytevel.network.requests.StartShopRequest;
import com.sytevel.network.requests.TransferTicketRequest;
import com.sytevel.network.responses.AuthenticateResponse;
import com.sytevel.network.responses.StartShopResponse;
import com.sytevel.network.responses.TransferTicketResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface Service {

  @POST
  @Headers("Content-Type: application/json-patch+json")
  Call<AuthenticateResponse> login(@Url String url, @Body AuthRequest body);


  /**
   * The token goes into the Authorization header exactly as passed, so any scheme prefix must
   * already be part of the string.
   */
  @PUT
  @Headers("Content-Type: application/json")
  Call<StartShopResponse> startShop(@Header("Authorization") String token, @Url String url, @Body StartShopRequest body);

  /**
   * Logout sends the same store-and-customer body as startShop but carries no Authorization
   * header, and its reply is read as a plain String.
   */
  @POST
  @Headers("Content-Type: application/json-patch+json")
  Call<String> logout(@Url String url, @Body StartShopRequest body);


  @POST
  @Headers("Content-Type: application/json")
  Call<TransferTicketResponse> transferTicket(@Header("Authorization") String token, @Url String url, @Body TransferTicketRequest body);
}
