/*
 * Fetches one layer as JSON over HTTP with basic auth and builds the process model from it. read
 * makes the request and toLayer does the mapping. toLayer reads swimlanes and milestones first,
 * then every node through toNode. A second pass over the same node items then resolves timer
 * parents, swimlanes and milestones to the instances just built. Connections come last, and their
 * source and target must name nodes of the layer. The helpers turn absent JSON parts into null or
 * into empty lists.
 */
package com.dalvinex.scout.exporter.impl;

import com.dalvinex.scout.exporter.model.ConnectionInfo;
import com.dalvinex.scout.exporter.model.process.BaseEntity;
import com.dalvinex.scout.exporter.model.process.BindingEntry;
import com.dalvinex.scout.exporter.model.process.BindingField;
import com.dalvinex.scout.exporter.model.process.Connection;
import com.dalvinex.scout.exporter.model.process.Cost;
import com.dalvinex.scout.exporter.model.process.Duration;
import com.dalvinex.scout.exporter.model.process.Field;
import com.dalvinex.scout.exporter.model.process.Header;
import com.dalvinex.scout.exporter.model.process.InterruptingEvent;
import com.dalvinex.scout.exporter.model.process.Layer;
import com.dalvinex.scout.exporter.model.process.LayerType;
import com.dalvinex.scout.exporter.model.process.Milestone;
import com.dalvinex.scout.exporter.model.process.Node;
import com.dalvinex.scout.exporter.model.process.NodeType;
import com.dalvinex.scout.exporter.model.process.SimpleMapperScript;
import com.dalvinex.scout.exporter.model.process.Swimlane;
import com.dalvinex.scout.exporter.model.process.TimeProperty;
import com.dalvinex.scout.exporter.model.process.TimeUnit;
import com.dalvinex.scout.exporter.model.process.node.LinkNode;
import com.dalvinex.scout.exporter.model.process.node.LinkedProcessNode;
import com.dalvinex.scout.exporter.model.process.node.MapperNode;
import com.dalvinex.scout.exporter.model.process.node.SubprocessNode;
import com.dalvinex.scout.exporter.model.process.node.TimerNode;
import com.dalvinex.scout.exporter.utils.HttpUtils;
import com.dalvinex.scout.exporter.utils.WorkflowUtils;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a layer from the Scout server ({@code GET {url}/layers/{uuid}}) into the process model.
 * Connections, attached events, swimlanes and milestones point at the layer's own instances.
 */
public class ScoutReader {
    private static final String LAYERS_PATH = "/layers/";
    private static final String AUTHORIZATION = "Authorization";
    /**
     * Fields of a binding entry
     */
    private static final String FIELDS = "fields";

    /**
     * Supplies the server base url and the credentials for every request.
     */
    private final ConnectionInfo connectionInfo;

    public ScoutReader(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    /**
     * @param uuid uuid of the layer
     * @return the layer
     * @throws IOException when the server cannot be read or answers other than 200
     */
    public Layer read(String uuid) throws IOException {
        // For base url B and uuid u1, the request goes to B/layers/u1.
        HttpURLConnection connection = (HttpURLConnection) URI.create(connectionInfo.getUrl() + LAYERS_PATH + uuid).toURL().openConnection();
        connection.setRequestProperty(AUTHORIZATION, new HttpUtils().getBasicAuthHeader(connectionInfo.getUsername(), connectionInfo.getPassword()));
        // getResponseCode sends the request; any status other than 200 fails before the body is
        // read.
        int status = connection.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            throw new IOException("Scout server answered " + status + " for layer " + uuid);
        }
        // The stream is closed when parsing ends, whether parsing succeeds or throws.
        try (InputStream in = connection.getInputStream()) {
            return toLayer(new JSONObject(new JSONTokener(in)));
        }
    }

    /**
     * {@link #read(String)} for the exporters, whose interfaces throw no checked exception.
     */
    Layer readUnchecked(String uuid) {
        try {
            return read(uuid);
        } catch (IOException e) {
            // The IOException is kept as the cause, so callers can still see which read failed.
            throw new UncheckedIOException(e);
        }
    }

