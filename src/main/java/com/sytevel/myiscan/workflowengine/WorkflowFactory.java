/*
 * Builds a Workflow from the "workflow.flow" asset. It reads and unquotes the asset's non-comment
 * lines, parses each into a Transition, and collects the task names the transitions need. It then
 * resolves each name to an Executable through the supplied TasksController list, requires a
 * RootProcess, and builds that process as a DynamicProcess. Finally it walks the resulting graph
 * breadth-first to reject dead ends, and only then hands the new Workflow to every controller.
 * Each check throws before anything is returned, so a Workflow comes back only after all of them
 * have passed.
 */
package com.sytevel.myiscan.workflowengine;

import android.content.Context;
import android.util.Log;

import com.sytevel.myiscan.workflowengine.domain.Event;
import com.sytevel.myiscan.workflowengine.domain.Executable;
import com.sytevel.myiscan.workflowengine.domain.Task;
import com.sytevel.myiscan.workflowengine.domain.Workflow;
import com.sytevel.myiscan.workflowengine.domain.WorkflowAction;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public final class WorkflowFactory {

    /**
     * Reads the asset line by line and drops blank lines and lines starting with "#" after
     * trimming. It peels one layer of quoting, so an entry may be written as a quoted,
     * comma-separated string.
     */
    private static List<String> getTransitionStringsFromAssets(Context context) {
        List<String> transitionStrings = new ArrayList<String>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open("workflow.flow")));
            String line = reader.readLine();

            while (line != null) {
                line = line.trim();
                if (!line.startsWith("#") && !line.isEmpty()) {
                    // Strips at most one leading quote, then a trailing quote or a trailing
                    // quote-comma. For example, "abc", loses its leading quote, skips the
                    // trailing-quote step because it ends with a comma, then loses the quote-comma
                    // to leave abc.
                    if (line.startsWith("\"")) {
                        line = line.substring(1);
                    }
                    if (line.endsWith("\"")) {
                        line = line.substring(0, line.length() - 1);
                    }
                    if (line.endsWith("\",")) {
                        line = line.substring(0, line.length() - 2);
                    }
                    transitionStrings.add(line);
                }
                line = reader.readLine();
            }
        } catch (IOException e) {
            // A missing or unreadable asset becomes an unchecked exception, outside the declared
            // WorkflowException.
            throw new RuntimeException("Failed to load workflow from assets!", e);
        } finally {
            // A failure to close is ignored because the lines are already collected.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    //Ignored
                }
            }
        }

        return transitionStrings;
    }

    /**
     * Creates a {@link TransitionCollection} with all the {@link Transition} in the workflow.flow file.
     *
     * @param context - The current Context to the application
     * @return A TransitionCollection containing all the transitions in the workflow.flow file
     * @throws WorkflowException if the workflow.flow file contains invalid arguments
     */
    private static TransitionCollection parseTransitionStrings(Context context) throws WorkflowException {
        List<String> transitionStrings = getTransitionStringsFromAssets(context);
        final ArrayList<Transition> transitionArrayList = new ArrayList<>();

        // Each kept line becomes one Transition, and any line the Transition constructor rejects
        // aborts the whole parse with its exception.
        for (String transitionString : transitionStrings) {
            transitionArrayList.add(new Transition(transitionString));
        }

        return new TransitionCollection(transitionArrayList);
    }

    /**
     * The order matters: parse, gather the required task names, resolve them in code, check for
     * RootProcess, build, validate, and only then give the Workflow to the controllers.
     */
    public static Workflow createDebugStateMachine(Context context, List<TasksController> taskControllers) throws WorkflowException {
        TransitionCollection transitions = parseTransitionStrings(context);

        Set<String> verifyTasks = new HashSet<String>();

        for (Transition transition : transitions) {
            String taskName = transition.getTransitionExecutable();
            // _cancel is only warned about and is still accepted.
            if(taskName.equals("_cancel")){
                Log.w("Workflow", "Found _cancel as final task in transition: "+transition+" _cancel has been deprecated in favour of _end(EVENT_CANCEL)");
            }
            // Names of processes defined in the transitions, and system tasks, need no code. Any
            // other name with a leading underscore is rejected, and the rest go into a set, so a
            // task used by several transitions is required once.
            if (!transitions.isProcess(taskName) && !com.sytevel.myiscan.workflowengine.domain.Process.isSystemTask(taskName)) {
                if (taskName.startsWith("_")) {
                    throw new WorkflowException("Invalid Task name '" + taskName + "', names may not start with an underscore, these are reserved for system purposes!");
                }
                verifyTasks.add(taskName);
            }
        }
        Log.i("Workflow", "Workflow requires "+verifyTasks.size()+ " tasks: "+Arrays.toString(verifyTasks.toArray()));
        HashMap<String, Executable> taskExecutableMap = new HashMap<>();

        // Each controller is offered only the names still unresolved, so the first controller in
        // list order that returns an Executable wins and later controllers never see that name.
        for (TasksController taskController : taskControllers) {
            Iterator<String> iterator = verifyTasks.iterator();
            while (iterator.hasNext()) {
                String task = iterator.next();
                Executable executable = taskController.getExecutable(task);

                if (executable != null) {
                    taskExecutableMap.put(task, executable);
                    // Removing through the iterator avoids a ConcurrentModificationException while
                    // it marks the name as resolved.
                    iterator.remove();
                    if(taskController.isDeprecated(task)){
                        Log.w("Workflow", "The workflow requires a deprecated method: "+task);
                    }
                }
            }
            // Runs once per controller after all its lookups, even when it resolved nothing.
            taskController.clearMethodInfoCache();
        }

        // Any name left here got null from every controller.
        if (!verifyTasks.isEmpty()) {
            throw new WorkflowException("The following required Tasks could not be found in code: " + Arrays.toString(verifyTasks.toArray()));
        }

        if (!transitions.isProcess("RootProcess")) {
            throw new WorkflowException("Workflow does not contain a RootProcess!");
        }

        // The map handed over covers every required task, because any gap has already thrown.
        DynamicProcess rootProcess = DynamicProcess.createDynamicProcessInstance("RootProcess", transitions, taskExecutableMap);

        // Validation runs before the controllers are wired, so a design error leaves them
        // untouched.
        validateActivity(rootProcess);

        Workflow workflow = new Workflow(rootProcess);
        // Every controller receives the same Workflow instance.
        for (TasksController taskController : taskControllers) {
            taskController.setWorkflow(workflow);
        }
        return workflow;
    }

    /**
     * Check for obvious design issues in the workflow
     */
    private static void validateActivity(WorkflowAction workflowAction) throws WorkflowException {
        Set<WorkflowAction> deadlockedActivities = getDeadlockedActivities(workflowAction);
        if (deadlockedActivities.isEmpty()) {
            return;
        }

        // Each entry is TypeName.Name, listed in the set's unspecified iteration order.
        String[] deadlockedActivityNames = new String[deadlockedActivities.size()];

        int index = 0;
        for (WorkflowAction deadlockedActivity : deadlockedActivities) {
            deadlockedActivityNames[index] = deadlockedActivity.getTypeName() + "." + deadlockedActivity.getName();
            index++;
        }
        throw new WorkflowException("Deadlocked WorkflowActions found: " + Arrays.toString(deadlockedActivityNames));
    }

    /**
     * Check for any deadlocked or unhandled Processes or ProcessResult statements
     */
    private static Set<WorkflowAction> getDeadlockedActivities(WorkflowAction workflowAction) throws WorkflowException {
        // The search is breadth-first, and both the visited and deadlocked sets act as seen
        // markers, so cycles in the graph terminate.
        Queue<WorkflowAction> checkingQueue = new LinkedList<>();
        Set<WorkflowAction> deadlockedWorkflowAction = new HashSet<>();

        Set<WorkflowAction> visitedWorkflowActions = new HashSet<>();

        // For a top-level process, its start action is searched instead of the process itself, so
        // the top process never reaches the nested-process branch that throws for RootProcess. A
        // non-root top process with no return action for EVENT_END counts as deadlocked.
        if (workflowAction instanceof com.sytevel.myiscan.workflowengine.domain.Process) {
            com.sytevel.myiscan.workflowengine.domain.Process process = (com.sytevel.myiscan.workflowengine.domain.Process) workflowAction;
            checkingQueue.add(process.getStartWorkflowAction());
            if (!process.isRootProcess() && process.getReturnWorkflowAction(Event.EVENT_END) == null) {
                deadlockedWorkflowAction.add(process);
            }
        } else {
            checkingQueue.add(workflowAction);
        }

        while (!checkingQueue.isEmpty()) {
            workflowAction = checkingQueue.poll();

            if (visitedWorkflowActions.contains(workflowAction) || deadlockedWorkflowAction.contains(workflowAction)) {
                continue;
            }

            if (workflowAction instanceof Task) {
                Task task = (Task) workflowAction;
                // Successors are queued whatever the check below decides.
                Collection<WorkflowAction> nextTasks = task.getTransitions().values();
                for (WorkflowAction action : nextTasks) {
                    checkingQueue.add(action);
                }
                // A dead end is a non-final task with no outgoing transitions. A final task with
                // an empty map is simply marked visited.
                if (!WorkflowAction.isFinalState(task.getName()) && nextTasks.isEmpty()) {
                    deadlockedWorkflowAction.add(workflowAction);
                } else {
                    visitedWorkflowActions.add(workflowAction);
                }
            } else if (workflowAction instanceof com.sytevel.myiscan.workflowengine.domain.Process) {
                com.sytevel.myiscan.workflowengine.domain.Process process = (com.sytevel.myiscan.workflowengine.domain.Process) workflowAction;
                WorkflowAction startState = process.getStartWorkflowAction();
                boolean visitedFinalState = false;

                // RootProcess is allowed only at the top of the search.
                if (process.isRootProcess()) {
                    throw new WorkflowException("Found RootProcess, but not as the root of the Workflow, this is not allowed!");
                }
                // Every event a process can end with needs a return action in the enclosing flow.
                // For example, a process ending with EVENT_CANCEL but no return action for it is
                // recorded as deadlocked, and the check continues with its other events.
                for (Event finalStateEvent : process.getFinalStateTaskEvents()) {

                    if (process.getReturnWorkflowAction(finalStateEvent) != null) {
                        checkingQueue.add(process.getReturnWorkflowAction(finalStateEvent));
                    } else {
                        visitedFinalState = true;
                        deadlockedWorkflowAction.add(workflowAction);
                        Log.d("Workflow", "Process: " + process.getName() + " contains a finalStateTask with event " + finalStateEvent + " but does not handle this event!!!");
                    }
                }

                // With no start state, the process is recorded as deadlocked unless an unhandled
                // event already recorded it. Otherwise it is marked visited and its inner flow is
                // queued, even if it was recorded above.
                if (startState == null) {
                    if (!visitedFinalState) {
                        deadlockedWorkflowAction.add(workflowAction);
                    }
                    Log.d("Workflow", "Process: " + process.getName() + "has no EVENT_START!!!");
                } else {
                    visitedWorkflowActions.add(workflowAction);
                    checkingQueue.add(startState);
                }

            }
        }
        // An empty set means no problems were found.
        return deadlockedWorkflowAction;
    }
}
