/*
 * Returns null for a blank string or one that does not parse as a java.net.URL; otherwise returns
 * the parsed URL's string form.
 */
package com.sytevel.myiscan.util;

import java.net.MalformedURLException;
import java.net.URL;

public class PicassoHelper {
    public static String prepareUrl(String urlPath) {
        if(urlPath != null && urlPath.trim().isEmpty()) {
            return null;
        } else {
            URL url = null;
            try {
                url = new URL(urlPath);
                return url.toString();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
