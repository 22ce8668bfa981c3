/*
 * Starts an HTTP server on a free localhost port that serves layer JSON files from
 * stubs/scout/layers, then runs the reader and both exporters against the sample ORDER layer,
 * which links to the SHIPPING layer. The server and connection info are static and shared by every
 * test, so startServer runs once before and stopServer once after all of them. The checks cover
 * object linking in the read layer, the Conductor task tree, the BPMN2 XML parsed back with the
 * Camunda model API, and the HTTP error statuses.
 */
package com.dalvinex.scout.exporter.impl;

import com.dalvinex.scout.exporter.model.ConnectionInfo;
import com.dalvinex.scout.exporter.model.dto.Bpmn2DTO;
import com.dalvinex.scout.exporter.model.netflix.conductor.WorkflowDefInfo;
import com.dalvinex.scout.exporter.model.process.Connection;
import com.dalvinex.scout.exporter.model.process.Layer;
import com.dalvinex.scout.exporter.model.process.Node;
import com.dalvinex.scout.exporter.model.process.NodeType;
import com.dalvinex.scout.exporter.model.process.node.LinkNode;
import com.dalvinex.scout.exporter.model.process.node.LinkedProcessNode;
import com.dalvinex.scout.exporter.model.process.node.MapperNode;
import com.dalvinex.scout.exporter.model.process.node.TimerNode;
import com.netflix.conductor.common.metadata.workflow.WorkflowTask;
import com.sun.net.httpserver.HttpServer;
import org.camunda.bpm.model.bpmn.Bpmn;
import org.camunda.bpm.model.bpmn.BpmnModelInstance;
import org.camunda.bpm.model.bpmn.instance.BoundaryEvent;
import org.camunda.bpm.model.bpmn.instance.CallActivity;
import org.camunda.bpm.model.bpmn.instance.Lane;
import org.camunda.bpm.model.bpmn.instance.Process;
import org.camunda.bpm.model.bpmn.instance.SequenceFlow;
import org.camunda.bpm.model.bpmn.instance.UserTask;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import scout.ScoutServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Reads and exports the sample layers through the stand-in Scout server.
 */
public class ScoutExportTest {
    /**
     * Uuids of the sample layer files; ORDER holds a linked-process node pointing at SHIPPING, so
     * exporting ORDER also exports SHIPPING.
     */
    private static final String ORDER = "4b1f7c2e-9a3d-4e8b-b6c1-0d2e3f4a5b6c";
    private static final String SHIPPING = "8c2d1e0f-5b4a-4c3d-9e8f-7a6b5c4d3e2f";

    private static HttpServer server;
    private static ConnectionInfo connectionInfo;

    @BeforeClass
    public static void startServer() throws IOException {
        // Port 0 lets the OS pick a free port; the relative folder resolves against the working
        // directory, so the tests must run from the project root.
        server = ScoutServer.start(0, Path.of("stubs/scout/layers"), "scout", "secret");
        // The real port is read back after start and put into the URL; the credentials must match
        // those passed to start, or every read gets 401.
        connectionInfo = new ConnectionInfo("http://localhost:" + server.getAddress().getPort(), "scout", "secret");
    }

    @AfterClass
    public static void stopServer() {
        // Delay 0 stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void readsTheSampleLayerIntoLinkedInstances() throws IOException {
        // Indices below follow the node order of the sample file: 0 is the source of the first
        // connection, 1 the activity, 2 its timer, 4 a link node, 5 a mapper, 8 the linked
        // process, 10 a plain node.
        Layer layer = new ScoutReader(connectionInfo).read(ORDER);
        assertEquals("Order", layer.getName());
        assertEquals(11, layer.getNodes().size());
        Node check = layer.getNodes().get(1);
        assertEquals(NodeType.ACTIVITY, check.getType());
        assertEquals("orderForm", check.getCapuxForm());
        // assertSame, not assertEquals: the reader must resolve the swimlane and milestone uuids
        // to the same instances held in the layer lists.
        assertSame(layer.getSwimlanes().get(0), check.getSwimlane());
        assertSame(layer.getMilestones().get(0), check.getMilestone());
        assertEquals("order.id", check.getInput().getFieldList().get(0).getBinding());
        TimerNode timeout = (TimerNode) layer.getNodes().get(2);
        // The timer must be linked to the activity instance it is attached to; its value of 2
        // becomes the 7200-second timeout the export tests expect, which matches a unit of hours.
        assertSame(check, timeout.getAttachedTo());
        assertEquals(Integer.valueOf(2), timeout.getDuration().getValue());
        LinkNode reserve = (LinkNode) layer.getNodes().get(4);
        assertEquals("scout", reserve.getHeaders().get("X-Client"));
        assertEquals("orderId", reserve.getInput().getFieldList().get(0).getName());
        assertEquals("total = order.price * order.quantity;", ((MapperNode) layer.getNodes().get(5)).getScript());
        assertEquals(SHIPPING, ((LinkedProcessNode) layer.getNodes().get(8)).getLinkedLayerBase().getUuid());
        // Exact class check: a node with no special subclass must come back as the base Node.
        assertEquals(Node.class, layer.getNodes().get(10).getClass());
        Connection first = layer.getConnections().get(0);
        assertSame(layer.getNodes().get(0), first.getSource());
        assertSame(check, first.getTarget());
    }

