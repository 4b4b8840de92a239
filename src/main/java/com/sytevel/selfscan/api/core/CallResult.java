package com.sytevel.selfscan.api.core;

import android.support.annotation.Nullable;

import com.sytevel.selfscan.PublicApi;

/**
 * Immutable outcome of an API call. Status -1 means no HTTP response was obtained and an exception
 * is always set. A result and an exception are never both present.
 */
@PublicApi
public final class CallResult<T> {
    private final int statusCode;
    private final T result;
    private final Throwable exception;

    /**
     * Passing -1 here throws, because -1 requires an exception.
     */
    public CallResult(int statusCode) {
        this(statusCode, null, null);
    }

    /**
     * Stores status -1, marking a failure before any HTTP status was known.
     */
    public CallResult(@Nullable Throwable exception) {
        this(-1, exception, null);
    }

    /**
     * Keeps the HTTP status of a response that arrived but could not be handled. isSuccessful is
     * false because an exception is set.
     */
    public CallResult(int statusCode, @Nullable Throwable exception) {
        this(statusCode, exception, null);
    }

    public CallResult(int statusCode, @Nullable T result) {
        this(statusCode, null, result);
    }

    /**
     * Rejects these combinations: -1 without an exception, -1 with a result, and a result together
     * with an exception.
     */
    private CallResult(int statusCode, @Nullable Throwable exception, @Nullable T result) {
        validateStatusCode(statusCode);
        if(statusCode == -1 && exception == null) {
            throw new IllegalArgumentException("Invalid result combination: the status code cannot be -1 if the Throwable is also null. If the status code is -1 an exception must have occurred and should be set.");
        }

        if(statusCode == -1 && result != null) {
            throw new IllegalArgumentException("Invalid result combination: the result is non-null but the status code is -1. If the result is non-null a valid status code should be set!");
        }

        if(exception != null && result != null) {
            throw new IllegalArgumentException("Invalid result combination: the result is non-null and the Throwable is non-null, one of them must be null!");
        }
        this.statusCode = statusCode;
        this.result = result;
        this.exception = exception;
    }

    /**
     * Whether the call was successful or not. A call is successful when the status code is in the
     * range of 200-399 and no exception occurred.
     *
     * @return {@code true} when the call was successful, {@code false} otherwise.
     */
    public boolean isSuccessful() {
        // Example: status 304 with no exception counts as successful, while 200 with a parse
        // exception does not.
        return statusCode >= 200 && statusCode < 400 && !hasException();
    }

    /**
     * Whether an exception occurred or not.
     *
     * @return {@code true} when an exception occurred, {@code false} otherwise.
     */
    public boolean hasException() {
        return exception != null;
    }

    /**
     * Returns the exception that was thrown.
     *
     * @return The exception thrown.
     */
    public Throwable getException() {
        return exception;
    }

    /**
     * Get the status code of this call. A status code of {@code -1} means that an exception
     * occurred.
     *
     * @return The status code.
     */
    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Get the result of this call if any, it can be {@code null} in case of a failure or if there
     * wasn't any return value. If the return type is {@link Void} this
     * method should always return {@code null}.
     *
     * @return The result of this call or {@code null}.
     */
    @Nullable
    public T getResult() {
        return result;
    }

    private static void validateStatusCode(int statusCode) {
        if(statusCode < 100 && statusCode >= 600 && statusCode != -1) {
            throw new IllegalArgumentException("Invalid http status code: " + statusCode);
        }
    }
}
