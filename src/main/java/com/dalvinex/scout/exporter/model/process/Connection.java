package com.dalvinex.scout.exporter.model.process;

/**
 * Directed connection between two nodes of a layer. The keys name node uuids, while the fields
 * hold the node instances themselves.
 */
public class Connection extends BaseEntity {
    public static String SOURCE = "source";
    public static String TARGET = "target";

    private Node source;
    private Node target;

    public Connection(String uuid, String name, Node source, Node target) {
        super(uuid, name);
        this.source = source;
        this.target = target;
    }

    public Node getSource() {
        return source;
    }

    public void setSource(Node source) {
        this.source = source;
    }

    public Node getTarget() {
        return target;
    }

    public void setTarget(Node target) {
        this.target = target;
    }
}
