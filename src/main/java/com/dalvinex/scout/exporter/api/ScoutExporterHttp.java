/*
 * Contract that exports by uuid, using connection details and a family map, and returns a
 * WorkflowDefInfo.
 */
package com.dalvinex.scout.exporter.api;

import com.dalvinex.scout.exporter.model.ConnectionInfo;
import com.dalvinex.scout.exporter.model.netflix.conductor.WorkflowDefInfo;

import java.util.Map;

public interface ScoutExporterHttp {
    WorkflowDefInfo export(String uuid, ConnectionInfo connectionInfo, Map<String, Object> family);
}
