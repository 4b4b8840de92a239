package com.sytevel.myiscan.workflowengine;

/**
 * {@link WorkflowException} that is related to {@link Transition}s.
 */
public final class TransitionException extends WorkflowException {

    /**
     * Constructs a new {@link TransitionException} with a message and extension string.
     *
     * @param message the message describing the error
     * @param extension the extension to show to the error
     */
    public TransitionException(String message, Transition extension) {
        // Appends the transition's text in parentheses, e.g. "msg ([Main.start → EVENT_END] →
        // check@Result)"; extension must not be null.
        super(message + " (" + extension.toString() + ")");
    }

    /**
     * Constructs a new {@link TransitionException} without extension.
     *
     * @param message the message describing the error
     */
    public TransitionException(String message) {
        super(message);
    }
}
