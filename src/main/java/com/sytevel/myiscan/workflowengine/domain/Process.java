package com.sytevel.myiscan.workflowengine.domain;

import android.support.annotation.Nullable;
import android.util.Log;

import com.sytevel.myiscan.workflowengine.Transition;
import com.sytevel.myiscan.workflowengine.TransitionCollection;
import com.sytevel.myiscan.workflowengine.TransitionException;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A WorkflowAction that wraps child WorkflowActions and moves between them through the transitions
 * configured for this Process.
 */
public abstract class Process extends com.sytevel.myiscan.workflowengine.domain.WorkflowAction {

    /**
     * This is the name that will be used to identify the 'root' process which can not terminate
     * and will serve as a starting point to put all other processes on as a child or sub Process.
     */
    public static final String ROOT_PROCESS_NAME = "RootProcess";

    // Keeps track of the current WorkflowAction you are currently in.
    private WorkflowAction currentWorkflowAction;
    /**
     * Child actions in the order they were added. Transitions find their actions here by exact
     * name, and the first action with a matching name wins. The list only grows before
     * initTransitions.
     */
    private final ArrayList<WorkflowAction> actions = new ArrayList<>();

    /**
     * Events that leave this Process from whatever action is current. nextAction checks them
     * before the current action's own transitions.
     */
    private final HashMap<Event, WorkflowAction> globalTransitions;

    /**
     * This is a hashmap that lists all of the events which when they occur, will lead to this process' return WorkflowAction.
     * A return WorkflowAction may be another Process, a Task or a FinalTask. The FinalTask is used for _end-ProcessName targets and allows the given
     * parameters to be passed on instead.
     */
    private final HashMap<Event, WorkflowAction> returnTransitions;

    /**
     * Events of the FinalTasks that Tasks of this Process can reach. getFinalStateTaskEvents hands
     * out this set itself.
     */
    private final HashSet<Event> finalStateTaskEvents;

    /**
     * The parameters that were passed to a final task of this Process.
     */
    private String[] returnParams;

    /**
     * Set by setStartTransition. reset() always returns here, so it stays null if the
     * configuration has no _start transition.
     */
    private WorkflowAction startWorkflowAction;

    /**
     * Set once by initTransitions. Before that, nextAction throws. After that, addAction throws.
     */
    private boolean initialized = false;

    /**
     * Tracks whether the current WorkflowAction has already been executed since the last call to nextAction, if during a call to
     * {@link #execute(String...)} hasExecutedNextAction is already true, it will throw an {@link IllegalStateException}.
     */
    private boolean hasExecutedNextAction = false;

    /**
     * Creates a new Process with the given name.
     */
    public Process(final String name) {
        // nextAction recognises child processes by this "Process" type name. A Process has no
        // Executable, so super.execute does nothing for it.
        super("Process", name, null);

        globalTransitions = new HashMap<>();
        returnTransitions = new HashMap<>();
        finalStateTaskEvents = new HashSet<>();
    }

