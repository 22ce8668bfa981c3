package com.dalvinex.scout.exporter.model.process;

/**
 * An amount of time: a value in a unit. The static strings are the matching keys.
 */
public class TimeProperty {
    public static String VALUE = "value";
    public static String UNIT = "unit";

    private Integer value;
    private TimeUnit unit;

    public TimeProperty() {
    }

    public TimeProperty(Integer value, TimeUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public TimeUnit getUnit() {
        return unit;
    }

    public void setUnit(TimeUnit unit) {
        this.unit = unit;
    }
}
