package com.sytevel.myiscan.workflowengine;

/**
 * Generic exception of the workflow engine.
 */
public class WorkflowException extends Exception {

    /**
     * Constructor with a given detail <code>message</code>.
     *
     * @param message the detail message
     */
    public WorkflowException(String message) {
        // Checked, so callers of the Transition constructor must handle or declare it.
        super(message);
    }

    /**
     * Constructor with a given detail <code>message</code> and <code>cause</code>.
     *
     * @param message the detail message
     * @param cause the cause
     */
    public WorkflowException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * Constructor with a given detail <code>cause</code>.
     *
     * @param cause the cause
     */
    public WorkflowException(Throwable cause) {
        // Used by Transition to wrap an unknown event name; the message then comes from the cause.
        super(cause);
    }
}
