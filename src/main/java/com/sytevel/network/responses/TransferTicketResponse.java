/*
 * Gson target for the transferTicket reply: a result string and a ticket number, each null when
 * absent from the JSON.
 */
package com.sytevel.network.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Ответ на запрос передачи чека.
 */

public class TransferTicketResponse {


  @SerializedName("result")
  @Expose
  public String result;

  @SerializedName("ticketNumber")
  @Expose
  public String ticketNumber;

}
