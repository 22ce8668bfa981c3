/*
 * Node subtype that can point to another entity it is attached to. The three-argument constructor
 * leaves attachedTo null, and setAttachedTo can set or replace it later.
 */
package com.dalvinex.scout.exporter.model.process;

/**
 * Attachable element, which has parent element
 */
public class Attachable extends Node {
    /**
     * Property name for the parent's uuid.
     */
    public static String PARENT_UUID = "parentUuid";

    private BaseEntity attachedTo;

    public Attachable(NodeType type, String uuid, String name) {
        super(type, uuid, name);
    }

    public Attachable(NodeType type, String uuid, String name, BaseEntity attachedTo) {
        super(type, uuid, name);
        this.attachedTo = attachedTo;
    }

    public BaseEntity getAttachedTo() {
        return attachedTo;
    }

    public void setAttachedTo(BaseEntity attachedTo) {
        this.attachedTo = attachedTo;
    }
}
