package com.dalvinex.scout.exporter.model.process;

/**
 * Holds only the map key for a cost value.
 */
public class Cost {
    /**
     * The value of the cost
     */
    public static final String VALUE = "value";
}
