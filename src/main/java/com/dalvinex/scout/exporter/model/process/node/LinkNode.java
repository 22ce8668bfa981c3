/*
 * HTTP request node fixed to type LINK that holds a method, url, body, headers and a mock
 * response, plus a flag saying whether to use the mock. Its INPUT and OUTPUT keys, "request" and
 * "response", hide Node's "inputs" and "outputs" keys when accessed through LinkNode.
 */
package com.dalvinex.scout.exporter.model.process.node;

import com.dalvinex.scout.exporter.model.process.Node;
import com.dalvinex.scout.exporter.model.process.NodeType;

import java.util.HashMap;
import java.util.Map;

/**
 * Node that handles Http requests.
 */
public class LinkNode extends Node {
    /**
     * http method of the request
     */
    public static final String METHOD = "method";
    /**
     * request url
     */
    public static final String URL = "url";
    /**
     * request body
     */
    public static final String BODY = "body";
    /**
     * List of http headers
     */
    public static final String HEADERS = "headers";
    /**
     * request data
     */
    public static final String INPUT = "request";
    /**
     * response data
     */
    public static final String OUTPUT = "response";
    /**
     * a mock contents if useMock is on
     */
    public static final String MOCK = "mock";
    /**
     * whether we should use Mock
     */
    public static final String USE_MOCK = "useMock";

    /**
     * Not final, but there is no setter, so these also stay fixed after construction.
     */
    private String method;
    private String url;
    private final String body;
    /**
     * The map is created here so the constructor can copy into it.
     */
    private final Map<String, String> headers = new HashMap<>();
    private final String mock;
    private final Boolean useMock;

    public LinkNode(String uuid, String name, String method, String url, String body, Map<String, String> headers, String mock, Boolean useMock) {
        super(NodeType.LINK, uuid, name);
        this.method = method;
        this.url = url;
        this.body = body;
        // Copies the caller's entries, so later changes to that map don't reach the node; a null
        // map throws NullPointerException.
        this.headers.putAll(headers);
        this.mock = mock;
        this.useMock = useMock;
    }

    public String getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getBody() {
        return body;
    }

    /**
     * Returns the internal map itself, so a caller that modifies it changes this node's headers.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMock() {
        return mock;
    }

    public Boolean getUseMock() {
        return useMock;
    }
}
