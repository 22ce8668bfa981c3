package com.dalvinex.scout.exporter.model.process;

/**
 * Swimlane of a layer; its nodes name it by uuid.
 */
public class Swimlane extends BaseEntity {

    public Swimlane(String uuid, String name) {
        super(uuid, name);
    }
}
