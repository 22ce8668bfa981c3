package com.dalvinex.scout.exporter.model.dto;

/**
 * A layer exported as BPMN2: its uuid, its name and the BPMN2 XML.
 */
public class Bpmn2DTO {
    private String uuid;
    private String name;
    private String bpmn2;

    public Bpmn2DTO(String uuid, String name, String bpmn2) {
        this.uuid = uuid;
        this.name = name;
        this.bpmn2 = bpmn2;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBpmn2() {
        return bpmn2;
    }

    public void setBpmn2(String bpmn2) {
        this.bpmn2 = bpmn2;
    }
}
