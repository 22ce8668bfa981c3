/*
 * Joins path segments with the platform file separator and turns dotted package names into
 * relative directory paths; for example "com.mz.test" becomes "com/mz/test" on Unix.
 */
package com.dalvinex.scout.exporter.utils;

import java.io.File;

public class PathUtils {

    public String build(String... dirs) {
        StringBuilder sb = new StringBuilder();
        if (dirs != null) {
            // Writing the separator before every segment except the first leaves no leading or
            // trailing separator; null or empty input gives "".
            boolean separator = false;
            for (String dir : dirs) {
                if (separator) {
                    sb.append(File.separator);
                }
                sb.append(dir);
                separator = true;
            }
        }
        return sb.toString();
    }

    public String buildFromPackageName(String packageName) {
        if (packageName != null && packageName.length() > 0) {
            return build(packageName.split("\\."));
        }
        // A null or empty name is returned as it came.
        return packageName;
    }

    public static void main(String[] args) throws Exception {
        System.out.println(new PathUtils().buildFromPackageName("com.mz.test"));
    }
}
