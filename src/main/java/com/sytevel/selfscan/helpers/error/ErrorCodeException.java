/*
 * Checked exception that carries an MDCErrorCode next to its message.
 */
package com.sytevel.selfscan.helpers.error;

public class ErrorCodeException extends Exception {

	private static final long serialVersionUID = 4197189531265610237L;
	private MDCErrorCode errorCode;

	public ErrorCodeException(String message, MDCErrorCode errorCode) {
        super(message);
		this.errorCode = errorCode;
    }

	/**
	 * This constructor leaves errorCode null, so getErrorCode returns null for such instances.
	 */
	public ErrorCodeException(String message) {
        super(message);
	}

	public MDCErrorCode getErrorCode() {
		return errorCode;
	}

}