    @Override
    public WorkflowAction nextAction(final Event event, final String... returnParameters) throws EventNotImplementedException {
        Log.d("Workflow", this + ".nextAction(event=" + event + ", parameters=" + Arrays.toString(returnParameters) + ')');

        if(initialized) {
            // Global transitions take precedence over the transitions of the current action.
            if(globalTransitions.containsKey(event)) {
                MDCLogger.i("Workflow", "Found global transition for event: " + event);
                // If the current WorkflowAction is a process.
                if(currentWorkflowAction.getTypeName().equals("Process")) {
                    // The child gets the global event first so it can finish or reset itself.
                    // Whatever it returns is replaced by the global target right after.
                    try {
                        // Try to 'nextAction' and keep the result
                        Log.d("Workflow", "Checking if child process: " + currentWorkflowAction.getName() + " implements the global event: " + event);
                        currentWorkflowAction = currentWorkflowAction.nextAction(event, returnParameters);
                    } catch (final EventNotImplementedException ignored) {
                        // In case an EventNotImplementedException is thrown, reset the currentWorkflowAction (Process)
                        ((Process) currentWorkflowAction).reset();
                        Log.d("Workflow", "Child process: " + currentWorkflowAction.getName() + " does not implement the global event: " + event);
                        // In all cases when a Process refuses to transit using the Event provided, we will continue as if it never happened.
                    }
                }
                // Save the next Action
                currentWorkflowAction = globalTransitions.get(event);
            } else {
                // If there was no global transition, simply set the new state to the action the event resolves to from the current action.
                currentWorkflowAction = currentWorkflowAction.nextAction(event, returnParameters);
            }

            // Cleared so that execute may run the newly resolved action exactly once.
            hasExecutedNextAction = false;

            Log.i("Workflow", "Resolved next action: " + this + '.' + currentWorkflowAction);

            // There are two possible outcomes to this process so far, the one returns itself so there is no final state, or the process will
            // result in a final state.
            if(currentWorkflowAction != null && currentWorkflowAction instanceof FinalTask) {
                // In this part, we have a FinalTask so we can return the Event (which is connected to the _end-ProcessName transition in the
                // configuration) of the final task.
                final Event finalEvent = ((FinalTask)currentWorkflowAction).getFinalStateEvent();
                // The final event is read before this, because reset replaces
                // currentWorkflowAction. Resetting makes this Process start from its start action
                // the next time it is entered.
                reset();
                // A global event is looked up under itself, any other under the FinalTask's event.
                // The result is null when no return transition was registered, which the Workflow
                // treats as the end.
                return event.isGlobal()? getReturnWorkflowAction(event) : getReturnWorkflowAction(finalEvent);
                // If not null and not an instance of FinalTask, it will always be this, as the above cases have all been checked.
            } else {
                // Returning this tells the caller to keep this Process as the current one.
                return this;
            }
        } else {
            // initTransitions must have run before any event can be resolved.
            throw new IllegalStateException("This Process has not been initialized yet, make sure to call initTransitions!");
        }
    }

    @Override
    public void execute(String... extraParameters) {
        // Only one execute is allowed per nextAction. The flag starts false, so the very first
        // execute before any nextAction is allowed, which Workflow.start relies on.
        if(!hasExecutedNextAction) {
            hasExecutedNextAction = true;
            super.execute(extraParameters);
            // And execute the current WorkflowAction
            currentWorkflowAction.execute(extraParameters);
        } else {
            throw new IllegalStateException("Process '" + getName() + "' has already executed its next Action '" + currentWorkflowAction.getName() +
                    "' or nextAction has never been called, make sure you always call nextAction before executing again!");
        }
    }

    /**
     * Adds the given {@linkplain com.sytevel.myiscan.workflowengine.domain.WorkflowAction WorkflowAction} to the
     * list of WorkflowActions in this Process.
     */
    protected void addAction(final WorkflowAction action) {
        // Actions must exist before initTransitions, since transitions are resolved against this
        // list by name.
        if(!initialized) {
            actions.add(action);
        } else {
            throw new IllegalStateException("You cannot add a new WorkflowAction after the Process has been initTransitions before using this Process!");
        }
    }

    protected void addReturnWorkflowAction(final Event event, final WorkflowAction action) {
        // Only one return action is allowed per event; a second one for the same event throws.
        if(!returnTransitions.containsKey(event)) {
            returnTransitions.put(event, action);
        } else {
            throw new IllegalArgumentException("Process: " + this + " already has a return WorkflowAction for 'Event." + event.name() + "': " + action.getTypeName() + '.' + action.getName());
        }
    }

    @Nullable
    public WorkflowAction getReturnWorkflowAction(final Event event) {
        // Null when no return transition exists for the event.
        return returnTransitions.get(event);
    }

    /**
     * Returns the {@link WorkflowAction} that this process starts with.
     */
    @Nullable
    public WorkflowAction getStartWorkflowAction() {
        return startWorkflowAction;
    }

    @Override
    public String[] getReturnParameters() {
        // Null until a final task of this Process has executed. reset() does not clear it.
        return returnParams;
    }

    public Set<Event> getFinalStateTaskEvents() {
        return finalStateTaskEvents;
    }

    public static boolean isSystemTask(final String name) {
        // Matches "_cancel", "_start", "_end" and forms like "_end(x)"; null gives false. This
        // differs from isFinalState, which accepts any name containing "_cancel".
        return name != null && ("_cancel".equals(name) || "_start".equals(name) || "_end".equals(name) || (name.startsWith("_end(") && name.endsWith(")")));
    }

