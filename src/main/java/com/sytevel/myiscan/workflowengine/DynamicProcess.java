package com.sytevel.myiscan.workflowengine;

import com.sytevel.myiscan.workflowengine.domain.Executable;
import com.sytevel.myiscan.workflowengine.domain.Task;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Represents a certain process instance. The model is a collection of this classes within
 * a {@link com.sytevel.myiscan.workflowengine.domain.Workflow}.
 */
public final class DynamicProcess extends com.sytevel.myiscan.workflowengine.domain.Process {

    /**
     * Names of destinations that are themselves processes; made read-only once the constructor has
     * gone over all destinations.
     */
    private final Set<String> dependencies;

    /**
     * Creates a new {@link DynamicProcess} with the given name.
     *
     * @param name the given process name
     * @param transitions the transitions that will be used to resolve the process structure
     * @param tasks the task map where each key represents a task-execution pair (like the ones from defined in Java code)
     */
    public DynamicProcess(String name, TransitionCollection transitions, HashMap<String, Executable> tasks) throws TransitionException {
        super(name);
        final Set<String> dependencies = new HashSet<>();
        // Only destinations without a leading underscore are visited. The map is a HashMap, so
        // actions are added in no defined order.
        for (Map.Entry<String, String> entry : transitions.getNonSystemDestinationsForProcess(name).entrySet()) {
            if (transitions.isProcess(entry.getKey())) {
                dependencies.add(entry.getKey());
                // Sub processes are built recursively and in full before this constructor goes on.
                addAction(createDynamicProcessInstance(entry.getKey(), transitions, tasks));
            } else {
                // Looked up by the executable name, the part before '@' in the transition's
                // destination, or the whole destination when there is no '@'.
                Executable task = tasks.get(entry.getValue());
                if (task != null) {
                    addAction(new Task(entry.getKey(), tasks.get(entry.getValue())));
                } else {
                    // A missing executable aborts this process and every process building it as a
                    // sub process.
                    throw new TransitionException("Task execution '" + entry.getValue() + "' is required for process '" + name + "' but is not found in the given tasks map! " +
                            "Make sure that the required tasks are properly defined in code using a TaskController and fed into the WorkflowFactory!)");
                }
            }
        }
        this.dependencies = Collections.unmodifiableSet(dependencies);
        // Called only after every sub process and task has been added as an action.
        initTransitions(transitions);
    }

    /**
     * Returns the names of the processes that this {@link DynamicProcess} contains as sub processes.
     *
     * @return set of process names
     */
    private Set<String> getProcessDependencies() {
        return dependencies;
    }

    /**
     * Checks if this {@link DynamicProcess} depends on other {@link DynamicProcess}es.
     *
     * @return is sub process or not
     */
    private boolean hasProcessDependencies() {
        return !dependencies.isEmpty();
    }

    /**
     * Factory method that can be used to create a new {@link DynamicProcess}.
     *
     * @param name the process name
     * @param transitions the process structure (the transition list)
     * @param tasks the task execution map
     * @return an {@link DynamicProcess} instance
     */
    public static DynamicProcess createDynamicProcessInstance(String name, TransitionCollection transitions, HashMap<String, Executable> tasks) throws TransitionException {
        return new DynamicProcess(name, transitions, tasks);
    }
}
