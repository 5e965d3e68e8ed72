/*
 * Stand-in of the app's servers (stubs/server): the calls of the Push area (the screens that a push opens) that the
 * route table can't say; routes/push.json names them ("do": "java").
 */
package standin.areas;

import com.google.gson.JsonObject;

import standin.Exchange;
import standin.Response;

public final class PushHandlers {
    private PushHandlers() {
    }

    /**
     * A detail whose flag is the caller's own: the record that the request names (as "detail" finds it), under "as",
     * with the route's "flag" field "1" when its query (e.g. the user's join of the event) finds a record, else "0".
     */
    public static Response flagged(Exchange ex) {
        JsonObject record = ex.locate();
        if (record == null) {
            return ex.error(ex.str("missing", "内容不存在"));
        }
        JsonObject flag = ex.route.getAsJsonObject("flag");
        JsonObject copy = record.deepCopy();
        copy.addProperty(flag.get("field").getAsString(), ex.query(flag).isEmpty() ? "0" : "1");
        JsonObject answer = new JsonObject();
        answer.add(ex.str("as", "data"), copy);
        return ex.ok(answer);
    }
}
