/*
 * Holds shopping lists and name/value parameters for a transaction and turns them into one JSON
 * payload. The shopping lists go under "ShoppingList" and the parameters under
 * "ParameterInformation" as an array of Name/Value objects. The constants give the parameter names
 * and the "True"/"False" texts used as values.
 */
package com.sytevel.selfscan.models.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionRequest {
	
	/**
	 * Keys for the parameter map; toJSONObject writes each key as the "Name" of one parameter
	 * entry.
	 */
	public static String PARAMETER_IP_ADDRESS = "IpAddress";
	public static String PARAMETER_COMMAND_SERVER_PORT = "Port";
	public static String PARAMETER_ALREADYPAYED = "AlreadyPayed";
	public static String PARAMETER_CONFIRMNORESCAN = "ConfirmNoRescan";
	public static String PARAMETER_RESCANCOMPLETED = "RescanCompleted";
	public static String PARAMETER_KEEPSESSION = "KeepSession";
	public static String PARAMETER_UNKNOWN_ITEMS_COUNT = "UnknownItemsCount";
	public static String PARAMETER_SCANNERWALLNUMBER = "ScannerWallNumber";
	public static String PARAMETER_TERMINAL_ID = "ScannerNumber";
    public static String PARAMETER_PAYMENT_TYPE = "PaymentType";
    public static String PARAMETER_PAYMENT_DATA = "PaymentData";
    public static String PARAMETER_REQUEST_FOR_SUPPORT_UNSCANNED_ITEMS = "RequestForSupportUnscannedItems";
	
	/**
	 * Parameter values are strings, so boolean settings are sent as these texts.
	 */
	public static String TRUE_VALUE = "True";
	public static String FALSE_VALUE = "False";
	
	private ArrayList<ShoppingList> shoppingList;
	
	private HashMap<String, String> parameterInformation;
	
	/**
	 * The shopping list is optional; the one-argument constructor leaves it null.
	 */
	public TransactionRequest(final HashMap<String, String> paramterInfo, final ArrayList<ShoppingList> shoppingList) {
		this(paramterInfo);
		this.setShoppingList(shoppingList);
	}
	
	public TransactionRequest(final HashMap<String, String> paramterInfo) {
		this.parameterInformation = paramterInfo;
	}
	
	
	public ArrayList<ShoppingList> getShoppingList() {
		return shoppingList;
	}

	public void setShoppingList(final ArrayList<ShoppingList> shoppingList) {
		this.shoppingList = shoppingList;
	}

	public HashMap<String, String> getParameterInformation() {
		return parameterInformation;
	}

	public void setParameterInformation(final HashMap<String, String> parameterInformation) {
		this.parameterInformation = parameterInformation;
	}
	
	
	/**
	 * For example, the map {"KeepSession":"True"} with no shopping list gives
	 * {"ShoppingList":[],"ParameterInformation":[{"Name":"KeepSession","Value":"True"}]}.
	 */
	public JSONObject toJSONObject() {
		try {
			JSONObject jsonPayload = new JSONObject();
			
			JSONArray shoppingListJSON = new JSONArray();
			// A null list still writes an empty "ShoppingList" array rather than leaving the key
			// out.
			if(shoppingList != null) {
				for (ShoppingList singleShoppingList : shoppingList) {
					shoppingListJSON.put(singleShoppingList.toJSONObject());
				}
			}
			jsonPayload.put("ShoppingList", shoppingListJSON);
			
			
			JSONArray parametersJSON = new JSONArray();
			// parameterInformation must not be null here, since the resulting NullPointerException
			// is not caught below. HashMap iteration order is unspecified, so the array order may
			// differ from insertion order.
			Iterator<Entry<String, String>> iterator = this.parameterInformation.entrySet().iterator();
			while(iterator.hasNext()) {
				final Entry<String, String> entry = iterator.next();
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Name", entry.getKey());
				// org.json's put removes the key when the value is null, so a null parameter value
				// produces an entry with only "Name".
				jsonObject.put("Value", entry.getValue());
				
				parametersJSON.put(jsonObject);
			}
			jsonPayload.put("ParameterInformation", parametersJSON);
			
			
			return jsonPayload;			
		} catch (JSONException e) {
			// Any JSONException while building the payload makes the method return null instead of
			// a partial object, so callers must check for null.
			return null;
		}
	}
}
