/*
 * Holds a store number and a display name. A store counts as valid only when its number is neither
 * null nor empty.
 */
package com.sytevel.myiscan.shoppingtripmanager.storage;

import android.text.TextUtils;

public class Store {
	private String number;
	private String name;

	public Store(String number){
		// The name defaults to "" when only a number is known.
		this(number, "");
	}
	public Store(String number, String name){
		this.number = number;
		this.name = name;
	}
	public String toString(){
		return "Store: " + this.getNumber() + " with name: " + this.getName();
	}

	public String getNumber(){
		return number;
	}

	public String getName(){
		return name;
	}

	/**
	 * A store is valid once it has a number.
	 */
	public boolean isValid(){
		// TextUtils.isEmpty is true for both null and "", so either one makes the store invalid.
		return !TextUtils.isEmpty(number);
	}
}
