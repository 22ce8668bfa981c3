package com.dalvinex.scout.exporter.model.process;

/**
 * Named entity; NAME is the key for its name.
 */
public class Message extends BaseEntity {

    /**
     * Directly a message class property
     */
    public static String NAME = "name";

    public Message(String uuid, String name) {
        super(uuid, name);
    }
}
