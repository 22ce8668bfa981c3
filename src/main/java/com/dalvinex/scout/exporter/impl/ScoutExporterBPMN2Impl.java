/*
 * Builds one Camunda BPMN model for each layer and returns each one as XML text in a Bpmn2DTO.
 * export reads the requested layer through ScoutReader and converts it in toModel. It then follows
 * each LinkedProcessNode to export the linked layer. All of these calls share one
 * insertion-ordered map, so each layer is converted once and the order is depth-first from the
 * requested layer. toModel turns each node into a flow node with toFlowNode and keeps a
 * node-to-flow-node map, which later passes use to attach boundary timers, wire sequence flows and
 * fill lanes.
 */
package com.dalvinex.scout.exporter.impl;

import com.dalvinex.scout.exporter.api.ScoutExporterBPMN2;
import com.dalvinex.scout.exporter.model.ConnectionInfo;
import com.dalvinex.scout.exporter.model.dto.Bpmn2DTO;
import com.dalvinex.scout.exporter.model.process.BaseEntity;
import com.dalvinex.scout.exporter.model.process.Connection;
import com.dalvinex.scout.exporter.model.process.Layer;
import com.dalvinex.scout.exporter.model.process.Node;
import com.dalvinex.scout.exporter.model.process.Swimlane;
import com.dalvinex.scout.exporter.model.process.node.LinkNode;
import com.dalvinex.scout.exporter.model.process.node.LinkedProcessNode;
import com.dalvinex.scout.exporter.model.process.node.MapperNode;
import com.dalvinex.scout.exporter.model.process.node.TimerNode;
import com.dalvinex.scout.exporter.utils.JavaNameUtil;
import com.dalvinex.scout.exporter.utils.TimeUtils;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.Activity;
import org.camunda.bpm.model.bpmn.instance.BaseElement;
import org.camunda.bpm.model.bpmn.instance.BoundaryEvent;
import org.camunda.bpm.model.bpmn.instance.CallActivity;
import org.camunda.bpm.model.bpmn.instance.CatchEvent;
import org.camunda.bpm.model.bpmn.instance.Definitions;
import org.camunda.bpm.model.bpmn.instance.EndEvent;
import org.camunda.bpm.model.bpmn.instance.ExclusiveGateway;
import org.camunda.bpm.model.bpmn.instance.ExtensionElements;
import org.camunda.bpm.model.bpmn.instance.FlowNode;
import org.camunda.bpm.model.bpmn.instance.InclusiveGateway;
import org.camunda.bpm.model.bpmn.instance.IntermediateCatchEvent;
import org.camunda.bpm.model.bpmn.instance.Lane;
import org.camunda.bpm.model.bpmn.instance.LaneSet;
import org.camunda.bpm.model.bpmn.instance.Message;
import org.camunda.bpm.model.bpmn.instance.MessageEventDefinition;
import org.camunda.bpm.model.bpmn.instance.ParallelGateway;
import org.camunda.bpm.model.bpmn.instance.Process;
import org.camunda.bpm.model.bpmn.instance.Script;
import org.camunda.bpm.model.bpmn.instance.ScriptTask;
import org.camunda.bpm.model.bpmn.instance.SequenceFlow;
import org.camunda.bpm.model.bpmn.instance.ServiceTask;
import org.camunda.bpm.model.bpmn.instance.StartEvent;
import org.camunda.bpm.model.bpmn.instance.TimeDuration;
import org.camunda.bpm.model.bpmn.instance.TimerEventDefinition;
import org.camunda.bpm.model.bpmn.instance.UserTask;
import org.camunda.bpm.model.bpmn.instance.bpmndi.BpmnDiagram;
import org.camunda.bpm.model.bpmn.instance.bpmndi.BpmnPlane;
import org.camunda.bpm.model.bpmn.instance.bpmndi.BpmnShape;
import org.camunda.bpm.model.bpmn.instance.camunda.CamundaConnector;
import org.camunda.bpm.model.bpmn.instance.camunda.CamundaConnectorId;
import org.camunda.bpm.model.bpmn.instance.camunda.CamundaEntry;
import org.camunda.bpm.model.bpmn.instance.camunda.CamundaInputOutput;
import org.camunda.bpm.model.bpmn.instance.camunda.CamundaInputParameter;
import org.camunda.bpm.model.bpmn.instance.camunda.CamundaMap;
import org.camunda.bpm.model.bpmn.instance.dc.Bounds;
import org.camunda.bpm.model.xml.instance.ModelElementInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Exports a layer read from the Scout server, and each layer it links to, as BPMN2 for Camunda:
 * one process a layer, its ids the uuids made valid names.
 */
