/*
 * Contract that turns whatever a uuid identifies into a list of BPMN2 DTOs.
 */
package com.dalvinex.scout.exporter.api;

import com.dalvinex.scout.exporter.model.dto.Bpmn2DTO;

import java.util.List;

public interface ScoutExporterBPMN2 {
    List<Bpmn2DTO> export(String uuid);
}
