package com.sytevel.selfscan;

import com.sytevel.selfscan.helpers.error.MDCErrorCode;

/**
 * The Class MDCException.
 */
public class MDCException extends Exception {

    /**
     * A fixed UID keeps serialised instances readable after compatible changes to this class.
     */
    private static final long serialVersionUID = 7724877431909661975L;
    private MDCErrorCode errorCode;

    /**
     * Instantiates a new MDC exception.
     *
     * @param message
     *            the message
     * @param cause
     *            the cause
     * @param errCode
     *            the err code
     */
    public MDCException(String message, Throwable cause, MDCErrorCode errCode) {
        super(message, cause);
        errorCode = errCode;
    }

    /**
     * Instantiates a new MDC exception.
     *
     * @param cause
     *            the cause
     * @param errCode
     *            the err code
     */
    public MDCException(Throwable cause, MDCErrorCode errCode) {
        // super(cause) sets the message to cause.toString(), or null when cause is null.
        super(cause);
        errorCode = errCode;
    }

    /**
     * Instantiates a new MDC exception.
     *
     * @param message
     *            the message
     */
    public MDCException(String message) {
        // Only this constructor supplies a default code, so errorCode is null only if null is
        // passed explicitly.
        super(message);
        errorCode = MDCErrorCode.SELFSCAN_DEFAULT_ERROR;
    }

    /**
     * Instantiates a new MDC exception.
     *
     * @param message
     *            the message
     * @param errCode
     *            the err code
     */
    public MDCException(String message, MDCErrorCode errCode) {
        // Takes SELFSCAN_DEFAULT_ERROR from the message-only constructor, then overwrites it; a
        // null errCode replaces the default with null.
        this(message);
        errorCode = errCode;
    }

    /**
     * Gets the error code.
     *
     * @return the error code
     */
    public MDCErrorCode getErrorCode() {
        return errorCode;
    }

}
