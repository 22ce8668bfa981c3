/*
 * Holds a list of binding fields with a flag marking the entry as an array; both stay null until
 * their setters run.
 */
package com.dalvinex.scout.exporter.model.process;

import java.util.List;

public class BindingEntry {
    private Boolean isArray;
    private List<BindingField> fieldList;

    public Boolean getIsArray() {
        return isArray;
    }

    public void setIsArray(Boolean array) {
        isArray = array;
    }

    public List<BindingField> getFieldList() {
        return fieldList;
    }

    public void setFieldList(List<BindingField> fieldList) {
        this.fieldList = fieldList;
    }
}
