/*
 * Serves local playlist and segment files over HTTP on port 12345. A URI ending in ".m3u8" is
 * opened as an absolute file path, and its folder is remembered. Other requests are resolved
 * inside that remembered folder, so a playlist request must come before its segments.
 */
package com.zenbefen.android.factory.cacheserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class VideoServer extends NanoHTTPD {

    /**
     * Shared across requests and null until the first playlist request.
     */
    private String videoFloder;

    public static final int DEFAULT_SERVER_PORT = 12345;

    public VideoServer() {
        super(DEFAULT_SERVER_PORT);
    }

    @Override
    public Response serve(IHTTPSession session) {
        FileInputStream fis = null;
        try {
            if(session.getUri().endsWith(".m3u8")){
                videoFloder = session.getUri().replace("/m3u8File.m3u8", "");
                fis = new FileInputStream(new File(session.getUri()));
                return new Response(Response.Status.OK, "video/ts", fis);

            }else {
                // The second element of split("/") is the first path segment. For example,
                // "/seg0.ts" gives "seg0.ts".
                fis = new FileInputStream(new File(videoFloder, session.getUri().split("/")[1]));
                return new Response(Response.Status.OK, "video/ts", fis);
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Reached when the file cannot be opened.
        return null;

    }
}
