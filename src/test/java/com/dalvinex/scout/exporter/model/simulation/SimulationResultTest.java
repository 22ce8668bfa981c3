/*
 * Checks that SimulationResult finds a result row by its node uuid and returns null for a uuid
 * that no row has.
 */
package com.dalvinex.scout.exporter.model.simulation;

import org.json.JSONArray;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SimulationResultTest {

    @Test
    public void findsTheRowOfANode() {
        SimulationResult simulationResult = new SimulationResult();
        // Rows are JSON objects keyed by report column names such as Node uuid and Instances.
        simulationResult.setResult(new JSONArray("[{\"Node uuid\": \"a\", \"Instances\": 3}, {\"Node uuid\": \"b\", \"Instances\": 5}]"));
        assertEquals(5, simulationResult.getResultObj("b").getInt(SimulationResult.REPORT_FIELD_NAME_INSTANCES));
        assertNull(simulationResult.getResultObj("c"));
    }
}
