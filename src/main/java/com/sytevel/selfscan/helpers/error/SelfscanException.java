/*
 * MDCException subtype for selfscan failures. Every constructor requires an MDCErrorCode and
 * forwards it, with the message, the cause or both, to the parent.
 */
package com.sytevel.selfscan.helpers.error;

import com.sytevel.selfscan.MDCException;

public class SelfscanException extends MDCException {

	private static final long serialVersionUID = -4569145607646483417L;

	public SelfscanException(Throwable cause, MDCErrorCode figError) {
		super(cause, figError);
	}

    public SelfscanException(String message, MDCErrorCode figError) {
        super(message, figError);
    }

    public SelfscanException(String message, Throwable cause, MDCErrorCode figError) {
		super(message, cause, figError);
	}

}
