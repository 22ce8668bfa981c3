package com.dalvinex.scout.exporter.utils;

public class JavaNameUtil {
    public static final String REPLACER_DEFAULT = "_";

    public static String getValidName(String name) {
        return getValidName(name, REPLACER_DEFAULT);
    }

    public static String getNameWithoutInvalidChars(String name) {
        return getValidName(name, "");
    }

    /**
     * Replaces each character that is not valid in a Java identifier with replacer, one for one.
     * For example, "a-b c" becomes "a_b_c", or "abc" when replacer is empty. The first character
     * must be able to start an identifier, so "3fa2" becomes "_fa2".
     */
    public static String getValidName(String name, String replacer) {
        if (name != null && name.length() > 0) {
            // get cleared name
            StringBuilder nameTemp = new StringBuilder();
            char[] chars = name.toCharArray();
            for (int charIndex = 0; charIndex < name.length(); charIndex++) {
                char character = chars[charIndex];
                if (0 == charIndex ? Character.isJavaIdentifierStart(character) : Character.isJavaIdentifierPart(character)) {
                    nameTemp.append(character);
                } else {
                    nameTemp.append(replacer);
                }
            }
            // return cleared name
            return nameTemp.toString();
        } else {
            // Null and empty names are returned unchanged.
            return name;
        }
    }
}
