/*
 * Holds one shopping session's totals as ints (discount, deposit, item count, points, subtotal)
 * plus its session id, and exposes them through MDCTotalsInformation. Objects are filled through
 * the setters, either from a database cursor with one object per row in itemsFromCursor, or from a
 * JSON object with the two-argument constructor. Fields a source leaves out keep 0 or the empty
 * string.
 */
package com.sytevel.selfscan.models.item;

import android.database.Cursor;

import com.sytevel.selfscan.models.MDCTotalsInformation;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionTotals implements MDCTotalsInformation {
  private int discount = 0;
  private int deposit = 0;
  private int itemCount = 0;
  private int points = 0;
  private int subTotal = 0;
  private String sessionId = "";

  /**
   * Builds one SessionTotals per row in cursor order, looking each column up by name; an empty
   * cursor gives an empty list.
   */
  public static ArrayList<SessionTotals> itemsFromCursor(Cursor cursor) {
    ArrayList<SessionTotals> sessionTotals = new ArrayList<>();

    // Moving to -1 makes moveToNext start at the first row wherever earlier code left the cursor,
    // and the loop leaves the cursor past the last row.
    cursor.moveToPosition(-1);
    while (cursor.moveToNext()) {
      SessionTotals sessionTotal = new SessionTotals();

      sessionTotal.setSessionId(cursor.getString(cursor.getColumnIndex("SessionId")));
      sessionTotal.setDiscount(cursor.getInt(cursor.getColumnIndex("Discount")));
      sessionTotal.setDeposit(cursor.getInt(cursor.getColumnIndex("Deposit")));
      sessionTotal.setItemCount(cursor.getInt(cursor.getColumnIndex("ItemCount")));
      sessionTotal.setPoints(cursor.getInt(cursor.getColumnIndex("Points")));
      sessionTotal.setSubTotal(cursor.getInt(cursor.getColumnIndex("Subtotal")));

      sessionTotals.add(sessionTotal);
    }
    return sessionTotals;
  }

  public SessionTotals() {
  }

  /**
   * Discount, Points, Subtotal and NumItems are required, since getInt throws JSONException when a
   * key is missing or not numeric; Deposit is optional and stays 0 without its key. NumItems feeds
   * itemCount, whose cursor column is ItemCount.
   */
  public SessionTotals(final JSONObject json, final String sessionId) throws JSONException {
    this();
    setSessionId(sessionId);
    setDiscount(json.getInt("Discount"));
    if (json.has("Deposit")) {
      setDeposit(json.getInt("Deposit"));
    }
    setPoints(json.getInt("Points"));
    setSubTotal(json.getInt("Subtotal"));
    setItemCount(json.getInt("NumItems"));
  }

  @Override
  public int getDiscount() {
    return discount;
  }

  public void setDiscount(final int discount) {
    this.discount = discount;
  }

  @Override
  public int getItemCount() {
    return itemCount;
  }

  public void setItemCount(final int itemCount) {
    this.itemCount = itemCount;
  }

  @Override
  public int getPoints() {
    return points;
  }

  public void setPoints(final int points) {
    this.points = points;
  }

  public String getSessionId() {
    return sessionId;
  }

  public void setSessionId(final String sessionId) {
    this.sessionId = sessionId;
  }

  @Override
  public int getSubTotal() {
    return subTotal;
  }

  public void setSubTotal(final int subTotal) {
    this.subTotal = subTotal;
  }

  @Override
  public int getDeposit() {
    return deposit;
  }

  public void setDeposit(int deposit) {
    this.deposit = deposit;
  }
}
