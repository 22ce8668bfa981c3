package com.dalvinex.scout.exporter.model.process.node;

/**
 * Subprocess node that contains link to one of available processes
 */
public class SubprocessNode {

    /**
     * Link to a linked process
     */
    public static final String LINK = "link";
}
