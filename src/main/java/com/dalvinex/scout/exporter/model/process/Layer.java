/*
 * Holds one process diagram as a plain object graph: the layer's type plus lists of nodes,
 * connections, swimlanes and milestones. The reader fills these so that connections and nodes
 * point at the very Node, Swimlane and Milestone instances held in the lists.
 */
package com.dalvinex.scout.exporter.model.process;

import java.util.ArrayList;
import java.util.List;

/**
 * A process diagram read from the Scout server. The static strings are the matching keys.
 */
public class Layer extends BaseEntity {
    public static String TYPE = "type";
    public static String NODES = "nodes";
    public static String CONNECTIONS = "connections";
    public static String SWIMLANES = "swimlanes";
    public static String MILESTONES = "milestones";

    private LayerType type;
    /**
     * Each list starts empty and its getter hands out the live list, so a reader can append in
     * place; the tests rely on list order, e.g. node 0 being the source of connection 0.
     */
    private List<Node> nodes = new ArrayList<>();
    private List<Connection> connections = new ArrayList<>();
    private List<Swimlane> swimlanes = new ArrayList<>();
    private List<Milestone> milestones = new ArrayList<>();

    public Layer(String uuid, String name, LayerType type) {
        super(uuid, name);
        this.type = type;
    }

    public LayerType getType() {
        return type;
    }

    public void setType(LayerType type) {
        this.type = type;
    }

    public List<Node> getNodes() {
        return nodes;
    }

    /**
     * Replaces the list instance; code still holding the old list keeps seeing the old one.
     */
    public void setNodes(List<Node> nodes) {
        this.nodes = nodes;
    }

    public List<Connection> getConnections() {
        return connections;
    }

    public void setConnections(List<Connection> connections) {
        this.connections = connections;
    }

    public List<Swimlane> getSwimlanes() {
        return swimlanes;
    }

    public void setSwimlanes(List<Swimlane> swimlanes) {
        this.swimlanes = swimlanes;
    }

    public List<Milestone> getMilestones() {
        return milestones;
    }

    public void setMilestones(List<Milestone> milestones) {
        this.milestones = milestones;
    }
}
