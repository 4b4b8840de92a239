package com.sytevel.myiscan.workflowengine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An iterable collection of {@link Transition}s, grouped by process.
 */
public final class TransitionCollection implements Iterable<Transition> {

    /**
     * Process name to its transitions, in the order processes first appear in the input; both the
     * map and its lists are read-only.
     */
    private final Map<String, List<Transition>> transitionsMap;

    /**
     * Constructs a new {@link TransitionCollection} with the given {@link Transition}s. This constructor
     * is package visible.
     *
     * @param transitions the {@link Transition}s to include into this collection
     */
    TransitionCollection(ArrayList<Transition> transitions) {
        // LinkedHashMap keeps the first-appearance order, which the iterator follows; within a
        // process the input order is kept.
        Map<String, List<Transition>> map = new LinkedHashMap<>();
        for (Transition t : transitions) {
            List<Transition> tL = map.get(t.getProcess());
            if (tL == null) {
                tL = new ArrayList<>();
                map.put(t.getProcess(), tL);
            }
            tL.add(t);
        }
        for (Map.Entry<String,List<Transition>> e : map.entrySet()) {
            // Each list is swapped for a read-only view before the map itself is wrapped.
            e.setValue(Collections.unmodifiableList(e.getValue()));
        }
        transitionsMap = Collections.unmodifiableMap(map);
    }

    /**
     * Gets all {@link Transition}s that reference the given process.
     *
     * @param process the process name to filter
     * @return the list of transitions of that process
     */
    public List<Transition> getTransitionsForProcess(String process) {
        // Returns null for a name with no transitions; the two methods below then fail with a
        // NullPointerException, so pass only names for which isProcess is true.
        return transitionsMap.get(process);
    }

    /**
     * Gets the names of all destinations in the given process that are not system nodes
     * (names starting with an underscore).
     *
     * @param process the process name to filter
     * @return a set filled with the destination names.
     */
    public Set<String> getActivityNamesForProcess(String process) {
        // Underscore names are system nodes and are left out; repeated destinations collapse into
        // one entry.
        Set<String> dep = new HashSet<>();
        for (Transition t : getTransitionsForProcess(process)) {
            if (!t.getDestination().startsWith("_")) {
                dep.add(t.getDestination());
            }
        }
        return dep;
    }

    /**
     * Gets all non-system destinations (names not starting with an underscore) of the given process.
     * Each entry has the following structure:<br/><br/>
     * <ul>
     * <li><code>Entry.key:</code> String - the destination name          </li>
     * <li><code>Entry.value:</code> String - the task execution name     </li>
     * </ul>
     *
     * @param process the process name to filter
     * @return a {@link Map} of {@link Map.Entry}s
     */
    public Map<String, String> getNonSystemDestinationsForProcess(String process) {
        Map<String, String> dep = new HashMap<>();
        for (Transition t : getTransitionsForProcess(process)) {
            // When several transitions reach the same destination, the executable of the last one
            // in input order is kept.
            if (!t.getDestination().startsWith("_")) {
                    dep.put(t.getDestination(), t.getTransitionExecutable());
            }
        }
        return dep;
    }

    /**
     * Checks if the given name refers to a known process.
     *
     * @param name the name to check
     * @return is it a process name or not
     */
    public boolean isProcess(String name) {
        // A name counts as a process only if some transition lists it in its process field.
        return transitionsMap.containsKey(name);
    }

    public Set<String> getProcessNames() {
        return transitionsMap.keySet();
    }

    /**
     * Gets a new {@link TransitionCollectionIterator} for this collection.
     *
     * @return a {@link TransitionCollectionIterator}
     */
    @Override
    public Iterator<Transition> iterator() {
        return new TransitionCollectionIterator(transitionsMap);
    }

    /**
     * {@link Iterator} for {@link TransitionCollection}.
     */
    private static class TransitionCollectionIterator implements Iterator<Transition> {

        private Iterator<Transition> subIterator = null;
        private final Iterator<List<Transition>> baseIterator;

        /**
         * Constructs a new {@link Iterator} based on the given {@link Map} of {@link Transition}s.
         *
         * @param mapForIteration the transitions grouped by process
         */
        public TransitionCollectionIterator(Map<String, List<Transition>> mapForIteration) {
            // An empty collection leaves subIterator null, which hasNext treats as exhausted.
            this.baseIterator = mapForIteration.values().iterator();
            if (baseIterator.hasNext()) {
                subIterator = baseIterator.next().iterator();
            }
        }

        @Override
        public boolean hasNext() {
            // Moving on to the next process's list happens only here, so once the current list
            // runs out next must be preceded by hasNext.
            return subIterator != null && (subIterator.hasNext() || nextSubIterator());
        }

        /**
         * Initializes the {@link #subIterator} with the next non-empty {@link List} of {@link Transition}s.
         *
         * @return whether a further transition is available
         */
        private boolean nextSubIterator() {
            if (baseIterator.hasNext()) {
                subIterator = baseIterator.next().iterator();
                // Recurses past empty lists; lists built by the collection always hold at least
                // one transition.
                return subIterator.hasNext() || nextSubIterator();
            }
            return false;
        }

        @Override
        public Transition next() {
            // Throws NoSuchElementException if the current list is used up and hasNext has not
            // moved on.
            return subIterator.next();
        }

        @Override
        public void remove() {
            // The collection is read-only.
            throw new UnsupportedOperationException();
        }
    }
}
