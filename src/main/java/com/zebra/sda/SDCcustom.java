/*
 * Package-private static hooks: setDefaults leaves the reader unchanged, and getCPR returns a
 * constant.
 */
package com.zebra.sda;

import com.zebra.adc.decoder.sda.BarCodeReader;

public class SDCcustom {


	static void setDefaults(BarCodeReader reader)
	{
	}

    static String getCPR(){
    	String CPR_STRING="";
    	return CPR_STRING;
    }
}
