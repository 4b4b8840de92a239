/*
 * Accepts input only with exactly the configured length and prefix; for prefix "12" and length 5,
 * "12345" passes and "1234" fails.
 */
package com.sytevel.myiscan.util;

import android.support.annotation.NonNull;

public class ValidCustomer {

    private String prefix;
    private int length;


    public ValidCustomer(String prefix, int length) {
        this.prefix = prefix;
        this.length = length;
    }

    public boolean isValid(@NonNull String input){

        if(input.length() != length)
            return  false;

        if (!input.startsWith(prefix))
            return  false;

        return true;
    }

}
