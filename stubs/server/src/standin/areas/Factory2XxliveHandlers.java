/*
 * Stand-in of the app's servers (stubs/server): the interactive live (xxlive) chat room's messages, which the route
 * table can't say. messages: the newest "count" messages of the chat room (live_messages, the live module's chat
 * rooms) before the "offset" newest ones, oldest first, each saying whether the caller sent it (is_my) and has praised
 * it (isPraise, from xxlive_praises).
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.Exchange;
import standin.Store;

public final class Factory2XxliveHandlers {
    private Factory2XxliveHandlers() {
    }

    public static JsonObject messages(Exchange x) {
        String room = x.request.param("chatroom_id");
        String me = x.user == null ? "" : Store.text(x.user.get("id"));
        List<JsonObject> rows = new ArrayList<>();
        List<String> praised = new ArrayList<>();
        synchronized (x.store) {
            for (JsonObject r : x.store.all("live_messages")) {
                if (Store.text(r.get("chatroom_id")).equals(room)) {
                    rows.add(r.deepCopy());
                }
            }
            for (JsonObject p : x.store.all("xxlive_praises")) {
                if (!me.isEmpty() && me.equals(Store.text(p.get("member_id")))) {
                    praised.add(Store.text(p.get("message_id")));
                }
            }
        }
        rows.sort((a, b) -> Long.compare(number(Store.text(a.get("id")), 0), number(Store.text(b.get("id")), 0)));
        int end = Math.max(0, rows.size() - (int) number(x.request.param("offset"), 0));
        int start = Math.max(0, end - (int) number(x.request.param("count"), 5));
        JsonArray page = new JsonArray();
        for (JsonObject r : rows.subList(start, end)) {
            String id = Store.text(r.get("id"));
            r.addProperty("is_my", !me.isEmpty() && me.equals(Store.text(r.get("send_uid"))) ? "1" : "0");
            r.addProperty("isPraise", praised.contains(id) ? "1" : "0");
            page.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("messages", page);
        return o;
    }

    private static long number(String text, long fallback) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
