/*
 * Stand-in of the app's servers (stubs/server): the calls of the factory modules live, interactive live, community
 * and spot that the route table can't say. socialHome: the community's home as its parser reads it, one list of the
 * sections (slides, notices, groups, activities) followed by the first page of posts, top posts first, then the
 * newest; socialPosts: a page of those posts by offset and count. The groups and posts say whether the caller has
 * joined the group (social_joins) and praised the post (social_praises); foundGroups: the groups of 发现, each with its newest post. spotComments: a spot's chat. spotNoticeDays:
 * the days of the route's spots (its query, with the clock's "date"), each with its first start and its number of
 * spots. spotRemind: the caller's reminder of a spot, kept (op open) or taken back (close) in spot_reminds.
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Exchange;
import standin.Store;

public final class Factory2LiveHandlers {
    private static final int HOME_POSTS = 10;

    private Factory2LiveHandlers() {
    }

    public static JsonElement socialHome(Exchange x) {
        JsonArray list = new JsonArray();
        for (String section : new String[] {"social_slides", "social_notices", "social_groups", "social_activities"}) {
            JsonObject part = new JsonObject();
            part.add("data", section.equals("social_groups") ? socialGroups(x) : array(copies(x, section)));
            list.add(part);
        }
        posts(x, 0, HOME_POSTS).forEach(list::add);
        JsonObject o = new JsonObject();
        o.addProperty("error_code", "0");
        o.add("list", list);
        return o;
    }

    /** The groups, each saying whether the caller has joined it. */
    public static JsonArray socialGroups(Exchange x) {
        List<JsonObject> groups = copies(x, "social_groups");
        for (JsonObject g : groups) {
            g.addProperty("is_care", joined(x, Store.text(g.get("id"))) ? "1" : Store.text(g.get("is_care")));
        }
        return array(groups);
    }

    /**
     * The groups of 社区 发现, as socialGroups gives them, each with its newest post as the card's post_detail (the
     * found parser's shape: title, time, type 0, pictures, author, whether the caller praised it).
     */
    public static JsonArray foundGroups(Exchange x) {
        JsonArray groups = socialGroups(x);
        List<JsonObject> posts = copies(x, "social_posts");
        posts.sort((a, b) -> number(Store.text(b.get("id")), 0) - number(Store.text(a.get("id")), 0));
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            for (JsonObject post : posts) {
                if (Store.text(post.get("forum_id")).equals(Store.text(group.get("id")))) {
                    JsonObject detail = new JsonObject();
                    for (String field : new String[] {"id", "create_time_format", "is_have_video", "pics", "user_info"}) {
                        if (post.has(field)) {
                            detail.add(field, post.get(field));
                        }
                    }
                    detail.add("title", post.get("content_text"));
                    detail.addProperty("is_activity", "0");
                    detail.addProperty("charge_type", "0");
                    detail.addProperty("living_num", "0");
                    detail.addProperty("is_praised", mine(x, "social_praises", "post_id", Store.text(post.get("id"))) ? "1" : "0");
                    group.add("post_detail", detail);
                    break;
                }
            }
        }
        return groups;
    }

    public static JsonElement socialPosts(Exchange x) {
        return posts(x, number(x.request.param("offset"), 0), number(x.request.param("count"), HOME_POSTS));
    }

    private static JsonArray posts(Exchange x, int from, int count) {
        List<JsonObject> rows = copies(x, "social_posts");
        rows.sort((a, b) -> {
            int top = Store.text(b.get("is_top")).compareTo(Store.text(a.get("is_top")));
            return top != 0 ? top : number(Store.text(b.get("id")), 0) - number(Store.text(a.get("id")), 0);
        });
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(rows.size(), from + count); i++) {
            JsonObject post = rows.get(i);
            String forumId = Store.text(post.get("forum_id"));
            JsonObject forum = new JsonObject();
            forum.addProperty("id", forumId);
            forum.addProperty("is_care", joined(x, forumId) ? "1" : "0");
            post.add("forum_info", forum);
            post.addProperty("is_praised", mine(x, "social_praises", "post_id", Store.text(post.get("id"))) ? "1" : "0");
            page.add(post);
        }
        return page;
    }

    /**
     * The chat of a spot (topic_id), newest first: its own messages and the comments posted on it through the app's
     * comment screens (factory_comments whose contentID is the spot), as the spot's parser reads them; a page by
     * offset and count, or with last_comment_id only those newer than that one.
     */
    public static JsonElement spotComments(Exchange x) {
        String topic = String.valueOf(x.request.param("topic_id"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject r : copies(x, "spot_comments")) {
            if (topic.equals(Store.text(r.get("topic_id")))) {
                rows.add(r);
            }
        }
        for (JsonObject c : copies(x, "factory_comments")) {
            if (topic.equals(Store.text(c.get("contentID")))) {
                JsonObject r = new JsonObject();
                r.addProperty("id", "c" + Store.text(c.get("id")));
                r.addProperty("user_id", Store.text(c.get("memberId")));
                r.addProperty("user_name", Store.text(c.get("nickName")));
                r.add("avatar", c.get("avatar"));
                r.addProperty("content", Store.text(c.get("content")));
                r.addProperty("create_time", Store.text(c.get("pubTime")));
                rows.add(r);
            }
        }
        rows.sort((a, b) -> Long.compare(Long.parseLong(Store.text(b.get("create_time"))), Long.parseLong(Store.text(a.get("create_time")))));
        String last = x.request.param("last_comment_id");
        if (last != null) {
            List<JsonObject> newer = new ArrayList<>();
            for (JsonObject r : rows) {
                if (last.equals(Store.text(r.get("id")))) {
                    break;
                }
                newer.add(r);
            }
            return array(newer);
        }
        int from = number(x.request.param("offset"), 0);
        return array(rows.subList(Math.min(from, rows.size()), Math.min(rows.size(), from + number(x.request.param("count"), 20))));
    }

    public static JsonElement spotNoticeDays(Exchange x) {
        Map<String, JsonObject> days = new LinkedHashMap<>();
        for (JsonObject spot : x.query(x.route)) {
            JsonObject day = days.computeIfAbsent(Store.text(spot.get("date")), d -> {
                JsonObject o = new JsonObject();
                o.addProperty("date", d);
                o.add("start_time", spot.get("start_time"));
                o.addProperty("total", 0);
                return o;
            });
            day.addProperty("total", day.get("total").getAsInt() + 1);
        }
        return array(new ArrayList<>(days.values()));
    }

    /** Answered as the app reads it: ErrorCode 0 and the text that it shows. */
    public static JsonElement spotRemind(Exchange x) {
        String spot = x.request.param("id");
        String me = Store.text(x.user.get("id"));
        boolean open = "open".equals(x.request.param("op"));
        synchronized (x.store) {
            x.store.all("spot_reminds").removeIf(r -> spot.equals(Store.text(r.get("spot_id"))) && me.equals(Store.text(r.get("member_id"))));
            if (open) {
                JsonObject r = new JsonObject();
                r.addProperty("spot_id", spot);
                r.addProperty("member_id", me);
                r.addProperty("run_time", x.request.param("run_time"));
                x.store.insert("spot_reminds", "id", r);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("ErrorCode", "0");
        o.addProperty("ErrorText", open ? "预约成功" : "已取消提醒");
        return o;
    }

    private static boolean joined(Exchange x, String groupId) {
        return mine(x, "social_joins", "uorf_id", groupId);
    }

    /** Whether the caller has a record in the collection whose field holds the value. */
    private static boolean mine(Exchange x, String collection, String field, String value) {
        if (x.user == null) {
            return false;
        }
        String me = Store.text(x.user.get("id"));
        for (JsonObject r : copies(x, collection)) {
            if (me.equals(Store.text(r.get("member_id"))) && value.equals(Store.text(r.get(field)))) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonObject> copies(Exchange x, String collection) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (x.store) {
            for (JsonObject r : x.store.all(collection)) {
                rows.add(r.deepCopy());
            }
        }
        return rows;
    }

    private static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
