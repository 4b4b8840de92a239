package com.sytevel.myiscan.workflowengine.domain;

/**
 * Abstract base class for both Process and Task. This is the main part of the State design pattern.
 */
public abstract class WorkflowAction {
    private final String type;
    private final String name;
    private final Executable execution;
    protected String[] extraParameters;

    /**
     * Creates a new Action with the given type, name and executable.
     */
    public WorkflowAction(final String type, final String name, final Executable execution) {
        this.type = type;
        this.name = name;
        this.execution = execution;
    }

    @Override
    public String toString() {
        if(hasExecution()){
            // For a Task "scan" with an Executable named "Scan", this gives "Task:Scan@scan". With
            // equal names it gives "Task:scan".
            if(execution.getName().equals(getName())) {
                return getTypeName() + ':' + execution.getName();
            } else {
                return getTypeName() + ':' + execution.getName() + '@' + getName();
            }
        } else {
            return getTypeName() + ':' + getName();
        }
    }

    /**
     * Returns the name given in the constructor.
     */
    public String getName() {
        return name;
    }

    /**
     * Executes the Executable that was provided in the constructor, if any.
     * @param extraParameters the parameters passed on to the Executable.
     */
    public void execute(String... extraParameters) {
        if(hasExecution()) {
            execution.execute(extraParameters);
        }
    }

    /**
     * Returns true if the Action can be executed by calling {@link #execute(String...)}.
     * @see #getName()
     * @see #execute(String...)
     */
    public final boolean hasExecution() {
        return execution != null;
    }

    /**
     * Returns the type name used for this WorkflowAction (either Task or Process).
     */
    public final String getTypeName() {
        return type;
    }

    /**
     * @return true if the name starts with an asterisk '*' followed by more characters, this indicates that a given
     * event is global to the entire workflow.
     */
    public static boolean isGlobalState(final String name) {
        // A bare "*" is not global because it is the repeat origin; "*back" is global.
        return name.startsWith("*") && name.length() > 1;
    }

    public static boolean isStartState(final String name) {
        // Only the exact name "_start" counts.
        return name.contentEquals("_start");
    }

    public static boolean isFinalState(final String name) {
        // Accepts "_end", "_end(x)", or any name containing "_cancel", such as "a_cancel".
        return name.contentEquals("_end") || name.contains("_cancel") || (name.startsWith("_end(") && name.endsWith(")"));
    }

    public abstract String[] getReturnParameters();

    /**
     * Used to determine the next action given an event. e.g. transition to another action
     * based on the given event.
     */
    public abstract WorkflowAction nextAction(final Event event, final String... returnParameters) throws EventNotImplementedException;
}
