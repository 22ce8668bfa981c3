package com.dalvinex.scout.exporter.model.process;

/**
 * Entity of a layer with a uuid and a name; the static strings are the matching keys.
 */
public class BaseEntity {
    public static String UUID = "uuid";
    public static String NAME = "name";

    private String uuid;
    private String name;

    public BaseEntity(String uuid, String name) {
        this.uuid = uuid;
        this.name = name;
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
}
