package com.zenbefen.android.factory.cacheserver;

import java.util.Map;

/**
 * A request to the local server: its method, path and headers (names in lower case).
 */
public interface IHTTPSession {
    String getMethod();

    String getUri();

    Map<String, String> getHeaders();
}
