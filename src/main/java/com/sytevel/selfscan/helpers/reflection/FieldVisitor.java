/*
 * Callback for FieldIterator with one overload per field type it distinguishes; returning false
 * from any overload ends the iteration.
 */
package com.sytevel.selfscan.helpers.reflection;

import java.util.ArrayList;

public interface FieldVisitor {
    boolean iterated(Object owner, String fieldName, int value);

    boolean iterated(Object owner, String fieldName, char value);

    boolean iterated(Object owner, String fieldName, String value);

    boolean iterated(Object owner, String fieldName, ArrayList<Object> value);

    boolean iterated(Object owner, String fieldName, Object value);
}
