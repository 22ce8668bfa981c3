package com.dalvinex.scout.exporter.model.process;

/**
 * Milestone of a layer; its nodes name it by uuid.
 */
public class Milestone extends BaseEntity {

    public Milestone(String uuid, String name) {
        super(uuid, name);
    }
}
