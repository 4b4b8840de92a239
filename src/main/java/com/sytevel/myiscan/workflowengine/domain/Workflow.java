package com.sytevel.myiscan.workflowengine.domain;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.util.Log;

import com.sytevel.myiscan.util.NotOnUiThreadException;
import com.sytevel.selfscan.helpers.logger.MDCLogger;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Queue;

/**
 * Main class that handles the workflow.
 */
public class Workflow {

    // --------------------------------------------------------------------------------------------
    //  Callback Interface
    // --------------------------------------------------------------------------------------------

    public interface Callback {

        /**
         * Called when the startProcess could not resolve a next Process, the Workflow has come to an end
         * and is reset to its startProcess.
         *
         * <b>Note</b> this may never be called when the Workflow is configured to be an infinite loop!
         */
        void onWorkflowFinished();
    }

    // --------------------------------------------------------------------------------------------
    //  Class Vars
    // --------------------------------------------------------------------------------------------

    private final Handler uiThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Events run strictly in arrival order and only while the activity is started. Anything queued
     * during onStop waits here.
     */
    private final Queue<ActionResult> pendingActivityResults = new ArrayDeque<>();
    private boolean didStart = false;
    private boolean isActivityStarted = false;
    /**
     * Guards against draining the queue again when an action itself performs an action.
     */
    private boolean isQueueBeingEmptied = false;

    /**
     * This is the start process of this workflow, when the end of this instance is reached, it will call {@link Callback#onWorkflowFinished()}
     */
    private final Process startProcess;

    /**
     *  The callback of this workflow, after you call {@link #start(Callback)}, you will receive a call to {@link Callback#onWorkflowFinished()} as soon
     *  as the start process has ended its task execution.
     */
    private Callback callback;

    /**
     * This is the currently active Process, this has to also be a Process so we can keep track of the Task (by having its parent Process start)
     * in order to be able to execute the correct Task.
     */
    private Process currentProcess;

    // --------------------------------------------------------------------------------------------
    //  Constructors
    // --------------------------------------------------------------------------------------------

    /**
     * Creates a new Workflow with the configured process as the start or <b>main</b> Process to begin with.
     * You will be notified in the {@link Callback#onWorkflowFinished()} method whenever no next Process can be found.
     * @param startProcess The master Process of this Workflow, or the first subject of the workflow for your program.
     */
    public Workflow(final Process startProcess) {
        this.startProcess = startProcess;
        this.currentProcess = startProcess;
    }

    // --------------------------------------------------------------------------------------------
    //  Helper Class
    // --------------------------------------------------------------------------------------------

    /**
     * Class used to store an event and its resulting parameters so they can be performed later from the queue.
     */
    private static final class ActionResult {
        final String[] parameters;
        final Event event;
        final boolean ignoreNotHandled;

        private ActionResult(final Event event, final boolean ignoreNotHandled, final String... parameters) {
            this.parameters = parameters;
            this.event = event;
            this.ignoreNotHandled = ignoreNotHandled;
        }
    }

    // --------------------------------------------------------------------------------------------
    //  Public Methods
    // --------------------------------------------------------------------------------------------

