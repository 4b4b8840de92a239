package com.sytevel.myiscan.shoppingtripmanager;

/**
 * Callback for the results of shopping trip calls.
 */
public interface ShoppingTripResultCallback {
	
	/**
	 * Callback method for the result of a shopping trip call.
	 * 
	 * @param type	The result code of the call.
	 * @param body	If the call is succesful, one or more parameters containing the data retrieved through the call.
	 * 				If the call is unsuccessful, one parameter containing an error message string.
	 */
	public abstract void onShoppingTripCallReturn(final ShoppingTripResultType type, final String... body);

}