public class ScoutExporterBPMN2Impl implements ScoutExporterBPMN2 {
    private static final String TARGET_NAMESPACE = "urn:scout:exporter";
    private static final String NAME = "name";
    private static final String MESSAGE_SUFFIX = "_message";
    private static final String SHAPE_SUFFIX = "_di";
    private static final String HTTP_CONNECTOR = "http-connector";
    private static final String URL = "url";
    private static final String METHOD = "method";
    private static final String HEADERS = "headers";
    private static final String PAYLOAD = "payload";
    private static final String JAVASCRIPT = "javascript";

    /**
     * Used for every layer read, including each linked layer the recursion reaches.
     */
    private final ConnectionInfo connectionInfo;

    public ScoutExporterBPMN2Impl(ConnectionInfo connectionInfo) {
        this.connectionInfo = connectionInfo;
    }

    /**
     * @return the layer's DTO first, then one for each layer it links to, each layer once
     */
    @Override
    public List<Bpmn2DTO> export(String uuid) {
        // Keyed by layer uuid; insertion order puts the requested layer first, then the linked
        // layers in the order the depth-first walk meets them.
        Map<String, Bpmn2DTO> exported = new LinkedHashMap<>();
        export(uuid, exported);
        return new ArrayList<>(exported.values());
    }

    /**
     * Recursive worker: if A links to B and C, and B links back to A, the result is A, B, C, and A
     * is not read again because it is already a key.
     */
    private void export(String uuid, Map<String, Bpmn2DTO> exported) {
        Layer layer = new ScoutReader(connectionInfo).readUnchecked(uuid);
        // The layer is put into the map before its linked nodes are followed, which is what stops
        // a cycle of links from recursing forever.
        exported.put(uuid, new Bpmn2DTO(uuid, layer.getName(), Bpmn.convertToString(toModel(layer))));
        for (Node node : layer.getNodes()) {
            if (node instanceof LinkedProcessNode) {
                BaseEntity linked = ((LinkedProcessNode) node).getLinkedLayerBase();
                // Checked before recursing, so a layer linked from several nodes or layers is read
                // and converted once.
                if (!exported.containsKey(linked.getUuid())) {
                    export(linked.getUuid(), exported);
                }
            }
        }
    }

    private BpmnModelInstance toModel(Layer layer) {
        // A root Definitions element has to exist before the process, messages or diagram can be
        // added under it.
        BpmnModelInstance model = Bpmn.createEmptyModel();
        Definitions definitions = model.newInstance(Definitions.class);
        definitions.setTargetNamespace(TARGET_NAMESPACE);
        model.setDefinitions(definitions);
        // The process id is the layer uuid made a valid name. Call activities in other layers use
        // this same value as their calledElement, so linked processes refer to each other by id.
        Process process = add(model, definitions, Process.class, layer);
        process.setExecutable(true);
        // The diagram's single plane points at the process; shapes for the nodes are added to it
        // below.
        BpmnDiagram diagram = model.newInstance(BpmnDiagram.class);
        definitions.addChildElement(diagram);
        BpmnPlane plane = model.newInstance(BpmnPlane.class);
        plane.setBpmnElement(process);
        diagram.setBpmnPlane(plane);

        // Filled in node order. The later passes look flow nodes up here, so every node is
        // converted before any attachment, flow or lane refers to it.
        Map<Node, FlowNode> flowNodes = new HashMap<>();
        for (Node node : layer.getNodes()) {
            FlowNode flowNode = toFlowNode(model, definitions, process, node);
            flowNodes.put(node, flowNode);
            // A shape is drawn only when the node has both a width and a height; x and y are used
            // as read.
            if (node.getWidth() != null && node.getHeight() != null) {
                // For a flow node with id abc, the shape id is abc_di.
                BpmnShape shape = model.newInstance(BpmnShape.class, flowNode.getId() + SHAPE_SUFFIX);
                shape.setBpmnElement(flowNode);
                Bounds bounds = model.newInstance(Bounds.class);
                bounds.setX(node.getX());
                bounds.setY(node.getY());
                bounds.setWidth(node.getWidth());
                bounds.setHeight(node.getHeight());
                shape.setBounds(bounds);
                plane.addChildElement(shape);
            }
        }
        // A second pass is needed because the activity a timer is attached to may come after the
        // timer in the node list, and would not yet be in the map during the first pass.
        for (Node node : layer.getNodes()) {
            // Only TIMER nodes with an attachedTo become boundary events in toFlowNode, so the
            // cast to TimerNode holds; the node it is attached to must have become an Activity.
            if (flowNodes.get(node) instanceof BoundaryEvent) {
                ((BoundaryEvent) flowNodes.get(node)).setAttachedTo((Activity) flowNodes.get(((TimerNode) node).getAttachedTo()));
            }
        }
        // Each connection becomes a sequence flow whose source and target come from the map.
        for (Connection connection : layer.getConnections()) {
            SequenceFlow flow = add(model, process, SequenceFlow.class, connection);
            flow.setSource(flowNodes.get(connection.getSource()));
            flow.setTarget(flowNodes.get(connection.getTarget()));
            // The flow is also added to both flow nodes, so each lists it among its outgoing or
            // incoming flows as well as the flow naming its own source and target.
            flow.getSource().getOutgoing().add(flow);
            flow.getTarget().getIncoming().add(flow);
        }
        // A lane set is added only when the layer has swimlanes; a node with no swimlane is in no
        // lane.
        if (!layer.getSwimlanes().isEmpty()) {
            LaneSet laneSet = model.newInstance(LaneSet.class);
            process.addChildElement(laneSet);
            for (Swimlane swimlane : layer.getSwimlanes()) {
                Lane lane = add(model, laneSet, Lane.class, swimlane);
                for (Node node : layer.getNodes()) {
                    // Comparing by identity works because ScoutReader sets each node's swimlane to
                    // the layer's own Swimlane instance.
                    if (node.getSwimlane() == swimlane) {
                        lane.getFlowNodeRefs().add(flowNodes.get(node));
                    }
                }
            }
        }
        return model;
    }

