/*
 * A read-only summary of one past shopping trip, parsed once from a JSON object. The two
 * timestamps are read differently: CreateDate as formatted text and CreateDatetime as epoch
 * milliseconds embedded in a string. Missing keys and bad dates are printed rather than thrown,
 * but a non-numeric store, scanner wall or transaction number throws NumberFormatException out of
 * the constructor.
 */
package com.sytevel.selfscan.models.item;

import android.text.TextUtils;

import com.sytevel.selfscan.models.MDCHistoricTripInformation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HistoricTrip implements MDCHistoricTripInformation {

	private int storeNumber;
	private int scannerwallNumber;
	private int transactionNumber;
	private String storeName;
	private Date createDate;
	private Date createDatetime;
	private int totalAmount;
	private int articleCount;
	private String ticketUrl;
	private String authenticationToken;
	
	/**
	 * Each trip has its own formatter, and it parses in the device's default time zone. The text
	 * must include the ".SSS" millisecond part; a value without it fails to parse and leaves
	 * createDate null.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

	public HistoricTrip(final JSONObject jsonObject) {
		try {
			// These numbers arrive as JSON strings. A non-numeric value throws
			// NumberFormatException, which the JSONException handler below does not catch.
			this.storeNumber = Integer.parseInt(jsonObject.getString("StoreNumber"));
			this.scannerwallNumber = Integer.parseInt(jsonObject.getString("ScannerwallNumber"));
			this.transactionNumber = Integer.parseInt(jsonObject.getString("TransactionNumber"));
			this.storeName = jsonObject.getString("StoreName");
			
			try {
				// A ParseException is caught here, so a bad date leaves only createDate null and
				// parsing of the remaining keys continues.
				this.createDate = dateFormat.parse(jsonObject.getString("CreateDate"));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			// Keeping only the digits turns a wrapped value such as "/Date(1234)/" into "1234",
			// which is then read as 1234 milliseconds after the epoch. If no digits remain,
			// createDatetime stays null.
			final String createDatetimeEpoch = jsonObject.getString("CreateDatetime").replaceAll("[^0-9]", "");
			if(!TextUtils.isEmpty(createDatetimeEpoch)) {
				try {
					this.createDatetime = new Date(Long.parseLong(createDatetimeEpoch));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			this.totalAmount = jsonObject.getInt("TotalAmount");
			this.articleCount = jsonObject.getInt("ArticleCount");
			this.ticketUrl = jsonObject.getString("TicketDetailsUri");
			this.authenticationToken = jsonObject.getString("TicketDetailsAuthorization");


		} catch (JSONException e) {
			// A missing or mistyped key ends parsing here, and every field after it keeps its
			// default of 0 or null.
			e.printStackTrace();
		}
	}

	@Override
	public Date getCreateDate() {
		return createDate;
	}

	@Override
	public int getStoreNumber() {
		return storeNumber;
	}

	@Override
	public int getScannerwallNumber() {
		return scannerwallNumber;
	}

	@Override
	public int getTransactionNumber() {
		return transactionNumber;
	}

	@Override
	public String getStoreName() {
		return storeName;
	}

	@Override
	public Date getCreateDatetime() {
		return createDatetime;
	}

	@Override
	public int getTotalAmount() {
		return totalAmount;
	}

	@Override
	public int getArticleCount() {
		return articleCount;
	}

	@Override
	public String getTicketUrl() {
		return ticketUrl;
	}

	@Override
	public String getAuthenticationToken() {
		return authenticationToken;
	}

}
