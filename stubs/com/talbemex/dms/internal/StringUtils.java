/* Stand-in for the Talbemex DMS camera scanning SDK (not served): string helpers. */
package com.talbemex.dms.internal;

public class StringUtils {

    public static boolean isFieldEmpty(String field) {
        return field == null || field.isEmpty();
    }
}
