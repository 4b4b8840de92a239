/*
 * Task for a flow's end point, whose constructor splits a string such as "_end(EVENT_CANCEL)" into
 * the task name passed to Task and the Event it ends with.
 */
package com.sytevel.myiscan.workflowengine.domain;

public class FinalTask extends Task {

    private final Event finalStateEvent;

    /**
     * @param taskString        - Taskname from workflow file
     * @param taskExecutable    - Executable task
     */
    public FinalTask(String taskString, Executable taskExecutable) {
        super(parseFinalTaskName(taskString), taskExecutable);
        finalStateEvent = parseFinalTaskEvent(taskString);

    }

    public Event getFinalStateEvent() {
        return finalStateEvent;
    }

    /**
     * Returns the text before the first '(' or, without one, the whole string.
     */
    private static String parseFinalTaskName(String taskString){
        int parenthesisIndex = taskString.indexOf('(');

        if(parenthesisIndex == -1){
            return taskString;
        }

        return taskString.substring(0,parenthesisIndex);
    }

    /**
     * Without parentheses the event comes from the name. Otherwise the text from after the first
     * '(' to just before the last character goes to Event.valueOf, so the closing parenthesis is
     * assumed to be last: "_end(EVENT_CANCEL)" gives EVENT_CANCEL.
     */
    private static Event parseFinalTaskEvent(String taskString){
        int parenthesisIndex = taskString.indexOf('(');

        if(parenthesisIndex == -1){
            return getDefaultFinalStateEventByName(taskString);
        }

        return Event.valueOf(taskString.substring(parenthesisIndex+1, taskString.length()-1));
    }

    /**
     * Only "_end" maps to EVENT_END and "_cancel" maps to EVENT_CANCEL. Any other bare name throws
     * unchecked.
     */
    private static Event getDefaultFinalStateEventByName(String finalTaskName){
        if(finalTaskName.contentEquals("_end")){
            return Event.EVENT_END;
        }else if (finalTaskName.contentEquals("_cancel")){
            return Event.EVENT_CANCEL;
        }

        throw new RuntimeException("Unknown final task name: "+finalTaskName+", only _end and _cancel are allowed");
    }
}
