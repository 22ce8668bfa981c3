package com.dalvinex.scout.exporter.model.process;

/**
 * Data field: a name, a type (a SimpleType description or another type's name) and whether it is
 * an array. The static strings are the matching keys.
 */
public class Field {
    public static String NAME = "name";
    public static String TYPE = "type";
    public static String IS_ARRAY = "isArray";

    private String name;
    private String type;
    private Boolean isArray;

    public Field() {
    }

    public Field(String name, String type, Boolean isArray) {
        this.name = name;
        this.type = type;
        this.isArray = isArray;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getIsArray() {
        return isArray;
    }

    public void setIsArray(Boolean array) {
        isArray = array;
    }
}
