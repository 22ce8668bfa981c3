/*
 * Holds the server base URL and the Basic credentials as a mutable bean; ScoutReader and both
 * exporters take it to reach the server.
 */
package com.dalvinex.scout.exporter.model;

/**
 * Where the Scout server is and the credentials to read from it.
 */
public class ConnectionInfo {
    /**
     * Base URL of scheme, host and port only; the reader adds the layer path to it.
     */
    private String url;
    private String username;
    private String password;

    /**
     * No checks here: null or empty values are kept as given.
     */
    public ConnectionInfo(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
