/*
 * Holds a shopper's card number, name and anonymous flag, and decides whether the customer is
 * valid. A customer is valid if anonymous, or if the card is the fixed testing number, or if it is
 * all digits and accepted by the configured ValidCustomer options. When no options are configured,
 * any non-empty digit string is accepted.
 */
package com.sytevel.myiscan.shoppingtripmanager.storage;

import android.text.TextUtils;

import com.sytevel.common.ApplicationSettings;
import com.sytevel.myiscan.util.ValidCustomer;

public class Customer {
	private boolean isAnonymous = false;
	private String cardNumber;
	private String name;
	
	public Customer(boolean isAnon){
		isAnonymous = isAnon;
	}
	public Customer(String card){
		cardNumber = card;
		name = "";
	}
	public Customer(String card, String name){
		this.cardNumber = card;
		this.name = name;
	}
	public String toString(){
		return "Customer: " + this.getCardNumber() +" for name: " + this.getName();
	}
	
	public boolean isAnonymous(){
		return this.isAnonymous;
	}
	
	public void setAnonymous(boolean val){
		this.isAnonymous = val;
	}
	
	public String getCardNumber(){
		return cardNumber;
	}
	
	public String getName(){
		return name;
	}
	/**
	 * An invalid number is ignored silently, and the previous value is kept.
	 */
	public void setCardNumber(String number){
		if(isValid(number))
			this.cardNumber = number;
	}
	public void setName(String name){
		this.name = name;
	}
	
	public boolean isValid(){
		return this.isAnonymous() || isValid(this.getCardNumber());
	}
	
	private boolean isValid(String cardNumber){
		
		//Special Card Number used for employee Testing.
		if(cardNumber.contentEquals("2620000020013"))
			return true;
		
		// Checks if the card only has digits.
		if(!TextUtils.isDigitsOnly(cardNumber)){
			return false;
		}
		
		ValidCustomer[] options = ApplicationSettings.validCustomerCardOptions;
		if(options.length == 0 && cardNumber.length() > 0){
			return true;
		}
		// The first option that accepts the number decides; it does not matter which other options
		// would reject it.
		for(ValidCustomer option : options){
			if(option.isValid(cardNumber)){
				return true;
			}
		}
		return false;
	}
}
