package com.dalvinex.scout.exporter.model.process;

/**
 * Constants for internal header representation
 */
public class Header {
    /**
     * The key of the header
     */
    public static final String KEY = "key";
    /**
     * The value of the header
     */
    public static final String VALUE = "value";
}
