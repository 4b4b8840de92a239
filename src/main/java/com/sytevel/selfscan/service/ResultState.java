package com.sytevel.selfscan.service;

/**
 * Outcome of the transport step, separate from the server's Result flag.
 */
public enum ResultState
{
    SUCCEEDED, CANCELLED, FAILED
}