    /**
     * Picks the BPMN element for the node type. Every branch adds the element to the process
     * through add, so its id and name follow the node.
     */
    private FlowNode toFlowNode(BpmnModelInstance model, Definitions definitions, Process process, Node node) {
        switch (node.getType()) {
            case START:
                return add(model, process, StartEvent.class, node);
            // A message start event: its Message goes under definitions, with id equal to the
            // event id plus _message (abc becomes abc_message) and named after the node. The event
            // refers to it through a message event definition.
            case START_MESSAGE: {
                StartEvent startEvent = add(model, process, StartEvent.class, node);
                Message message = model.newInstance(Message.class, startEvent.getId() + MESSAGE_SUFFIX);
                message.setName(node.getName());
                definitions.addChildElement(message);
                MessageEventDefinition definition = model.newInstance(MessageEventDefinition.class);
                definition.setMessage(message);
                startEvent.getEventDefinitions().add(definition);
                return startEvent;
            }
            case ACTIVITY: {
                UserTask userTask = add(model, process, UserTask.class, node);
                // The node's capuxForm becomes the Camunda form key.
                userTask.setCamundaFormKey(node.getCapuxForm());
                return userTask;
            }
            case LINK:
                return toServiceTask(model, process, (LinkNode) node);
            case MAPPER: {
                MapperNode mapper = (MapperNode) node;
                ScriptTask scriptTask = add(model, process, ScriptTask.class, node);
                scriptTask.setScriptFormat(JAVASCRIPT);
                Script script = model.newInstance(Script.class);
                // Init code, when present, runs before the script: init "var a = 1;" and script "b
                // = a;" give "var a = 1;\nb = a;".
                script.setTextContent(mapper.getInitCode() == null ? mapper.getScript() : mapper.getInitCode() + "\n" + mapper.getScript());
                scriptTask.setScript(script);
                return scriptTask;
            }
            case GATEWAY_XOR:
                return add(model, process, ExclusiveGateway.class, node);
            case GATEWAY_PARALLEL:
                return add(model, process, ParallelGateway.class, node);
            case GATEWAY_INCLUSIVE:
                return add(model, process, InclusiveGateway.class, node);
            case LINKED_PROCESS:
            case SUBPROCESS: {
                CallActivity callActivity = add(model, process, CallActivity.class, node);
                // The called element is the linked layer's uuid made a valid name, which is the
                // process id that export gives that layer.
                callActivity.setCalledElement(JavaNameUtil.getValidName(((LinkedProcessNode) node).getLinkedLayerBase().getUuid()));
                return callActivity;
            }
            case TIMER: {
                TimerNode timer = (TimerNode) node;
                CatchEvent event;
                // A timer attached to a node becomes a boundary event, which toModel attaches once
                // all flow nodes exist; a free timer becomes an intermediate catch event.
                if (timer.getAttachedTo() != null) {
                    BoundaryEvent boundaryEvent = add(model, process, BoundaryEvent.class, node);
                    // The activity is cancelled only when isInterrupting is TRUE; null counts as
                    // not interrupting.
                    boundaryEvent.setCancelActivity(Boolean.TRUE.equals(timer.getIsInterrupting()));
                    event = boundaryEvent;
                } else {
                    event = add(model, process, IntermediateCatchEvent.class, node);
                }
                TimerEventDefinition definition = model.newInstance(TimerEventDefinition.class);
                TimeDuration duration = model.newInstance(TimeDuration.class);
                // An ISO 8601 duration in seconds: if TimeUtils.toSeconds gives 90, the text is
                // PT90S.
                duration.setTextContent("PT" + TimeUtils.toSeconds(timer.getDuration()) + "S");
                definition.setTimeDuration(duration);
                event.getEventDefinitions().add(definition);
                return event;
            }
            // Every node type not listed above becomes an end event.
            default:
                return add(model, process, EndEvent.class, node);
        }
    }

