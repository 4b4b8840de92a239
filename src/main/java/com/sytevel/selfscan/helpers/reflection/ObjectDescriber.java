/*
 * Builds a one-line text of an object's fields by acting as the FieldVisitor for FieldIterator.
 * Each visit appends "name: value" to the shared description, and every overload returns true, so
 * all fields are visited.
 */
package com.sytevel.selfscan.helpers.reflection;

import android.text.TextUtils;

import java.util.ArrayList;

public class ObjectDescriber implements FieldVisitor {

    private String description;

    private ObjectDescriber(String description) {
        this.description = description;
    }

    /**
     * Each call uses a fresh instance, so descriptions never mix. For example, fields int a = 1
     * and String b = null give "{a: 1, b: null}", and a null object gives "{}".
     */
    public static String getDescriptionForObject(Object object) {
        ObjectDescriber objectDescriber = new ObjectDescriber("");

        FieldIterator.iterate(object, objectDescriber);

        return "{" + objectDescriber.description + "}";
    }

    /**
     * Keeps a comma from appearing before the first entry: the description is empty only until
     * something has been appended.
     */
    private String separator() {
        return TextUtils.isEmpty(description) ? "" : ", ";
    }

    @Override
    public boolean iterated(Object owner, String fieldName, ArrayList<Object> value) {
        String valueDescription = "";
        String separator = "";
        // A field items holding [1, 2] appends "items: {1, 2} " with a trailing space. The local
        // separator places commas inside the list, and separator() places them between fields.
        if (value == null) {
            description += separator() + fieldName + ": null";
            return true;
        }
        for (Object object : value) {
            valueDescription += separator + String.valueOf(object);
            separator = ", ";
        }
        description += separator() + fieldName + ": {" + valueDescription + "} ";
        return true;
    }

    @Override
    public boolean iterated(Object owner, String fieldName, char value) {
        description += separator() + fieldName + ": " + value;
        return true;
    }

    @Override
    public boolean iterated(Object owner, String fieldName, int value) {
        description += separator() + fieldName + ": " + value;
        return true;
    }

    @Override
    public boolean iterated(Object owner, String fieldName, Object value) {
        description += separator() + fieldName + ": " + String.valueOf(value);
        return true;
    }

    @Override
    public boolean iterated(Object owner, String fieldName, String value) {
        description += separator() + fieldName + ": " + value;
        return true;
    }
}
