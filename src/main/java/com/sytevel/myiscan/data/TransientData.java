package com.sytevel.myiscan.data;

import java.util.HashMap;

/**
 * A singleton style global blackboard of information. Allows to:
 * - Store data.
 * - Retrieve data.
 * - Alter data.
 * - Remove data.
 * - Copy data.
 * - Move data.
 */
public class TransientData {

    /**
     * Fixed at false, so put never reaches putStrict and any type may replace any other. Setting
     * it to true makes every put throw IllegalArgumentException when a non-null value changes
     * type.
     */
    private static final boolean STORAGE_FORCE_STRICT_MODE = false;

    /**
     * Indicates a non-existent key.
     */
    public static class KeyNotFoundException extends Exception {
        public KeyNotFoundException(String nonExistentKey) {
            super("Could not find key '" + nonExistentKey + "'!");
        }
    }

    /**
     * volatile is needed by the double-checked locking in getInstance. Without it, another thread
     * could see a non-null reference before construction finishes.
     */
    private static volatile TransientData sInstance = null;

    /**
     * A HashMap accepts null keys and values. A key stored with null counts as present, so get
     * then returns null rather than its default.
     */
    private final HashMap<String, Object> storage = new HashMap<>();

    private TransientData() {
        // Private constructor for singleton class.
        // - Cannot be instantiated by default.
        // - Inherit not allowed.
    }

    /**
     * Returns the singleton instance of the transientData.
     * @return
     * The single instance of this class to be shared.
     */
    public static TransientData getInstance() {
        if (sInstance == null) {
            synchronized (TransientData.class) {
                if (sInstance == null) {
                    sInstance = new TransientData();
                }
            }
        }
        return sInstance;
    }

    /**
     * Stores the given value for the given key, allows for types to differ (in which case it overwrites the previous
     * value!).
     * @param key
     * The identifier to use to restore the data at a later moment in time using the {@code getX} methods of this class.
     * @param value
     * The value to be shared / stored.
     */
    public static void put(String key, Object value) {
        if (STORAGE_FORCE_STRICT_MODE) {
            putStrict(key, value);
            return;
        }
        storage().put(key, value);
    }

    /**
     * Differs from {@link #put(String, Object)} by only allowing to overwrite existing key-values if their type is the same.
     * @param key
     * The identifier to use to restore the data at a later moment in time using the {@code getX} methods of this class.
     * @param value
     * The value to be shared / stored.
     * @throws IllegalArgumentException
     * This method throws an {@link IllegalArgumentException} if the current value for the given key is not of the same type as the
     * given value.
     */
    public static void putStrict(String key, Object value) {
        // The check is skipped when the new or the current value is null. Classes must match
        // exactly, so an ArrayList cannot replace a LinkedList even though both are Lists.
        if (value != null && storage().containsKey(key)) {
            Object currentValue = storage().get(key);
            if (currentValue != null && !currentValue.getClass().equals(value.getClass())) {
                throw new IllegalArgumentException(
                        "The current value for key '" + key +
                        "' is not of the same type as the new value (" +
                        currentValue.getClass().getName() +
                        " != " +
                        value.getClass().getName() +
                        ")!");
            }
        }
        storage().put(key, value);
    }

    /**
     * Retrieves information that was stored at an earlier time by another activity. Allows to quickly retrieve all
     * required values by catching the exception type {@link KeyNotFoundException}.
     * @param key
     * The identifier that was used to store the data at an earlier stage using the {@code putX} methods of this class.
     * @param <T>
     * The type of the stored data.
     * @return
     * The stored data, can be null.
     * @throws KeyNotFoundException
     * Thrown if the requested key does not exist.
     * @throws ClassCastException
     * Thrown if the type of the stored data does not match the type that was used by the {@code putX} methods of this class.
     */
    public static <T> T getOrThrow(String key) throws KeyNotFoundException, ClassCastException {
        if (!storage().containsKey(key)) throw new KeyNotFoundException(key);
        // T is erased, so this cast checks nothing. A wrong type throws ClassCastException only
        // where the caller assigns the result.
        @SuppressWarnings("unchecked")
        T value = (T)storage().get(key);
        return value;
    }

    /**
     * Retrieves information that was stored at an earlier time by another activity.
     * @param key
     * The identifier that was used to store the data at an earlier stage using the {@code putX} methods of this class.
     * @param defaultValue
     * The value to be returned if the request key could not be found.
     * @param <T>
     * The type of the stored data.
     * @return
     * The stored data, can be null.
     * @throws ClassCastException
     * Thrown if the type of the stored data does not match the type that was used by the {@code putX} methods of this class.
     */
    public static <T> T get(String key, T defaultValue) throws ClassCastException {
        if (!storage().containsKey(key)) return defaultValue;
        @SuppressWarnings("unchecked")
        T value = (T)storage().get(key);
        return value;
    }

    /**
     * Removes and returns the value for the given key.
     * @param key
     * The identifier of the value to be removed and returned.
     * @param <T>
     * The type of the stored data.
     * @return
     * The removed value, can be null.
     * @throws ClassCastException
     * Throws this exception if the type of the value is not compatible with the given type parameter.
     */
    public static <T> T remove(String key) throws ClassCastException {
        // Returns null both for a missing key and for a stored null; a missing key throws nothing.
        @SuppressWarnings("unchecked")
        T value = (T)storage().remove(key);
        return value;
    }

    /**
     * Clears information from the transient data.
     * @param keys
     * The keys to clear information for.
     */
    public static void clear(String... keys) {
        // Keys not present are ignored, and passing no arguments clears nothing.
        for (String key : keys) {
            storage().remove(key);
        }
    }

    /**
     * Copies the value stored for one key to another key.
     * @param fromKey
     * The key to use to restore the data that is to be copied. Must have been used to store the data at an earlier stage using the {@code putX} methods of this class.
     * @param toKey
     * The key that should be used to store the copied values.
     */
    public static void copy(String fromKey, String toKey) throws KeyNotFoundException {
        // Both keys then hold the same object reference, so changes made through one are seen
        // through the other.
        put(toKey, getOrThrow(fromKey));
    }

    /**
     * Moves the value stored for one key to another key, removing it from the first.
     * @param fromKey
     * The key to use to restore the data that is to be moved.
     * @param toKey
     * The key that should be used to store the moved values.
     */
    public static void move(String fromKey, String toKey) throws KeyNotFoundException {
        // A missing fromKey does not throw. remove yields null, which is then stored under toKey.
        put(toKey, remove(fromKey));
    }

    /**
     * The functionality of this method is a helper, nothing else.
     * @return
     * Returns the storage map of the application wide singleton instance of this class.
     */
    private static HashMap<String, Object> storage() {
        return getInstance().storage;
    }
}