    @Test
    public void exportsTheOrderLayerForConductor() {
        Map<String, Object> family = new HashMap<>();
        // family collects every exported layer by uuid, including the layer reached through the
        // linked-process node; the caller creates it and reads it afterwards.
        WorkflowDefInfo info = new ScoutExporterHttpImpl().export(ORDER, connectionInfo, family);
        List<WorkflowTask> tasks = info.getWorkflowDef().getTasks();
        // The top level has four tasks: the activity, a fork whose branches hold the link and
        // mapper nodes, the join, then a switch with the cases express and standard.
        assertEquals(List.of("SIMPLE", "FORK_JOIN", "JOIN", "SWITCH"), tasks.stream().map(WorkflowTask::getType).collect(Collectors.toList()));
        // Reference names must match the BPMN2 element ids checked in the other test and the
        // joinOn list below.
        assertEquals("_2_check", tasks.get(0).getTaskReferenceName());
        // 7200 is the timer's 2 in seconds (2 × 3600), set on the task definition of the activity
        // the timer is attached to.
        assertEquals(7200, info.getTaskDefs().get(0).getTimeoutSeconds());
        List<List<WorkflowTask>> branches = tasks.get(1).getForkTasks();
        // An HTTP task carries its request under the http_request input; uri and headers come from
        // the link node.
        Map<?, ?> request = (Map<?, ?>) branches.get(0).get(0).getInputParameters().get("http_request");
        assertEquals("http://localhost:8090/stock/reserve", request.get("uri"));
        assertEquals("scout", ((Map<?, ?>) request.get("headers")).get("X-Client"));
        // The mapper script is preceded by a var declaration of total set to 0 and a newline.
        assertEquals("var total = 0;\ntotal = order.price * order.quantity;", branches.get(1).get(0).getInputParameters().get("expression"));
        // The join lists the reference names of the two branch tasks.
        assertEquals(List.of("_5_reserve", "_6_invoice"), tasks.get(2).getJoinOn());
        Map<String, List<WorkflowTask>> cases = tasks.get(3).getDecisionCases();
        assertEquals("Shipping", cases.get("express").get(0).getSubWorkflowParam().getName());
        // The standard case holds a wait whose duration is a string of seconds; 86400 seconds is
        // one day.
        assertEquals("86400 seconds", cases.get("standard").get(0).getInputParameters().get("duration"));
        assertEquals(List.of("SIMPLE", "SUB_WORKFLOW"), ((WorkflowDefInfo) family.get(SHIPPING)).getWorkflowDef().getTasks().stream()
                .map(WorkflowTask::getType).collect(Collectors.toList()));
        // The returned info is the same instance stored under ORDER, not a copy.
        assertSame(info, family.get(ORDER));
    }

    @Test
    public void exportsTheOrderLayerAndItsLinkedLayerAsBpmn2() {
        // The BPMN2 exporter returns the requested layer first, then the linked SHIPPING layer.
        List<Bpmn2DTO> dtos = new ScoutExporterBPMN2Impl(connectionInfo).export(ORDER);
        assertEquals(List.of(ORDER, SHIPPING), dtos.stream().map(Bpmn2DTO::getUuid).collect(Collectors.toList()));
        BpmnModelInstance model = Bpmn.readModelFromStream(new ByteArrayInputStream(dtos.get(0).getBpmn2().getBytes(StandardCharsets.UTF_8)));
        // validateModel throws on any schema violation, which fails the test.
        Bpmn.validateModel(model);
        UserTask check = model.getModelElementById("_2_check");
        assertEquals("orderForm", check.getCamundaFormKey());
        BoundaryEvent timeout = model.getModelElementById("_3_timeout");
        // attachedTo must resolve to the very UserTask read above, so the timer's attachedToRef
        // points at _2_check.
        assertSame(check, timeout.getAttachedTo());
        // cancelActivity true makes the timer interrupting: when it fires, the user task is
        // cancelled.
        assertTrue(timeout.cancelActivity());
        // Plain string check for the ISO 8601 duration of 7200 seconds in the timer definition.
        assertTrue(dtos.get(0).getBpmn2().contains(">PT7200S</"));
        Process shipping = Bpmn.readModelFromStream(new ByteArrayInputStream(dtos.get(1).getBpmn2().getBytes(StandardCharsets.UTF_8)))
                .getModelElementsByType(Process.class).iterator().next();
        // The call activity's calledElement must equal the process id in SHIPPING's own XML, so
        // the two documents link up.
        assertEquals(shipping.getId(), ((CallActivity) model.getModelElementById("_9_ship")).getCalledElement());
        assertEquals(11, model.getModelElementsByType(SequenceFlow.class).size());
        assertEquals(2, model.getModelElementsByType(Lane.class).size());
    }

    @Test
    public void failsWithTheStatusForWrongCredentialsAndUnknownLayers() {
        // Same URL with a wrong password: the server answers 401 and the reader must raise an
        // IOException naming status and uuid.
        assertReadFails(new ConnectionInfo(connectionInfo.getUrl(), "scout", "wrong"), ORDER, "401");
        assertReadFails(connectionInfo, "no-such-layer", "404");
    }

    /**
     * Passes only when read throws an IOException whose message holds both status and uuid; a
     * normal return reaches fail, whose AssertionError is not an IOException and so is not caught.
     */
    private static void assertReadFails(ConnectionInfo info, String uuid, String status) {
        try {
            new ScoutReader(info).read(uuid);
            fail("read " + uuid);
        } catch (IOException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(status) && e.getMessage().contains(uuid));
        }
    }
}
