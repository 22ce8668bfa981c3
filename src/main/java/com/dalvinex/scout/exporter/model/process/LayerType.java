package com.dalvinex.scout.exporter.model.process;

/**
 * Internal object type definitions
 */
public enum LayerType {
    DIAGRAM,
    SERVICE;

    /**
     * Layer mapping between external repr. and Internal
     *
     * @param scoutType external repr.
     * @return Internal type
     */
    public static LayerType getByName(String scoutType) {
        // Any name other than "Service" maps to DIAGRAM; a null name throws NullPointerException.
        switch (scoutType) {
            case "Service": return SERVICE;
            default:
                return DIAGRAM;
        }
    }

    /**
     * Layer matching Internal to the external
     *
     * @param layerType internal repr.
     * @return external
     */
    public static String getByType(LayerType layerType) {
        // Only SERVICE maps to "Service"; DIAGRAM comes back through the default; a null type
        // throws NullPointerException.
        switch (layerType) {
            case SERVICE: return "Service";
            default: return "Diagram";
        }
    }
}
