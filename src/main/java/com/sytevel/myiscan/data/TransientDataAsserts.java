package com.sytevel.myiscan.data;

/**
 * Utility class to handle logic regarding the enforcing of a global input value.
 */
public final class TransientDataAsserts {

    /**
     * Copies the global input value and checks for the presence of its value. If the value is not present, it throws a {@link RuntimeException}.
     * @param fromKey
     * The key to use to recover the value that was to be copied from.
     * @param toKey
     * The key that should be used to store the copied value.
     */
    public static void copyRequiredGlobalInput(String fromKey, String toKey) {
        // If fromKey is missing or null, the exception is thrown before toKey is written, so toKey
        // keeps its old value.
        TransientData.put(toKey, getRequiredGlobalInput(fromKey));
    }

    /**
     * Retrieves the global input value and checks for the presence of its value. If the value is not present, it throws a {@link RuntimeException}.
     * @param key
     * The key to use to recover the value.
     */
    public static <T> T getRequiredGlobalInput(String key) {
        // A missing key and a stored null both end as an unchecked RuntimeException naming the
        // key. Only the missing-key case keeps the original exception as its cause.
        try {
            // Retrieve the global input value.
            Object value = TransientData.getOrThrow(key);
            // Check for its presence.
            if (value == null) throw new RuntimeException("Required global input '" + key + "' is null!");
            // The global input was found and is not null, return it.
            @SuppressWarnings("unchecked")
            T valueT = (T)value;
            return valueT;
        } catch (TransientData.KeyNotFoundException fatal) {
            // The required global input was not found, throw a runtime exception.
            throw new RuntimeException("Required global input '" + key + "' is not found!", fatal);
        } catch (ClassCastException fatal) {
            // The required global input was found, but not with the expected type, throw a runtime exception.
            throw new RuntimeException("Required global input'" + key + "' is not an instance of the required type!", fatal);
        }
    }
}
