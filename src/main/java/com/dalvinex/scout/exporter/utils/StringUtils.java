/*
 * Small string helpers that drop everything up to the first colon and take the text before the
 * first space.
 */
package com.dalvinex.scout.exporter.utils;

public class StringUtils {

    public static String getWithoutNamespace(String string) {
        if (string != null) {
            // With no colon, indexOf gives -1, so the whole string is kept; "ns:Task" becomes
            // "Task".
            return string.substring(string.indexOf(":") + 1);
        }
        return string;
    }

    public String getFirstWord(String string) {
        if (string != null && string.length() > 0) {
            // The string is split on single spaces, so a leading space makes the first word "".
            String[] split = string.split(" ");
            if (split.length > 0) {
                return split[0];
            }
        }
        return null;
    }
}
