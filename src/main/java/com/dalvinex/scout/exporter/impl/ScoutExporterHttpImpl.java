/*
 * Turns a layer into a Conductor WorkflowDef, plus the task definitions its SIMPLE tasks need,
 * wrapped in a WorkflowDefInfo. export reads the layer and walks the flow from each start node. It
 * then exports each linked layer that is not yet in the shared family map. walk adds tasks along a
 * single path and hands any node with more than one outgoing connection to split. split walks each
 * branch until it reaches a node with more than one incoming connection, then returns that node so
 * walk goes on from it; the shared node's task thus comes once, after the SWITCH or the FORK_JOIN
 * and JOIN.
 */
package com.dalvinex.scout.exporter.impl;

import com.dalvinex.scout.exporter.api.ScoutExporterHttp;
import com.dalvinex.scout.exporter.model.ConnectionInfo;
import com.dalvinex.scout.exporter.model.netflix.conductor.WorkflowDefInfo;
import com.dalvinex.scout.exporter.model.process.BaseEntity;
import com.dalvinex.scout.exporter.model.process.Connection;
import com.dalvinex.scout.exporter.model.process.Layer;
import com.dalvinex.scout.exporter.model.process.Node;
import com.dalvinex.scout.exporter.model.process.NodeType;
import com.dalvinex.scout.exporter.model.process.node.LinkNode;
import com.dalvinex.scout.exporter.model.process.node.LinkedProcessNode;
import com.dalvinex.scout.exporter.model.process.node.MapperNode;
import com.dalvinex.scout.exporter.model.process.node.TimerNode;
import com.dalvinex.scout.exporter.utils.JavaNameUtil;
import com.dalvinex.scout.exporter.utils.TimeUtils;
import com.dalvinex.scout.exporter.utils.WorkflowUtils;
import com.netflix.conductor.common.metadata.tasks.TaskDef;
import com.netflix.conductor.common.metadata.tasks.TaskType;
import com.netflix.conductor.common.metadata.workflow.SubWorkflowParams;
import com.netflix.conductor.common.metadata.workflow.WorkflowDef;
import com.netflix.conductor.common.metadata.workflow.WorkflowTask;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Exports a layer read from the Scout server as a Conductor workflow definition. The tasks follow
 * the flow from the start node; a branch ends where branches meet and the flow goes on from there.
 */
public class ScoutExporterHttpImpl implements ScoutExporterHttp {
    /**
     * Used both as each workflow's version and as the version that SUB_WORKFLOW tasks call, so the
     * two match.
     */
    private static final int VERSION = 1;
    private static final int SCHEMA_VERSION = 2;
    private static final String JOIN_SUFFIX = "_join";
    private static final String HTTP_REQUEST = "http_request";
    private static final String URI = "uri";
    private static final String METHOD = "method";
    private static final String HEADERS = "headers";
    private static final String BODY = "body";
    private static final String EVALUATOR_TYPE = "evaluatorType";
    private static final String EXPRESSION = "expression";
    private static final String JAVASCRIPT = "javascript";
    private static final String DURATION = "duration";
    private static final String SECONDS = " seconds";
    private static final String VALUE_PARAM = "value-param";
    private static final String SWITCH_CASE_VALUE = "switchCaseValue";

    /**
     * Used below for the start-node, connection and attached-event lookups.
     */
    private final WorkflowUtils workflowUtils = new WorkflowUtils();

    /**
     * @param family the layers of this process family already exported, by layer uuid; this layer
     *               and each layer it links to that is not there yet are put into it
     */
    @Override
    public WorkflowDefInfo export(String uuid, ConnectionInfo connectionInfo, Map<String, Object> family) {
        Layer layer = new ScoutReader(connectionInfo).readUnchecked(uuid);
        WorkflowDef workflowDef = new WorkflowDef();
        // The workflow is named by the layer name made valid, which is also the name a
        // SUB_WORKFLOW task in another layer uses for it.
        workflowDef.setName(JavaNameUtil.getValidName(layer.getName()));
        workflowDef.setVersion(VERSION);
        workflowDef.setSchemaVersion(SCHEMA_VERSION);
        WorkflowDefInfo info = new WorkflowDefInfo(workflowDef);
        // Put in before any walking or recursion, so a layer that its own linked layers link back
        // to is found in family and not exported again.
        family.put(uuid, info);
        // Each start node's flow is appended to the same top-level task list.
        for (Node start : workflowUtils.getStartNode(layer.getNodes())) {
            walk(start, workflowDef.getTasks(), layer, info);
        }
        for (Node node : layer.getNodes()) {
            if (node instanceof LinkedProcessNode) {
                BaseEntity linked = ((LinkedProcessNode) node).getLinkedLayerBase();
                // Linked layers are only added to family; this method returns the info of the
                // requested layer alone.
                if (!family.containsKey(linked.getUuid())) {
                    export(linked.getUuid(), connectionInfo, family);
                }
            }
        }
        return info;
    }