    private Layer toLayer(JSONObject json) {
        // The layer uuid is required and getString throws JSONException without it; name and type
        // are optional.
        Layer layer = new Layer(json.getString(BaseEntity.UUID), json.optString(BaseEntity.NAME), LayerType.getByName(json.optString(Layer.TYPE)));
        // Swimlanes and milestones are read before the nodes so byUuid can find them in the second
        // node pass.
        for (JSONObject item : objects(json, Layer.SWIMLANES)) {
            layer.getSwimlanes().add(new Swimlane(item.getString(BaseEntity.UUID), item.optString(BaseEntity.NAME)));
        }
        for (JSONObject item : objects(json, Layer.MILESTONES)) {
            layer.getMilestones().add(new Milestone(item.getString(BaseEntity.UUID), item.optString(BaseEntity.NAME)));
        }
        List<JSONObject> nodeItems = objects(json, Layer.NODES);
        // Nodes are added in array order, which the index pairing below depends on.
        for (JSONObject item : nodeItems) {
            layer.getNodes().add(toNode(item));
        }
        WorkflowUtils workflowUtils = new WorkflowUtils();
        // A second pass is needed because a timer's parent may appear later in the array than the
        // timer.
        for (int index = 0; index < nodeItems.size(); index++) {
            JSONObject item = nodeItems.get(index);
            Node node = layer.getNodes().get(index);
            // Only timer nodes with a parent uuid become attached; getNodeById looks the parent up
            // among the layer's own node instances.
            if (node instanceof TimerNode && item.has(TimerNode.PARENT_UUID)) {
                ((TimerNode) node).setAttachedTo(workflowUtils.getNodeById(item.getString(TimerNode.PARENT_UUID), layer.getNodes()));
            }
            // A swimlane or milestone uuid that matches none of the layer's entries, or is absent,
            // leaves the node with none.
            node.setSwimlane(byUuid(item.optString(Node.SWIMLANE_UUID), layer.getSwimlanes()));
            node.setMilestone(byUuid(item.optString(Node.MILESTONE_UUID), layer.getMilestones()));
        }
        // Connections come after every node exists. A missing name stays null, and the XOR export
        // uses the name as a case key.
        for (JSONObject item : objects(json, Layer.CONNECTIONS)) {
            layer.getConnections().add(new Connection(item.getString(BaseEntity.UUID), item.optString(BaseEntity.NAME, null),
                    workflowUtils.getNodeById(item.getString(Connection.SOURCE), layer.getNodes()),
                    workflowUtils.getNodeById(item.getString(Connection.TARGET), layer.getNodes())));
        }
        return layer;
    }

