package com.sytevel.selfscan;

/**
 * The Class R.
 */
public final class R {

    /**
     * Instantiates a new r.
     */
    private R() {

    }
}
