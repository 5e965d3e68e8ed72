/*
 * Holds one answer of the local server in three fields, each set once by the constructor: a Status
 * that pairs an HTTP status code with its reason phrase, a content type, and the body as an
 * InputStream passed on as given.
 */
package com.zenbefen.android.factory.cacheserver;

import java.io.InputStream;

/**
 * An answer of the local server: its status, its content type and its body, read to the end.
 */
public class Response {

    /**
     * The codes the server can answer with, for example NOT_FOUND gives 404 and "Not Found" for
     * the status line.
     */
    public enum Status {
        OK(200, "OK"),
        NOT_FOUND(404, "Not Found"),
        INTERNAL_ERROR(500, "Internal Server Error");

        private final int code;
        private final String description;

        Status(int code, String description) {
            this.code = code;
            this.description = description;
        }

        public int getCode() {
            return code;
        }

        public String getDescription() {
            return description;
        }
    }

    private final Status status;
    private final String mimeType;
    private final InputStream data;

    public Response(Status status, String mimeType, InputStream data) {
        this.status = status;
        this.mimeType = mimeType;
        this.data = data;
    }

    public Status getStatus() {
        return status;
    }

    public String getMimeType() {
        return mimeType;
    }

    public InputStream getData() {
        return data;
    }
}
