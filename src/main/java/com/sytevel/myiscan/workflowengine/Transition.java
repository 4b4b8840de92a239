/*
 * Parses one comma-separated transition statement into five immutable fields and checks each name
 * against the regex patterns below. Structural errors raise a checked WorkflowException, while bad
 * names raise an IllegalArgumentException. A destination may carry an executable name before '@';
 * without one, the destination name also serves as the executable name. equals and hashCode cover
 * all five fields, so identical statements collapse in hashed collections.
 */
package com.sytevel.myiscan.workflowengine;

import android.util.Log;

import com.sytevel.myiscan.workflowengine.domain.Event;

import java.util.regex.Pattern;

/**
 * Each {@link Transition} instance holds the data of one transition statement of the form
 * <code>process,origin,event,destination</code> where the destination may be prefixed with
 * <code>executable@</code>.
 */
public final class Transition {

    /**
     * Lowercase start, optionally after one underscore, then alphanumerics and an optional
     * parenthesized uppercase suffix, e.g. "_end" or "scanItem(NEW_CODE)".
     */
    public static final Pattern TASK_PATTERN = Pattern.compile("^(_[a-z]|[a-z])[A-Za-z0-9]*(\\([A-Z_]+\\))?$");
    public static final Pattern PROCESS_PATTERN = Pattern.compile("^[A-Z][A-Za-z0-9]*$");
    /**
     * The constructor checks process names against this looser pattern and only logs a warning for
     * a lowercase first letter.
     */
    public static final Pattern PROCESS_PATTERN_LEGACY = Pattern.compile("^[A-Za-z][A-Za-z0-9]*$");
    public static final Pattern EXECUTABLE_PATTERN = Pattern.compile("^[a-z][A-Za-z0-9]*$");
    /**
     * An asterisk plus optional alphanumerics, e.g. "*"; only origins are checked against it.
     */
    public static final Pattern ANY_ORIGIN_PATTERN = Pattern.compile("^\\*[a-zA-Z0-9]*$");

    // the process this transition is valid in
    private final String process;
    // name of activity node that is the origin of this transition
    private final String origin;
    // what event is required to perform this transition
    private final Event event;
    // name of the destination activity node where the transition points to
    private final String destination;
    // the name of a task execution bound to the transition
    private final String transitionExecutable;

    /**
     * Constructs a new {@link Transition} from a transition statement.
     *
     * @param transitionString the transition statement
     */
    public Transition(String transitionString) throws WorkflowException {
        // split drops trailing empty strings, so "Main,a,,b" yields four parts but "Main,a,PAY,"
        // yields three and is rejected.
        String[] parts = transitionString.split(",");

        if (parts.length != 4) {
            throw new WorkflowException("The transition string '" + transitionString + "' invalid!");
        }

        process = parts[0].trim();
        origin = parts[1].trim();
        // A blank event field, as in "Main,start, ,done", maps to EVENT_END.
        if (parts[2].trim().isEmpty()) {
            event = Event.EVENT_END;
        } else {
            try {
                // Unknown event names make valueOf throw IllegalArgumentException, which is
                // rethrown as the checked WorkflowException.
                event = Event.valueOf(parts[2].trim());
            } catch (IllegalArgumentException e) {
                throw new WorkflowException(e);
            }
        }
        String dName = parts[3].trim();
        // For "showCart@Cart", destination is "Cart" and the executable is "showCart"; for "scan",
        // both are "scan".
        int at = dName.indexOf('@');
        if (at == -1) {
            destination = dName;
            transitionExecutable = dName;
        } else {
            destination = dName.substring(at + 1);
            transitionExecutable = dName.substring(0, at);
        }

        if (!PROCESS_PATTERN_LEGACY.matcher(process).matches()) {
            throw new IllegalArgumentException("Found an invalid process name: '" + process + "' in the transition string: '" + transitionString + "'!");
        } else if (Character.isLowerCase(process.charAt(0))) {
            Log.w("Transition", "Process names ('" + process + "') that start with an lowercase character are deprecated, please use an uppercase character in the range A-Z!");
        }
        // TASK_PATTERN accepts "_end", so names starting with "_end" are excluded from origins
        // explicitly.
        if (    (!TASK_PATTERN.matcher(origin).matches()
                && !PROCESS_PATTERN_LEGACY.matcher(origin).matches()
                && !ANY_ORIGIN_PATTERN.matcher(origin).matches()
        ) || origin.startsWith("_end")) {
            throw new IllegalArgumentException("Found an invalid origin name: '" + origin + "' in the transition string: '" + transitionString + "'!");
        }
        // Unlike the origin check, no wildcard is allowed for a destination.
        if (    (!TASK_PATTERN.matcher(destination).matches()
                && !PROCESS_PATTERN_LEGACY.matcher(destination).matches()
        )) {
            throw new IllegalArgumentException("Found an invalid destination name: '" + destination + "' in the transition string: '" + transitionString + "'!");
        }
    }

    public String getProcess() {
        return process;
    }

    public String getOrigin() {
        return origin;
    }

    public Event getEvent() {
        return event;
    }

    public String getDestination() {
        return destination;
    }

    public String getTransitionExecutable() {
        return transitionExecutable;
    }

    @Override
    public String toString() {
        // TransitionException appends this text to its message when given a Transition.
        return "[" + process + "." + origin + " → " + event + "] → " + transitionExecutable + "@" + destination;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Transition that = (Transition) o;

        if (!process.equals(that.process)) return false;

        if (!origin.equals(that.origin)) return false;
        if (event != that.event) return false;
        if (!destination.equals(that.destination)) return false;
        return transitionExecutable.equals(that.transitionExecutable);

    }

    @Override
    public int hashCode() {
        // Combines the same five fields that equals compares, keeping the two methods consistent.
        int result = process.hashCode();
        result = 31 * result + origin.hashCode();
        result = 31 * result + event.hashCode();
        result = 31 * result + destination.hashCode();
        result = 31 * result + transitionExecutable.hashCode();
        return result;
    }
}
