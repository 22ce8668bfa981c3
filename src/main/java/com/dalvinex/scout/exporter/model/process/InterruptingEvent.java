package com.dalvinex.scout.exporter.model.process;

/**
 * Event that could be "interrupting" something that another Node is doing.
 */
public class InterruptingEvent extends Attachable {
    /**
     * The key string is "isAttachedActivity", not "isInterrupting"; lookups by this constant use
     * that string.
     */
    public static String IS_INTERRUPTING = "isAttachedActivity";

    /**
     * A Boolean, so it is null when the caller passes null.
     */
    private Boolean isInterrupting;

    /**
     * @param type          Type of the node
     * @param uuid          uuid of the node
     * @param name          name of the node
     * @param attachedTo    the node that could be interrupted
     * @param isInterrupting whether this event will interrupt any other node
     */
    public InterruptingEvent(NodeType type, String uuid, String name, BaseEntity attachedTo, Boolean isInterrupting) {
        super(type, uuid, name, attachedTo);
        this.isInterrupting = isInterrupting;
    }

    public Boolean getIsInterrupting() {
        return isInterrupting;
    }

    public void setInterrupting(Boolean interrupting) {
        isInterrupting = interrupting;
    }
}
