/*
 * Walks an object's fields by reflection and hands each value to the FieldVisitor overload chosen
 * by the field's declared type. The walk stops as soon as the visitor returns false.
 */
package com.sytevel.selfscan.helpers.reflection;

import com.sytevel.selfscan.helpers.logger.MDCLogger;
import com.sytevel.selfscan.helpers.logger.MDCLoggerLevel;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class FieldIterator {
    /**
     * Returns true for a null object or when every visit returned true, and false when the visitor
     * stopped the walk.
     */
    public static boolean iterate(Object object, FieldVisitor visitor) {
        if (object == null) {
            return true;
        }
        boolean continueIterating = true;

        // getDeclaredFields covers only the object's own class, not its superclasses, and it
        // includes static fields.
        for (Field field : object.getClass().getDeclaredFields()) {
            try {
                field.setAccessible(true);
                // Only an exact type picks a typed overload: a field declared as List or Integer
                // goes to the Object overload and receives a boxed value.
                if (field.getType() == int.class) {
                    continueIterating = visitor.iterated(object, field.getName(), field.getInt(object));
                } else if (field.getType() == char.class) {
                    continueIterating = visitor.iterated(object, field.getName(), field.getChar(object));
                } else if (field.getType() == ArrayList.class) {
                    continueIterating = visitor.iterated(object, field.getName(), (ArrayList<Object>) field.get(object));
                } else if (field.getType() == String.class) {
                    continueIterating = visitor.iterated(object, field.getName(), (String) field.get(object));
                } else {
                    continueIterating = visitor.iterated(object, field.getName(), field.get(object));
                }
            } catch (IllegalArgumentException error) {
                MDCLogger.log(error.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            } catch (IllegalAccessException error) {
                MDCLogger.log(error.getMessage(), MDCLoggerLevel.MDCLOGGERLEVELERROR);
            }
            if (!continueIterating) {
                break;
            }
        }
        return continueIterating;
    }
}