    public void performAction(@NonNull final Event event, final boolean ignoreNotHandled, final String... parameters) {
        // The check runs despite @NonNull, since the annotation is not enforced at runtime.
        if(event != null) {
            // Calls from other threads are posted to the main looper, so all state is touched only
            // on the UI thread. On the UI thread the event runs synchronously.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                uiThreadHandler.post(new Runnable() {
                    @UiThread
                    @Override
                    public void run() {
                        performActionInternal(event, ignoreNotHandled, parameters);
                    }
                });
            } else {
                performActionInternal(event, ignoreNotHandled, parameters);
            }
        } else {
            throw new NullPointerException("Event may not be null!");
        }
    }

    public void performAction(@NonNull final Event event, final String... parameters) {
        performAction(event, false, parameters);
    }

    @UiThread
    private void performActionInternal(@Nullable final Event event, final boolean ignoreNotHandled, final String... parameters) {
        NotOnUiThreadException.assertUiThread();

        Log.i("Workflow", "performActionInternal(event=" + event + ", parameters=" + Arrays.toString(parameters) + ')');

        // A null event, as sent by onStart, only drains what is already queued.
        if(event != null) {
            // Add the event/parameter set to the queue which will be used to perform not started actions on start of activity (containing the Workflow instance).
            pendingActivityResults.add(new ActionResult(event, ignoreNotHandled, parameters));
        }

        // If the queue is not being emptied
        if(!isQueueBeingEmptied) {
            // Keep track so we won't accidentally descend into recursion.
            isQueueBeingEmptied = true;

            Log.i("Workflow", "Non-recursive Workflow.nextAction() call.");

            int depth = 0;

            // While the queue is not empty and the given activity is also currently started.
            // Prevents skipping a workflow state on a false event call after Activity.onStop.
            while (!pendingActivityResults.isEmpty() && isActivityStarted) {

                // Log the depth, but ignore the first call.
                if(depth != 0) {
                    Log.i("Workflow", "Recursion depth: " + depth);
                }

                // The entry stays at the head while it runs. A nested performActionInternal call
                // therefore only appends behind it.
                final ActionResult head = pendingActivityResults.peek();
                performAction(head);

                // Remove the front of the queue when we are done with it, unless a reset already cleared it.
                if (pendingActivityResults.peek() == head) {
                    pendingActivityResults.remove();
                }

                depth++;
            }

            // The queue has been emptied, change status.
            isQueueBeingEmptied = false;
        } else if(event != null) {
            Log.i("Workflow", "Recursive Workflow.nextAction() call, added: " + event + " to the queue.");
        }
    }

    @UiThread
    private void performAction(final ActionResult result) {
        Log.i("Workflow", "nextAction from the queue: " +  result.event);

        // The returned action is used as the new current Process; null means the start process has
        // ended.
        try {
            // Perform the next action and save the resulting process.
            currentProcess = (Process) currentProcess.nextAction(result.event);

            // If not null, execute the action or when a final state has been reached, call the notify callback.
            if (currentProcess != null) {

                Task currentTask = currentProcess.getCurrentTask();

                MDCLogger.i("Workflow", "Executing task: " + currentProcess.getCurrentProcess() + '.' + currentTask + " as response to event: " + result.event + " parameters: " + Arrays.toString(result.parameters));

                // Allows the process to only be passed specific parameters if there was a transition to _end with specific parameters
                // set in the workflow configuration.
                String[] returnParameters = currentProcess.getReturnParameters();
                // Parameters given to an _end transition take precedence over the event's
                // parameters.
                if(returnParameters != null) {
                    currentProcess.execute(returnParameters);
                } else {
                    currentProcess.execute(result.parameters);
                }
            } else {
                MDCLogger.w("Workflow", "Workflow could not find a next Process and is now finished executing.");
                // The reset happens before the callback. During onWorkflowFinished the Workflow
                // already points at startProcess and is no longer marked as started.
                reset();
                if (callback != null) {
                    // If the callback is set, notify the user that the workflow has finished.
                    callback.onWorkflowFinished();
                }
            }
        } catch (final EventNotImplementedException ignored) {
            // If the exception is not ignored, log the warning message.
            if(!result.ignoreNotHandled) {
                MDCLogger.w("Workflow", "Process with name '"+ currentProcess.getCurrentProcess().getName()+"' encountered an unresolved event: " + ignored.getMessage());
            }
        }
    }

    /**
     * Returns back to the startProcess from any process currently performing tasks or waiting at a return action.
     * A Workflow must always be resettable to the startProcess to be able to call {@link #start(Callback)} again.
     */
    @UiThread
    private void reset() {
        NotOnUiThreadException.assertUiThread();

        didStart = false;
        // Pending events from the finished run are discarded.
        pendingActivityResults.clear();
        currentProcess = startProcess;
    }

    /**
     * Starts this workflow.
     */
    @UiThread
    public void start(final Callback callback) {
        NotOnUiThreadException.assertUiThread();

        if(!didStart) {
            this.callback = callback;
            didStart = true;
            // This first execute needs no nextAction, because the Process flag starts false.
            currentProcess.execute();
            // Queued actions are performed once onStart has been called.
        } else {
            // If the workflow has already started, don't start it.
            throw new IllegalStateException("This Workflow has already been started!");
        }
    }

    /**
     * Called when the owning activity calls onStart.
     */
    @UiThread
    public void onStart() {
        NotOnUiThreadException.assertUiThread();

        isActivityStarted = true;
        // Runs the events that were queued while the activity was stopped.
        performActionInternal(null, false);
    }

    /**
     * Called when the owning activity calls onStop.
     */
    @UiThread
    public void onStop() {
        NotOnUiThreadException.assertUiThread();

        // Further events are only queued until the next onStart.
        isActivityStarted = false;
    }
}
