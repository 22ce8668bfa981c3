/*
 * Field that carries an extra binding string; BINDING is the name of that property.
 */
package com.dalvinex.scout.exporter.model.process;

public class BindingField extends Field {
    public static String BINDING = "binding";

    private String binding;

    public BindingField() {
    }

    public BindingField(String name, String type, Boolean isArray) {
        super(name, type, isArray);
    }

    /**
     * Copies only the name, type and array flag from the given field, so binding starts null.
     */
    public BindingField(Field field) {
        super(field.getName(), field.getType(), field.getIsArray());
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

}
