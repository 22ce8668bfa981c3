package com.dalvinex.scout.exporter.model.process;

/**
 * Simple Mapper is a display-only script.
 */
public class SimpleMapperScript {
    /**
     * Constant only; the class has no fields or behaviour.
     */
    public static final String SCRIPT = "display";
}
