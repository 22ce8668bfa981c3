/*
 * Answers graph queries over a process model held as plain lists of nodes and connections: start
 * nodes, lookup by uuid, incoming and outgoing connections, and events attached to a node. Each
 * method streams the list it is given through a filter. It returns either a new list or the first
 * match, and keeps no state between calls.
 */
package com.dalvinex.scout.exporter.utils;

import com.dalvinex.scout.exporter.model.process.Attachable;
import com.dalvinex.scout.exporter.model.process.BaseEntity;
import com.dalvinex.scout.exporter.model.process.Connection;
import com.dalvinex.scout.exporter.model.process.Node;
import com.dalvinex.scout.exporter.model.process.NodeType;

import java.util.List;
import java.util.stream.Collectors;

public class WorkflowUtils {

    /**
     * Both plain and message start nodes count, so the result may hold several nodes or be empty.
     */
    public List<Node> getStartNode(List<Node> nodeList) {
        return nodeList.stream()
                .filter(node ->
                        (NodeType.START.equals(node.getType())) ||
                                (NodeType.START_MESSAGE.equals(node.getType())))
                .collect(Collectors.toList());
    }

    /**
     * Returns the first node with an equal uuid, or null; uuid itself must be non-null.
     */
    public Node getNodeById(String uuid, List<Node> nodeList) {
        return nodeList.stream()
                .filter(node -> uuid.equals(node.getUuid()))
                .findFirst().orElse(null);
    }

    /**
     * Matching is by reference, so node must be the same instance the connections point to, not an
     * equal copy.
     */
    public List<Connection> getOutConnections(Node node, List<Connection> connectionList) {
        return connectionList.stream()
                .filter(connection -> node == connection.getSource())
                .collect(Collectors.toList());
    }

    /**
     * Matching uses the same reference comparison as for outgoing connections.
     */
    public List<Connection> getInConnections(Node node, List<Connection> connectionList) {
        return connectionList.stream()
                .filter(connection -> node == connection.getTarget())
                .collect(Collectors.toList());
    }

    /**
     * Unlike the connection queries, nodes here are matched by uuid equality, so copies of
     * baseNode work too.
     */
    public List<Node> getAttachedEvents(Node baseNode, List<Node> nodeList) {
        return nodeList.stream()
                .filter(node -> {
                    if (node instanceof Attachable) {
                        BaseEntity attachedTo = ((Attachable) node).getAttachedTo();
                        if (attachedTo != null) {
                            // The attached-to entity's uuid must be non-null, or equals cannot be
                            // called on it.
                            return attachedTo.getUuid().equals(baseNode.getUuid());
                        }
                    }

                    return false;
                })
                .collect(Collectors.toList());
    }


}
