/*
 * Maps type names to the Java classes that hold their values; DATE and TIME both use Date, and
 * DECIMAL uses Float.
 */
package com.dalvinex.scout.exporter.model.process;

import java.util.Date;

public enum SimpleType {
    STRING("String", String.class),
    INTEGER("Integer", Integer.class),
    DECIMAL("Decimal", Float.class),
    DATE("Date", Date.class),
    TIME("Time", Date.class),
    BOOLEAN("Boolean", Boolean.class);

    private String description;
    private Class<?> clazz;

    SimpleType(String description, Class<?> clazz) {
        this.description = description;
        this.clazz = clazz;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the class of the first constant whose description equals the argument exactly, or
     * null for null or unmatched input; for example, "Decimal" gives Float.class and "decimal"
     * gives null.
     */
    public static Class<?> getClassBySimpleObjectType(String simpleObjectType) {
        if (simpleObjectType != null) {
            for (SimpleType simpleType : SimpleType.values()) {
                if (simpleType.description.equals(simpleObjectType)) {
                    return simpleType.clazz;
                }
            }
        }
        return null;
    }

    /**
     * Runs the same exact-match scan and reports only whether a match exists.
     */
    public static boolean isSimpleClassType(String objectType) {
        if (objectType != null) {
            for (SimpleType simpleType : SimpleType.values()) {
                if (simpleType.description.equals(objectType)) {
                    return true;
                }
            }
        }
        return false;
    }
}
