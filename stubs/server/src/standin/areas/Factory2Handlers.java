/*
 * Stand-in of the app's servers (stubs/server): the factory's harvest and short video calls that the route table can't
 * say. sites: the subscription sites of the route's query (most subscribed first), one page by offset and count, each
 * with is_subscribe for the user of the call; as a top-level array, or under the route's "as". site: the site whose
 * id is the path's last segment, the same way, under "data". subscribe: the user subscribes a site ("operation" sub)
 * or takes it back (unsub): kept per user in "subscriptions", the site's count "num" moves; the answer is the
 * subscribe call's {"error_code":"0","data":{"is_subscribe":..}}. support: the user likes a short video (content_id) or
 * takes the like back, kept per user in "shortvideo_supports", the video's support_num moves; the answer is ["liked"]
 * or ["canceled"].
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import standin.Exchange;
import standin.Response;
import standin.Store;

public final class Factory2Handlers {
    private static final String SITES = "harvest_sites";
    private static final String SUBSCRIPTIONS = "harvest_subscriptions";

    private Factory2Handlers() {
    }

    public static JsonElement sites(Exchange x) {
        List<JsonObject> rows = x.query(x.route);
        int from = number(x.request.param("offset"), 0);
        int count = number(x.request.param("count"), x.route.has("size") ? x.route.get("size").getAsInt() : 10);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + count); i++) {
            page.add(marked(x, rows.get(i)));
        }
        if (!x.route.has("as")) {
            return page;
        }
        JsonObject o = new JsonObject();
        o.add(x.route.get("as").getAsString(), page);
        return o;
    }

    public static Response site(Exchange x) {
        String id = x.request.path.substring(x.request.path.lastIndexOf('/') + 1);
        JsonObject site = x.store.find(SITES, "site_id", id);
        if (site == null) {
            return x.error("订阅号不存在");
        }
        JsonObject o = new JsonObject();
        o.add("data", marked(x, site.deepCopy()));
        return x.ok(o);
    }

    public static JsonElement subscribe(Exchange x) {
        JsonObject answer = new JsonObject();
        JsonObject site = x.store.find(SITES, "site_id", x.request.param("site_id"));
        if (x.user == null || site == null) {
            answer.addProperty("error_code", x.user == null ? "NO_ACCESS_TOKEN" : "1");
            answer.addProperty("error_message", x.user == null ? "请先登录" : "订阅号不存在");
            return answer;
        }
        boolean sub = !"unsub".equals(x.request.param("operation"));
        synchronized (x.store) {
            JsonObject held = subscription(x, site);
            if (sub && held == null) {
                JsonObject record = new JsonObject();
                record.addProperty("site_id", Store.text(site.get("site_id")));
                record.addProperty("member_id", Store.text(x.user.get("id")));
                x.store.insert(SUBSCRIPTIONS, "id", record);
                site.addProperty("num", number(Store.text(site.get("num")), 0) + 1);
            } else if (!sub && held != null) {
                x.store.remove(SUBSCRIPTIONS, held);
                site.addProperty("num", number(Store.text(site.get("num")), 0) - 1);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_subscribe", sub ? "1" : "0");
        data.addProperty("site_id", Store.text(site.get("site_id")));
        answer.addProperty("error_code", "0");
        answer.add("data", data);
        return answer;
    }

    public static Response support(Exchange x) {
        if (x.user == null) {
            return x.loginNeeded();
        }
        JsonObject video = x.store.find("shortvideo_videos", "id", x.request.param("content_id"));
        if (video == null) {
            return x.error("视频不存在");
        }
        String member = Store.text(x.user.get("id"));
        boolean liked = true;
        synchronized (x.store) {
            for (JsonObject r : x.store.all("shortvideo_supports")) {
                if (Store.text(r.get("content_id")).equals(Store.text(video.get("id"))) && Store.text(r.get("member_id")).equals(member)) {
                    x.store.remove("shortvideo_supports", r);
                    liked = false;
                    break;
                }
            }
            if (liked) {
                JsonObject record = new JsonObject();
                record.addProperty("content_id", Store.text(video.get("id")));
                record.addProperty("member_id", member);
                x.store.insert("shortvideo_supports", "id", record);
            }
            video.addProperty("support_num", String.valueOf(number(Store.text(video.get("support_num")), 0) + (liked ? 1 : -1)));
        }
        JsonArray answer = new JsonArray();
        answer.add(liked ? "liked" : "canceled");
        return x.ok(answer);
    }

    private static JsonObject marked(Exchange x, JsonObject site) {
        site.addProperty("is_subscribe", x.user != null && subscription(x, site) != null ? "1" : "0");
        return site;
    }

    private static JsonObject subscription(Exchange x, JsonObject site) {
        synchronized (x.store) {
            for (JsonObject r : x.store.all(SUBSCRIPTIONS)) {
                if (Store.text(r.get("site_id")).equals(Store.text(site.get("site_id")))
                        && Store.text(r.get("member_id")).equals(Store.text(x.user.get("id")))) {
                    return r;
                }
            }
        }
        return null;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