    /**
     * Adds the tasks of node and of the nodes after it, up to a node where branches meet.
     *
     * @return the node where branches meet, or null where the flow ends
     */
    private Node walk(Node node, List<WorkflowTask> tasks, Layer layer, WorkflowDefInfo info) {
        // Worked example: A leads to B and C, and B and C both lead to D. walk(A) adds A, then
        // split walks B and C; each branch stops before D, which has two incoming connections, and
        // returns D. The loop then goes on to add D after the gateway tasks.
        while (node != null) {
            addTask(node, tasks, layer, info);
            List<Connection> out = workflowUtils.getOutConnections(node, layer.getConnections());
            if (out.size() > 1) {
                // split's return value becomes the next node, so the flow resumes at the merge
                // node, or stops when no branch reached one.
                node = split(node, out, tasks, layer, info);
            } else {
                node = out.isEmpty() ? null : out.get(0).getTarget();
                // A merge node is left for the caller: it ends the branch, so its task is added
                // once after the split rather than once in each branch.
                if (node != null && isMerge(node, layer)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Adds a SWITCH (exclusive gateway) or a FORK_JOIN and its JOIN with a branch per outgoing
     * connection.
     *
     * @return the node where the branches meet, or null
     */
    private Node split(Node node, List<Connection> out, List<WorkflowTask> tasks, Layer layer, WorkflowDefInfo info) {
        // Holds one task list per outgoing connection, in the same order as out, which the case
        // map and forkTasks rely on.
        List<List<WorkflowTask>> branches = new ArrayList<>();
        Node merge = null;
        for (Connection connection : out) {
            List<WorkflowTask> branch = new ArrayList<>();
            Node target = connection.getTarget();
            // A target that is itself a merge node gives an empty branch.
            Node end = isMerge(target, layer) ? target : walk(target, branch, layer, info);
            // The last branch that ends at a merge decides which node is returned; branches that
            // end the flow leave it unchanged.
            merge = end != null ? end : merge;
            branches.add(branch);
        }
        if (NodeType.GATEWAY_XOR.equals(node.getType())) {
            WorkflowTask task = task(node, TaskType.SWITCH);
            task.setEvaluatorType(VALUE_PARAM);
            task.setExpression(SWITCH_CASE_VALUE);
            // The case is chosen by the workflow input named after the gateway's reference name;
            // for reference gw1 the value is ${workflow.input.gw1}.
            task.getInputParameters().put(SWITCH_CASE_VALUE, "${workflow.input." + task.getTaskReferenceName() + "}");
            Map<String, List<WorkflowTask>> cases = new LinkedHashMap<>();
            for (int index = 0; index < out.size(); index++) {
                // Cases are keyed by connection name; when connections share a name, only the last
                // one's branch remains.
                cases.put(out.get(index).getName(), branches.get(index));
            }
            task.setDecisionCases(cases);
            tasks.add(task);
        } else {
            // Any other splitting node, including parallel and inclusive gateways, becomes a
            // FORK_JOIN followed by its JOIN.
            WorkflowTask fork = task(node, TaskType.FORK_JOIN);
            fork.setForkTasks(branches);
            WorkflowTask join = new WorkflowTask();
            join.setWorkflowTaskType(TaskType.JOIN);
            join.setName(fork.getName() + JOIN_SUFFIX);
            // For fork reference f1 the join's reference is f1_join, and its name is built the
            // same way.
            join.setTaskReferenceName(fork.getTaskReferenceName() + JOIN_SUFFIX);
            List<String> joinOn = new ArrayList<>();
            for (List<WorkflowTask> branch : branches) {
                // The join waits on the last task of each branch; empty branches add nothing to
                // wait on.
                if (!branch.isEmpty()) {
                    joinOn.add(branch.get(branch.size() - 1).getTaskReferenceName());
                }
            }
            join.setJoinOn(joinOn);
            tasks.add(fork);
            tasks.add(join);
        }
        return merge;
    }

    /**
     * Adds the task of one node; start and end events and gateways give none.
     */
    private void addTask(Node node, List<WorkflowTask> tasks, Layer layer, WorkflowDefInfo info) {
        WorkflowTask task;
        switch (node.getType()) {
            case ACTIVITY: {
                task = task(node, TaskType.SIMPLE);
                // Each SIMPLE task gets a TaskDef of the same name in info.
                TaskDef taskDef = new TaskDef(task.getName());
                for (Node event : workflowUtils.getAttachedEvents(node, layer.getNodes())) {
                    // Only an interrupting timer attached to the activity sets its timeout; with
                    // several, the last one returned wins.
                    if (event instanceof TimerNode && Boolean.TRUE.equals(((TimerNode) event).getIsInterrupting())) {
                        taskDef.setTimeoutSeconds(TimeUtils.toSeconds(((TimerNode) event).getDuration()));
                    }
                }
                info.getTaskDefs().add(taskDef);
                break;
            }
            case LINK: {
                LinkNode link = (LinkNode) node;
                task = task(node, TaskType.HTTP);
                // The request keeps uri, method, headers and body in this order; absent values
                // stay null in the map.
                Map<String, Object> request = new LinkedHashMap<>();
                request.put(URI, link.getUrl());
                request.put(METHOD, link.getMethod());
                request.put(HEADERS, link.getHeaders());
                request.put(BODY, link.getBody());
                task.getInputParameters().put(HTTP_REQUEST, request);
                break;
            }
            case MAPPER: {
                MapperNode mapper = (MapperNode) node;
                task = task(node, TaskType.INLINE);
                task.getInputParameters().put(EVALUATOR_TYPE, JAVASCRIPT);
                // Joined as in the BPMN export: init code, a newline, then the script.
                task.getInputParameters().put(EXPRESSION, mapper.getInitCode() == null ? mapper.getScript()
                        : mapper.getInitCode() + "\n" + mapper.getScript());
                break;
            }
            case TIMER: {
                TimerNode timer = (TimerNode) node;
                // An attached timer gives no task of its own; an interrupting one has already
                // become its activity's timeout.
                if (timer.getAttachedTo() != null) {
                    return;
                }
                task = task(node, TaskType.WAIT);
                // If TimeUtils.toSeconds gives 90, the duration is "90 seconds".
                task.getInputParameters().put(DURATION, TimeUtils.toSeconds(timer.getDuration()) + SECONDS);
                break;
            }
            case LINKED_PROCESS:
            case SUBPROCESS: {
                task = task(node, TaskType.SUB_WORKFLOW);
                SubWorkflowParams subWorkflowParams = new SubWorkflowParams();
                // Named by the linked layer's name made valid, matching the workflow name that
                // export gives that layer.
                subWorkflowParams.setName(JavaNameUtil.getValidName(((LinkedProcessNode) node).getLinkedLayerBase().getName()));
                subWorkflowParams.setVersion(VERSION);
                task.setSubWorkflowParam(subWorkflowParams);
                break;
            }
            // Start, end and gateway nodes give no task here; split adds the tasks for splitting
            // gateways.
            default:
                return;
        }
        tasks.add(task);
    }

    /**
     * A node with more than one incoming connection is where branches meet.
     */
    private boolean isMerge(Node node, Layer layer) {
        return workflowUtils.getInConnections(node, layer.getConnections()).size() > 1;
    }

    private static WorkflowTask task(Node node, TaskType type) {
        WorkflowTask task = new WorkflowTask();
        task.setWorkflowTaskType(type);
        task.setName(JavaNameUtil.getValidName(node.getName()));
        // The task name comes from the node name and the reference name from the uuid, both made
        // valid names.
        task.setTaskReferenceName(JavaNameUtil.getValidName(node.getUuid()));
        return task;
    }
}
