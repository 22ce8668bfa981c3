/*
 * Example: exports a Scout layer and prints its Conductor workflow definition (with the task
 * definitions of its SIMPLE tasks) as JSON, then the BPMN2 XML of the layer and of each layer it
 * links to.
 *
 * java -cp target/classes:$(cat target/classpath.txt) examples/Export.java URL USER PASSWORD UUID
 */

import com.dalvinex.scout.exporter.impl.ScoutExporterBPMN2Impl;
import com.dalvinex.scout.exporter.impl.ScoutExporterHttpImpl;
import com.dalvinex.scout.exporter.model.ConnectionInfo;
import com.dalvinex.scout.exporter.model.dto.Bpmn2DTO;
import com.dalvinex.scout.exporter.model.netflix.conductor.WorkflowDefInfo;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;

public class Export {
    public static void main(String[] args) throws Exception {
        ConnectionInfo connectionInfo = new ConnectionInfo(args[0], args[1], args[2]);
        WorkflowDefInfo info = new ScoutExporterHttpImpl().export(args[3], connectionInfo, new HashMap<>());
        ObjectMapper mapper = new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        System.out.println(mapper.writerWithDefaultPrettyPrinter().writeValueAsString(info));
        for (Bpmn2DTO dto : new ScoutExporterBPMN2Impl(connectionInfo).export(args[3])) {
            System.out.println(dto.getBpmn2());
        }
    }
}
