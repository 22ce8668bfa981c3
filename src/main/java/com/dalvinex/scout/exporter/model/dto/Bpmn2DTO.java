package com.dalvinex.scout.exporter.model.dto;

import com.dalvinex.scout.exporter.model.process.BaseEntity;

/**
 * A layer exported as BPMN2: the layer's uuid and name, and the BPMN2 XML.
 */
public class Bpmn2DTO extends BaseEntity {
    private String bpmn2;

    public Bpmn2DTO(String uuid, String name, String bpmn2) {
        super(uuid, name);
        this.bpmn2 = bpmn2;
    }

    public String getBpmn2() {
        return bpmn2;
    }

    public void setBpmn2(String bpmn2) {
        this.bpmn2 = bpmn2;
    }
}