    private Node toNode(JSONObject json) {
        String uuid = json.getString(BaseEntity.UUID);
        String name = json.optString(BaseEntity.NAME);
        // The node type is required. inputKey and outputKey default to the Node keys; LINK and
        // MAPPER nodes read input and output from their own keys instead.
        NodeType type = NodeType.getByName(json.getString(Node.TYPE));
        String inputKey = Node.INPUT;
        String outputKey = Node.OUTPUT;
        Node node;
        switch (type) {
            case LINK: {
                Map<String, String> headers = new LinkedHashMap<>();
                for (JSONObject header : objects(json, LinkNode.HEADERS)) {
                    // Headers keep their array order; a repeated key keeps the last value.
                    headers.put(header.getString(Header.KEY), header.optString(Header.VALUE));
                }
                node = new LinkNode(uuid, name, json.optString(LinkNode.METHOD, null), json.optString(LinkNode.URL, null),
                        json.optString(LinkNode.BODY, null), headers, json.optString(LinkNode.MOCK, null), json.optBoolean(LinkNode.USE_MOCK));
                inputKey = LinkNode.INPUT;
                outputKey = LinkNode.OUTPUT;
                break;
            }
            case MAPPER: {
                JSONObject simple = json.optJSONObject(MapperNode.SCRIPT_SIMPLE);
                // An advanced script takes precedence over the simple one's script; with neither,
                // the script is null.
                String script = json.has(MapperNode.SCRIPT_ADVANCED) ? json.getString(MapperNode.SCRIPT_ADVANCED)
                        : simple != null ? simple.optString(SimpleMapperScript.SCRIPT, null) : null;
                node = new MapperNode(uuid, name, json.optString(MapperNode.INIT_CODE, null), script);
                inputKey = MapperNode.INPUT;
                outputKey = MapperNode.OUTPUT;
                break;
            }
            case TIMER:
                // The parent is left null here and set in toLayer's second pass; isInterrupting is
                // false when absent.
                node = new TimerNode(uuid, name, null, time(json.optJSONObject(TimerNode.DURATION), new Duration()),
                        json.optBoolean(InterruptingEvent.IS_INTERRUPTING));
                break;
            case SUBPROCESS: {
                JSONObject link = json.optJSONObject(SubprocessNode.LINK);
                // A SUBPROCESS without a link object gets a null linked layer.
                node = new LinkedProcessNode(uuid, name, link == null ? null : new BaseEntity(link.getString(BaseEntity.UUID), link.optString(BaseEntity.NAME)));
                break;
            }
            default:
                // Every other type becomes a plain Node with no type-specific data.
                node = new Node(type, uuid, name);
        }
        // x and y default to 0, while width and height stay null when absent, which makes the BPMN
        // export skip the node's shape.
        node.setX(json.optInt(Node.X));
        node.setY(json.optInt(Node.Y));
        node.setWidth(json.optIntegerObject(Node.WIDTH, null));
        node.setHeight(json.optIntegerObject(Node.HEIGHT, null));
        node.setInput(binding(json.optJSONObject(inputKey)));
        node.setOutput(binding(json.optJSONObject(outputKey)));
        node.setWaitTime(time(json.optJSONObject(Node.WAIT_TIME), new TimeProperty()));
        node.setWorkTime(time(json.optJSONObject(Node.WORK_TIME), new TimeProperty()));
        JSONObject cost = json.optJSONObject(Node.COST);
        // Cost is null when either the cost object or its value is absent.
        node.setCost(cost == null ? null : cost.optIntegerObject(Cost.VALUE, null));
        node.setCapuxForm(json.optString(Node.CAPUX_FORM, null));
        return node;
    }

    /**
     * An absent binding object gives null rather than an empty entry.
     */
    private static BindingEntry binding(JSONObject json) {
        if (json == null) {
            return null;
        }
        BindingEntry entry = new BindingEntry();
        entry.setIsArray(json.optBoolean(Field.IS_ARRAY));
        List<BindingField> fields = new ArrayList<>();
        for (JSONObject item : objects(json, FIELDS)) {
            // isArray defaults to false when absent, and the binding stays null.
            BindingField field = new BindingField(item.optString(Field.NAME), item.optString(Field.TYPE), item.optBoolean(Field.IS_ARRAY));
            field.setBinding(item.optString(BindingField.BINDING, null));
            fields.add(field);
        }
        entry.setFieldList(fields);
        return entry;
    }

    /**
     * Fills the instance it is given, so one helper serves both Duration and TimeProperty; an
     * absent object gives null.
     */
    private static <T extends TimeProperty> T time(JSONObject json, T property) {
        if (json == null) {
            return null;
        }
        property.setValue(json.optIntegerObject(TimeProperty.VALUE, null));
        // The unit is required and must be the exact name of a TimeUnit constant, or valueOf
        // throws IllegalArgumentException.
        property.setUnit(TimeUnit.valueOf(json.getString(TimeProperty.UNIT)));
        return property;
    }

    private static <T extends BaseEntity> T byUuid(String uuid, List<T> entities) {
        // Returns the first entity with that uuid, or null if there is none.
        return entities.stream().filter(entity -> entity.getUuid().equals(uuid)).findFirst().orElse(null);
    }

    /**
     * A missing or non-array key gives an empty list; an element that is not an object makes
     * getJSONObject throw.
     */
    private static List<JSONObject> objects(JSONObject json, String key) {
        List<JSONObject> objects = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        if (array != null) {
            for (int index = 0; index < array.length(); index++) {
                objects.add(array.getJSONObject(index));
            }
        }
        return objects;
    }
}
