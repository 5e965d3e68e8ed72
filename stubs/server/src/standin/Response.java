/* Stand-in of the app's servers (stubs/server): one answer. */
package standin;

import java.nio.charset.StandardCharsets;

public final class Response {
    public final int status;
    public final String contentType;
    public final byte[] body;

    public Response(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Response json(String text) {
        return new Response(200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    static Response notFound(String what) {
        return new Response(404, "text/plain; charset=utf-8", ("no route for " + what).getBytes(StandardCharsets.UTF_8));
    }
}