    /**
     * A service task with a camunda http-connector: url, method, headers and payload.
     */
    private ServiceTask toServiceTask(BpmnModelInstance model, Process process, LinkNode link) {
        // The connector sits in the task's extension elements, with its id set to http-connector
        // and an input/output block that holds the parameters.
        ServiceTask serviceTask = add(model, process, ServiceTask.class, link);
        ExtensionElements extensionElements = model.newInstance(ExtensionElements.class);
        serviceTask.setExtensionElements(extensionElements);
        CamundaConnector connector = extensionElements.addExtensionElement(CamundaConnector.class);
        CamundaConnectorId connectorId = model.newInstance(CamundaConnectorId.class);
        connectorId.setTextContent(HTTP_CONNECTOR);
        connector.setCamundaConnectorId(connectorId);
        CamundaInputOutput inputOutput = model.newInstance(CamundaInputOutput.class);
        connector.setCamundaInputOutput(inputOutput);
        inputOutput.getCamundaInputParameters().add(parameter(model, URL, link.getUrl()));
        inputOutput.getCamundaInputParameters().add(parameter(model, METHOD, link.getMethod()));
        // The headers parameter holds a Camunda map with one entry per header, keyed by header
        // name, in the order of the node's header map.
        CamundaInputParameter headers = parameter(model, HEADERS, null);
        CamundaMap map = model.newInstance(CamundaMap.class);
        for (Map.Entry<String, String> header : link.getHeaders().entrySet()) {
            CamundaEntry entry = model.newInstance(CamundaEntry.class);
            entry.setCamundaKey(header.getKey());
            entry.setTextContent(header.getValue());
            map.getCamundaEntries().add(entry);
        }
        headers.setValue(map);
        inputOutput.getCamundaInputParameters().add(headers);
        // The node's body is sent as the payload parameter.
        inputOutput.getCamundaInputParameters().add(parameter(model, PAYLOAD, link.getBody()));
        return serviceTask;
    }

    /**
     * A parameter with a null value keeps its name but gets no text, as url, method or payload do
     * when the node lacks them.
     */
    private static CamundaInputParameter parameter(BpmnModelInstance model, String name, String value) {
        CamundaInputParameter parameter = model.newInstance(CamundaInputParameter.class);
        parameter.setCamundaName(name);
        if (value != null) {
            parameter.setTextContent(value);
        }
        return parameter;
    }

    /**
     * Adds an element with the entity's uuid, made a valid name, as its id, and its name.
     */
    private static <T extends BaseElement> T add(BpmnModelInstance model, ModelElementInstance parent, Class<T> type, BaseEntity entity) {
        // Every element made for a layer is created here, so ids in the XML, shape ids and
        // calledElement values all derive from uuids in the same way.
        T element = model.newInstance(type, JavaNameUtil.getValidName(entity.getUuid()));
        // The name attribute is written only when the entity has a non-null name.
        if (entity.getName() != null) {
            element.setAttributeValue(NAME, entity.getName());
        }
        parent.addChildElement(element);
        return element;
    }
}
