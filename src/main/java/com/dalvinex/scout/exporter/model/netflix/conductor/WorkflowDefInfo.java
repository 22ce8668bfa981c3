/*
 * Pairs one Conductor workflow definition with a list of task definitions. The exporter fills
 * both, returns the object and also stores it in the caller's map by layer uuid. The test reads
 * the timeout of the first task definition from it.
 */
package com.dalvinex.scout.exporter.model.netflix.conductor;

import com.netflix.conductor.common.metadata.tasks.TaskDef;
import com.netflix.conductor.common.metadata.workflow.WorkflowDef;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer exported for Conductor: the workflow definition and the task definitions its SIMPLE
 * tasks need.
 */
public class WorkflowDefInfo {
    private WorkflowDef workflowDef;
    /**
     * Starts as an empty mutable list, so callers can add through getTaskDefs(), which returns the
     * live list and not a copy; setTaskDefs replaces the list instance.
     */
    private List<TaskDef> taskDefs = new ArrayList<>();

    public WorkflowDefInfo(WorkflowDef workflowDef) {
        this.workflowDef = workflowDef;
    }

    public WorkflowDef getWorkflowDef() {
        return workflowDef;
    }

    public void setWorkflowDef(WorkflowDef workflowDef) {
        this.workflowDef = workflowDef;
    }

    public List<TaskDef> getTaskDefs() {
        return taskDefs;
    }

    public void setTaskDefs(List<TaskDef> taskDefs) {
        this.taskDefs = taskDefs;
    }
}
