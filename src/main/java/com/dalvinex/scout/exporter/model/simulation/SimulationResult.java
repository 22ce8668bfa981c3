/*
 * Holds the output of a simulation run: the number of trials, a JSON array with one report object
 * per node, and a set of header names. getResultObj searches that array for the report whose "Node
 * uuid" field equals a given uuid. Callers fill the fields through the setters first, because
 * getResultObj reads the array directly.
 */
package com.dalvinex.scout.exporter.model.simulation;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Simulation result class
 */

public class SimulationResult {

    public static final String REPORT_FIELD_NAME_NODE_UUID = "Node uuid";
    public static final String REPORT_FIELD_NAME_INSTANCES = "Instances";

    public Integer trials;
    public JSONArray result;
    public Set<String> headers;

    public Integer getTrials() {
        return trials;
    }

    public void setTrials(Integer trials) {
        this.trials = trials;
    }

    public JSONArray getResult() {
        return this.result;
    }

    public void setResult(JSONArray result) {
        this.result = result;
    }

    public Set<String> getHeaders() {
        return headers;
    }

    public void setHeaders(Set<String> headers) {
        this.headers = headers;
    }

    /**
     * Linear scan in which the first matching report wins; uuid must be non-null whenever the
     * array has elements.
     */
    public JSONObject getResultObj(String uuid) {
        if (result != null && result.length() > 0) {
            for (Object nodeInfo : result) {
                // Every element must be a JSON object, since the cast fails on any other value.
                JSONObject nodeInfoObj = (JSONObject) nodeInfo;
                if (nodeInfoObj != null) {
                    String nodeInfoUuid = nodeInfoObj.optString(REPORT_FIELD_NAME_NODE_UUID);
                    if (nodeInfoUuid != null && uuid.equals(nodeInfoUuid)) {
                        return nodeInfoObj;
                    }
                }
            }
        }
        // Reached when the array is null or empty, or when no report's uuid matches.
        return null;
    }
}