    protected void initTransitions(final TransitionCollection configuration) throws TransitionException {
        if(!initialized) {
            final List<Transition> transitions = configuration.getTransitionsForProcess(getName());

            // A null or empty list skips every check. The Process still becomes initialized, but
            // with no start action and no current action.
            if(transitions != null && transitions.size() > 0) {
                boolean hasStartTransition = false;
                boolean hasEndTransition = false;

                for (final Transition transition : transitions) {
                    // The order of these checks decides the kind of transition. A bare "*" origin
                    // is not global, so "*" to _end is a final transition and "*" to X is a normal
                    // transition.
                    if (WorkflowAction.isStartState(transition.getOrigin())) {
                        // Set the initial start process
                        setStartTransition(transition);
                        hasStartTransition = true;
                    } else if (WorkflowAction.isGlobalState(transition.getOrigin())) {
                        addGlobalTransition(transition);
                    } else if (WorkflowAction.isFinalState(transition.getDestination())) {
                        // Each final transition gets its own FinalTask. Its Executable stores the
                        // parameters in this Process so the Workflow can pass them on.
                        addFinalTransition(transition, new FinalTask(transition.getDestination(), new Executable() {
                            @Override
                            public void execute(String... parameters) {
                                returnParams = parameters;
                            }

                            @Override
                            public String getName() {
                                return "_end";
                            }
                        }));
                        hasEndTransition = true;
                    } else {
                        setTransition(transition);
                    }
                }

                if (!hasStartTransition) {
                    throw new TransitionException("No reference to _start state present for subprocess " + getName());
                }

                // If there is no end transition, it is not allowed
                // the exception to this rule is the root process which can continue indefinitely.
                if (!hasEndTransition) {
                    // Only the process named RootProcess may run without an end.
                    if (isRootProcess()) {
                        Log.i("Workflow", "Detected RootProcess as never ending Process (infinite loop). Workflow.Callback.onWorkflowFinished will never be called, be aware of this behaviour!");
                    } else {
                        throw new TransitionException("Process '" + getName() + "' does not have a transition with '_end' as destination! Only the RootProcess may omit the '_end' destination!");
                    }
                }
            }

            // This is reached even when the configuration had no transitions for this Process.
            initialized = true;
        } else {
            throw new IllegalStateException("This Process has already been initialized!");
        }
    }

    /**
     * Resets this Process (and a current child Process) back to its start WorkflowAction.
     */
    private void reset() {
        // The child is reset first, because it can no longer be reached once currentWorkflowAction
        // is overwritten.
        if(currentWorkflowAction instanceof Process) {
            ((Process)currentWorkflowAction).reset();
        }
        hasExecutedNextAction = false;
        currentWorkflowAction = startWorkflowAction;
    }

    private void addGlobalTransition(final Transition transition) throws TransitionException {
        final String destination = transition.getDestination();
        boolean set = false;

        // The first action with the destination name wins.
        for (final WorkflowAction action : actions) {
            if (action.getName().contentEquals(destination)) {
                globalTransitions.put(transition.getEvent(), action);
                set = true;
                break;
            }
        }

        // A destination that is not one of the actions becomes a FinalTask. nextAction then leaves
        // this Process through the return action registered for the global event.
        if(!set) {
            globalTransitions.put(transition.getEvent(), new FinalTask(destination, new Executable() {
                @Override
                public void execute(String... parameters) {
                    returnParams = parameters;
                }

                @Override
                public String getName() {
                    return "_end";
                }
            }));
        }
    }

    /**
     * Sets the start transition for this child process.
     */
    private void setStartTransition(final Transition transition) throws TransitionException {
        final String destination = transition.getDestination();
        boolean set = false;

        for (final WorkflowAction action : actions) {
            if (action.getName().contentEquals(destination)) {
                startWorkflowAction = action;
                // Also made current, so a freshly initialized Process starts at its start action
                // without a reset.
                currentWorkflowAction = action;
                set = true;
                break;
            }
        }

        if(!set) {
            throw new TransitionException("Reference to start state not found", transition);
        }
    }

