/*
 * Maps each Event to the next WorkflowAction. Process.initTransitions fills the map through
 * addTransition, and nextAction only looks the event up. An unmapped event throws
 * EventNotImplementedException, which the enclosing Process passes on or, for a global event on a
 * child Process, catches and resets that child.
 */
package com.sytevel.myiscan.workflowengine.domain;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Defines a Task in the workflow. This is a WorkflowAction that runs its Executable upon call to {@link #execute(String...)}
 */
public class Task extends com.sytevel.myiscan.workflowengine.domain.WorkflowAction {

    private final Map<Event, WorkflowAction> transitions;

    public Task(final String name, final Executable executable) {
        super("Task", name, executable);
        // A final-state name gets capacity 0 and others 2; this is only a sizing hint, so the map
        // still grows.
        transitions = new HashMap<>(WorkflowAction.isFinalState(name) ? 0 : 2);
    }

    public Task(final String name) {
        this(name, null);
    }

    @Override
    public WorkflowAction nextAction(final Event event, String... returnParameters) throws EventNotImplementedException {
        WorkflowAction result = transitions.get(event);
        if(result != null) {
            return result;
        } else {
            throw new EventNotImplementedException("Task with name '" + getName() + "' does not implement the requested event ('" + event + "')");
        }
    }

    public Map<Event, WorkflowAction> getTransitions() {
        return Collections.unmodifiableMap(transitions);
    }

    public void addTransition(final Event event, final WorkflowAction action) {
        // A second put for the same event silently replaces the earlier destination, unlike
        // Process.addReturnWorkflowAction, which throws.
        transitions.put(event, action);
    }

    @Override
    public String[] getReturnParameters() {
        return null;
    }
}
