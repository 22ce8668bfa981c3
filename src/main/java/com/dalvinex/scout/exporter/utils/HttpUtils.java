/*
 * Builds an HTTP Basic authorization header value by Base64-encoding "username:password" with the
 * platform default charset and prefixing "Basic ".
 */
package com.dalvinex.scout.exporter.utils;

import java.text.MessageFormat;
import java.util.Base64;

public class HttpUtils {
    private static final String TEMPLATE_BASIC_AUTH_VALUE = "Basic {0}";

    public String getBasicAuthHeader(String username, String password) {
        return MessageFormat.format(TEMPLATE_BASIC_AUTH_VALUE, Base64.getEncoder().encodeToString((username + ":" + password).getBytes()));
    }
}
