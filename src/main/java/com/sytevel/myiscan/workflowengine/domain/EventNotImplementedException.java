/*
 * Checked exception that carries only a message and no cause.
 */
package com.sytevel.myiscan.workflowengine.domain;

public class EventNotImplementedException extends Exception {

    public EventNotImplementedException(String message) {
        super(message);
    }
}
