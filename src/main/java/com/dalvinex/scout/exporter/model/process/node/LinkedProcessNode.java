/*
 * Node of type LINKED_PROCESS that points to another entity, the linked layer's base, which the
 * setter can replace.
 */
package com.dalvinex.scout.exporter.model.process.node;

import com.dalvinex.scout.exporter.model.process.BaseEntity;
import com.dalvinex.scout.exporter.model.process.Node;
import com.dalvinex.scout.exporter.model.process.NodeType;

public class LinkedProcessNode extends Node {

    private BaseEntity linkedLayerBase;

    /**
     * The type is fixed to LINKED_PROCESS; the base reference may be null.
     */
    public LinkedProcessNode(String uuid, String name, BaseEntity linkedLayerBase) {
        super(NodeType.LINKED_PROCESS, uuid, name);
        this.linkedLayerBase = linkedLayerBase;
    }

    public BaseEntity getLinkedLayerBase() {
        return linkedLayerBase;
    }

    public void setLinkedLayerBase(BaseEntity linkedLayerBase) {
        this.linkedLayerBase = linkedLayerBase;
    }
}
