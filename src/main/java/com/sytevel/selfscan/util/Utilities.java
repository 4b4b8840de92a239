/*
 * Checks content equality for Android's sparse array types. Each method compares sizes, then walks
 * both arrays by index, comparing the key and value at the same position. This relies on sparse
 * arrays keeping their keys in ascending order, so equal contents line up position for position.
 */
package com.sytevel.selfscan.util;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

public class Utilities {

    public static boolean equals(SparseArray one, SparseArray other) {

        // The same reference, including both arguments null, counts as equal at once.
        if (one == other) return true;

        if (one.size() != other.size()){
            return false;
        }

        for (int i=0;i<one.size(); i++){
            if (one.keyAt(i) != other.keyAt(i)) {
                return false;
            }

            Object oneValue = one.valueAt(i);
            Object otherValue = other.valueAt(i);

            // Values are compared with equals in both directions, so a null on either side matches
            // only a null on the other; for example, null against "a" fails at the second check.
            if (oneValue != null && !oneValue.equals(otherValue)){
                return false;
            }

            if (otherValue != null && !otherValue.equals(oneValue)){
                return false;
            }
        }

        return true;
    }

    public static boolean equals(SparseBooleanArray one, SparseBooleanArray other) {

        if (one == other) return true;

        if (one.size() != other.size()){
            return false;
        }

        for (int i=0;i<one.size(); i++){
            if (one.keyAt(i) != other.keyAt(i)) {
                return false;
            }

            // The values are primitives, so == compares their content directly.
            if (one.valueAt(i) != other.valueAt(i)) {
                return false;
            }
        }

        return true;
    }

    public static boolean equals(SparseIntArray one, SparseIntArray other) {

        if (one == other) return true;

        if (one.size() != other.size()){
            return false;
        }

        for (int i=0;i<one.size(); i++){
            if (one.keyAt(i) != other.keyAt(i)) {
                return false;
            }

            if (one.valueAt(i) != other.valueAt(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * SparseLongArray exists only from API 18, which the annotation states.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static boolean equals(SparseLongArray one, SparseLongArray other) {

        if (one == other) return true;

        if (one.size() != other.size()){
            return false;
        }

        for (int i=0;i<one.size(); i++){
            if (one.keyAt(i) != other.keyAt(i)) {
                return false;
            }

            if (one.valueAt(i) != other.valueAt(i)) {
                return false;
            }
        }

        return true;
    }

}