    /**
     * For the final _end-Process targets, adds the given WorkflowAction to the proper Task or Process.
     */
    private void addFinalTransition(final Transition transition, final FinalTask addAsFinalTask) throws TransitionException {
        final String origin = transition.getOrigin();
        // A "*" origin applies the transition to every action instead of stopping at the first
        // match.
        final boolean isRepeat = "*".equals(origin);
        boolean set = false;

        for (final WorkflowAction action : actions) {
            if(isRepeat || action.getName().contentEquals(origin)) {
                // Tasks get the FinalTask as a direct target. Child processes get it as a return
                // action, so their own end leads here. Actions of other types still count as a
                // match but get nothing registered.
                if (action instanceof Task) {
                    ((Task) action).addTransition(transition.getEvent(), addAsFinalTask);

                    // Add the event that was necessary to accomplish the final state to the collection.
                    finalStateTaskEvents.add(addAsFinalTask.getFinalStateEvent());
                } else if (action instanceof Process) {
                    ((Process) action).addReturnWorkflowAction(transition.getEvent(), addAsFinalTask);
                }

                set = true;

                if(!isRepeat) {
                    break;
                }
            }
        }

        if(!set) {
            // A final transition whose origin matches no action is a configuration error.
            throw new TransitionException("Could not find origin for the given transition in process: " + this, transition);
        }
    }

    /**
     * Sets the transition for the given {@link Transition}
     * @param transition - The transition to process.
     * @throws TransitionException - Thrown when the transition's destination cannot be found, or when a final or global
     *                               event is used from a Task.
     */
    private void setTransition(final Transition transition) throws TransitionException {
        final String originName = transition.getOrigin();
        final String destinationName = transition.getDestination();
        final Event event = transition.getEvent();
        final boolean isRepeat = "*".equals(originName);
        boolean set = false;

        // The destination is resolved first. An unknown destination is an error, while an unknown
        // origin only logs a warning.
        WorkflowAction destination = null;
        for (final WorkflowAction action : actions) {
            if (destinationName.contentEquals(action.getName())) {
                destination = action;
                break;
            }
        }

        // If the destination is null, the given destination name is invalid.
        if (destination != null) {
            // Add the destination WorkflowAction to the 'origin' action
            // First go through the list of WorkflowActions to see which one matches.
            boolean isFinal = event.isFinalState() || event.isGlobal();
            // Final and global events may only come from a child Process, never from a Task.
            for (final WorkflowAction action : actions) {
                // If it is a repeat or if the origin name matches.
                if (isRepeat || originName.contentEquals(action.getName())) {
                    if (!isFinal) {
                        if (action instanceof Task) {
                            ((Task) action).addTransition(event, destination);
                        } else if (action instanceof Process) {
                            ((Process) action).addReturnWorkflowAction(event, destination);
                        }

                    } else {
                        // Final and global events are only allowed from a Process.
                        if ((action instanceof Process)) {
                            ((Process) action).addReturnWorkflowAction(event, destination);
                        } else {
                            throw new TransitionException("A transition from a Task with the Event " + event + " is not allowed, " + event + " is reserved for 'invisible' transitions in between processes.", transition);
                        }
                    }
                    set = true;

                    // If it is NOT a repeat, we can try to optimize by only processing the matching action instead
                    // of all actions in the process, this is not possible however when the given origin is a repeat.
                    // (e.g. * to done)
                    if (!isRepeat) {
                        // Only one action can match a named origin, so the search stops at the
                        // first match.
                        break;
                    }
                }
            }

            if (!set) {
                Log.w("Workflow", "Process '" + getName() + "' contains a transition which is unused (not reached), could not find origin WorkflowAction for transition: " + transition);
            }
        } else {
            throw new TransitionException("Process '" + getName() + "' contains an unrecognized transition state, could not find destination WorkflowAction for transition:", transition);
        }
    }

    public boolean isRootProcess() {
        return ROOT_PROCESS_NAME.equals(getName());
    }

    /**
     * Returns the current Task in the workflow.
     * @return null if none found, the current Task otherwise.
     */
    public Task getCurrentTask() {
        // Follows nested processes down to the innermost current action. The result is null when
        // there is no current action.
        Task result = null;
        if(currentWorkflowAction instanceof Process) {
            result = ((Process)currentWorkflowAction).getCurrentTask();
        } else {
            result = (Task)currentWorkflowAction;
        }
        return result;
    }

    /**
     * Returns the current Process, this can be this Process or any Process that was the current Process when this
     * Process was nextAction'ed with the given Event.
     * @return this Process if the current WorkflowAction is not a Process, the current child Process otherwise.
     */
    public Process getCurrentProcess() {
        // Returns the innermost Process whose current action is not itself a Process.
        if(currentWorkflowAction instanceof Process) {
            return ((Process)currentWorkflowAction).getCurrentProcess();
        } else {
            return this;
        }
    }

    @Override
    public String toString() {
        return getTypeName() + ':' + getName();
    }
}
