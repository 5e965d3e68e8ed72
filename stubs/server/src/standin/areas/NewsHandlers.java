/*
 * Stand-in of the app's servers (stubs/server): the calls of the News area that the route table can't say;
 * routes/news.json and launcher.json name them ("do": "java").
 *   changeSort   keeps the signed-in user's order of the home columns (the ids as the app sends them, comma-joined)
 *   homeColumns  the home columns of the route's "from", in the user's kept order when there is one (columns the
 *                order doesn't name follow, in their own order)
 *   likeOrCollect an article's likes, and whether the asking user liked ("islike") and collected ("iscollect") it:
 *                "1" when the route's "liked" / "collected" query finds a record, else "0"
 *   uncollect    takes back the records of the route's "mine" query (the user's collection of the item)
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import standin.Exchange;
import standin.Store;

public final class NewsHandlers {
    private static final String ORDERS = "column_orders";

    private NewsHandlers() {
    }

    public static Object changeSort(Exchange x) {
        String ids = x.request.param("columnIds");
        if (ids == null) {
            return x.error("请选择栏目");
        }
        String user = Store.text(x.user.get("id"));
        synchronized (x.store) {
            JsonObject order = x.store.find(ORDERS, "user_id", user);
            if (order == null) {
                order = new JsonObject();
                order.addProperty("user_id", user);
                x.store.insert(ORDERS, "user_id", order);
            }
            order.addProperty("columnIds", ids);
        }
        return new JsonObject();
    }

    public static Object homeColumns(Exchange x) {
        List<JsonObject> columns = x.query(x.route);
        JsonObject order = x.user == null ? null : x.store.find(ORDERS, "user_id", Store.text(x.user.get("id")));
        if (order != null) {
            List<String> ids = Arrays.asList(Store.text(order.get("columnIds")).split(","));
            columns.sort((a, b) -> rank(ids, a) - rank(ids, b));
        }
        JsonArray list = new JsonArray();
        columns.forEach(list::add);
        JsonObject o = new JsonObject();
        o.add(x.str("as", "list"), list);
        return o;
    }

    public static Object likeOrCollect(Exchange x) {
        JsonObject article = x.locate();
        if (article == null) {
            return x.error(x.str("missing", "新闻不存在或已下线"));
        }
        JsonObject o = new JsonObject();
        o.add("likenum", article.get("likenum"));
        o.addProperty("islike", x.query(x.route.getAsJsonObject("liked")).isEmpty() ? "0" : "1");
        o.addProperty("iscollect", x.user == null || x.query(x.route.getAsJsonObject("collected")).isEmpty() ? "0" : "1");
        return o;
    }

    public static Object uncollect(Exchange x) {
        JsonObject spec = x.route.getAsJsonObject("mine");
        List<JsonObject> mine = x.query(spec);
        if (mine.isEmpty()) {
            return x.error(x.str("missing", "尚未收藏"));
        }
        for (JsonObject record : mine) {
            x.store.remove(spec.get("from").getAsString(), record);
        }
        return new JsonObject();
    }

    private static int rank(List<String> ids, JsonObject column) {
        int i = ids.indexOf(Store.text(column.get("id")));
        return i < 0 ? ids.size() : i;
    }
}
