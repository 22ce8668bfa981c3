package com.dalvinex.scout.exporter.model.process.node;

import com.dalvinex.scout.exporter.model.process.Node;
import com.dalvinex.scout.exporter.model.process.NodeType;

/**
 * Map Node is a block of code that could be executed in some Backend.
 * <p>
 * It could transform input data, and put it to other output data based on some logic
 */
public class MapperNode extends Node {

    /**
     * Input data fields that node can use
     */
    public static final String INPUT = "request";
    /**
     * Output data fields that node can write to
     */
    public static final String OUTPUT = "response";
    /**
     * In which language executor node written
     */
    public static final String TYPE = "type";
    /**
     * Initial code that can be prepended to the main script.
     */
    public static final String INIT_CODE = "initCode";
    /**
     * Node contains an advanced script
     */
    public static final String SCRIPT_ADVANCED = "advanced";
    /**
     * Node contains a simple script
     */
    public static final String SCRIPT_SIMPLE = "simple";

    /**
     * available node script types
     */
    public enum ScriptType{
        /**
         * Enum constants are title case, unlike the lowercase SCRIPT_SIMPLE and SCRIPT_ADVANCED
         * keys.
         */
        Simple, Advanced
    }

    /**
     * INPUT and OUTPUT above hide Node's keys with "request" and "response"; TYPE keeps the same
     * "type" value.
     */
    private String script;
    private String initCode;

    /**
     * Arguments come as initCode then script, the reverse of field order; swapping them mixes the
     * two silently.
     */
    public MapperNode(String uuid, String name, String initCode, String script) {
        // Always typed MAPPER, whatever the script type.
        super(NodeType.MAPPER, uuid, name);
        this.script = script;
        this.initCode = initCode;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getInitCode() {
        return initCode;
    }

    public void setInitCode(String initCode) {
        this.initCode = initCode;
    }
}
