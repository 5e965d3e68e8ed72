/*
 * Stand-in of the app's servers (stubs/server): the calls of the factory modules' login that the route table can't
 * say. binds: the ways an account can be reached (its mobile, its email) as the login screens' BindPlatBean list,
 * found among the stand-in's users by member name, mobile or email; an unknown account has none. comments: the comments
 * of the route's query, newest first, one page by offset and count; with "hot_comment" (n) the n most liked instead.
 * assistRequest: a request posted to the assist module (feedback_create) kept as the user's, waiting (status 1), its
 * title the description's first sentence, its type the catalog of catalog_id, its pictures the uploaded URLs that the
 * form sends as the text of a list ("[url, url]"), in the detail's {host, filepath, filename} shape.
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import standin.Exchange;
import standin.Store;

public final class Factory1Handlers {
    private Factory1Handlers() {
    }

    public static JsonElement binds(Exchange x) {
        String account = x.request.param("member_name", "mobile", "email");
        JsonArray list = new JsonArray();
        if (account == null) {
            return list;
        }
        synchronized (x.store) {
            for (JsonObject user : x.store.all("users")) {
                String mobile = Store.text(user.get("mobile"));
                String email = Store.text(user.get("email"));
                if (!account.equals(mobile) && !account.equals(email) && !account.equals(Store.text(user.get("member_name")))) {
                    continue;
                }
                if (!mobile.isEmpty()) {
                    list.add(bind(user, "shouji", mobile));
                }
                if (!email.isEmpty()) {
                    list.add(bind(user, "email", email));
                }
            }
        }
        return list;
    }

    public static JsonElement comments(Exchange x) {
        List<JsonObject> rows = x.query(x.route);
        String hot = x.request.param("hot_comment");
        int from = hot != null ? 0 : number(x.request.param("offset"), 0);
        int count = hot != null ? number(hot, 2) : number(x.request.param("count"), 10);
        if (hot != null) {
            rows.removeIf(r -> number(Store.text(r.get("useful")), 0) == 0);
            rows.sort((a, b) -> number(Store.text(b.get("useful")), 0) - number(Store.text(a.get("useful")), 0));
        }
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + count); i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    public static JsonElement assistRequest(Exchange x) {
        JsonObject record = new JsonObject();
        for (String field : new String[] {"content_text", "relname", "phone", "email", "area", "education", "age",
                "is_encrypt_phone", "is_encrypt_area", "is_encrypt_education", "is_encrypt_age"}) {
            record.addProperty(field, x.request.params.getOrDefault(field, ""));
        }
        String text = record.get("content_text").getAsString().trim();
        record.addProperty("title", text.split("[，。,.！？!?\\n]")[0]);
        record.addProperty("status", "1");
        record.addProperty("is_comment", "0");
        record.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        record.addProperty("member_id", Store.text(x.user.get("id")));
        record.addProperty("member_name", Store.text(x.user.get("member_name")));
        JsonObject catalog = x.store.find("assist_catalogs", "id", x.request.params.get("catalog_id"));
        record.add("catalog", catalog == null ? new JsonObject() : catalog.deepCopy());
        JsonArray images = new JsonArray();
        for (String url : x.request.params.getOrDefault("content_image", "").replaceAll("^\\[|]$", "").split(",")) {
            if (!url.trim().isEmpty()) {
                JsonObject image = new JsonObject();
                image.addProperty("host", url.trim());
                image.addProperty("filepath", "");
                image.addProperty("filename", "");
                images.add(image);
            }
        }
        record.add("content_image", images);
        record.add("reply", new JsonArray());
        x.store.insert("assist_requests", "id", record);
        JsonObject answer = new JsonObject();
        answer.addProperty("error_code", "0");
        answer.add("data", record.deepCopy());
        return answer;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static JsonObject bind(JsonObject user, String type, String platformId) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("platform_id", platformId);
        o.addProperty("member_id", Store.text(user.get("id")));
        o.addProperty("member_name", Store.text(user.get("member_name")));
        o.addProperty("nick_name", Store.text(user.get("nick_name")));
        o.addProperty("is_resetpassword_verifycode", "0");
        return o;
    }
}
