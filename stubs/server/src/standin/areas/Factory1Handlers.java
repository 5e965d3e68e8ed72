/*
 * Stand-in of the app's servers (stubs/server): the calls of the factory modules' login that the route table can't
 * say. binds: the ways an account can be reached (its bound mobile, its email) as the login screens' BindPlatBean list,
 * found among the stand-in's users by member name, mobile or email; an unknown account has none. resetPassword: the
 * password of the user that owns the chosen way (type and platform_id; none chosen: the member name), with the code sent
 * to it. comments: the comments of the route's query, newest first, one page by offset and count; with "hot_comment" (n)
 * the n most liked instead.
 * page: the web page (text/html) of the route's first record, its title over its content (templates such as
 * ${user.credit1} filled in: the login's agreements, the user centre's pages).
 * assistRequest: a request posted to the assist module (feedback_create) kept as the user's, waiting (status 1), its
 * title the description's first sentence, its type the catalog of catalog_id, its pictures the uploaded URLs that the
 * form sends as the text of a list ("[url, url]"), in the detail's {host, filepath, filename} shape.
 * contribute: a contribution posted to the contribute module kept as the user's (or an anonymous one), in its column,
 * with its uploaded pictures (the detail's "pic", the list's "pics"); answered as the editor reads it ([{id, msg}], with
 * copywriting_credit, the member's points for it by the contribute_post rule).
 * contributeSupport: the user's like of a contribution (content_id) given or taken back, its support_num moved;
 * answered "liked" or "canceled".
 * credit: the points of the operation's rule (factory_credit_rules) added to the user's credit1 and written in the user's
 * points log (credit_logs), answered with the new total and the words the app shows; an operation without a rule is
 * refused, a check-in (sign) marks the user signed (isSign 1) and a second one is refused.
 * creditLog: the user's points log, newest first, one page of entries by offset and count, grouped by day
 * ([{dateline, lists}], as the points screen's parser reads it).
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Exchange;
import standin.Response;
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
                if (account.equals(Store.text(user.get("mobile"))) || account.equals(Store.text(user.get("email")))
                        || account.equals(Store.text(user.get("member_name")))) {
                    list.addAll(channels(user));
                }
            }
        }
        return list;
    }

    /** The ways the user can be reached: its mobile (shouji) unless unbound, its email when it has one. */
    private static JsonArray channels(JsonObject user) {
        JsonArray list = new JsonArray();
        String mobile = Store.text(user.get("mobile"));
        String email = Store.text(user.get("email"));
        if (!mobile.isEmpty() && !"0".equals(Store.text(user.get("is_bind_mobile")))) {
            list.add(bind(user, "shouji", mobile));
        }
        if (!email.isEmpty()) {
            list.add(bind(user, "email", email));
        }
        return list;
    }

    /** m_reset_password: the new password of the owner of the chosen way, or of the member name, with its code. */
    public static Object resetPassword(Exchange x) {
        String type = x.request.param("type");
        String channel = x.request.param("platform_id");
        String account = channel != null ? channel : x.request.param("member_name");
        String code = x.request.param("mobile_verifycode");
        if (account == null || code == null || !code.equals(x.store.smsCode(account))) {
            return x.error("验证码错误");
        }
        synchronized (x.store) {
            for (JsonObject user : x.store.all("users")) {
                if (channel == null ? account.equals(Store.text(user.get("member_name"))) : owns(user, type, channel)) {
                    user.addProperty("password", x.request.param("password"));
                    return x.ok(null); // the route's answer
                }
            }
        }
        return x.error("内容不存在");
    }

    /** Whether the user's way of that type (at most one) is the channel. */
    private static boolean owns(JsonObject user, String type, String channel) {
        JsonElement way = type == null ? null : find(channels(user), type);
        return way != null && channel.equals(Store.text(way.getAsJsonObject().get("platform_id")));
    }

    /** m_member: the user (without the password) with the platforms bound to it (bindPlats, as UserBean reads them). */
    public static JsonElement member(Exchange x) {
        JsonArray list = new JsonArray();
        synchronized (x.store) {
            JsonObject member = x.user.deepCopy();
            member.remove("password");
            member.remove("plats");
            member.add("bindPlats", plats(x.user));
            list.add(member);
        }
        return list;
    }

    /**
     * m_bind: a third-party account (type, platform_id, its nick_name) bound to the user, in place of one of its type;
     * or an email, with the code sent to it, bound as the user's email (a wrong code refused).
     */
    public static Object bindPlat(Exchange x) {
        String email = x.request.param("email");
        if (email != null) {
            String code = x.request.param("verifycode", "mobile_verifycode");
            if (code == null || !code.equals(x.store.smsCode(email))) {
                return x.error("验证码错误");
            }
            synchronized (x.store) {
                x.user.addProperty("email", email);
                x.user.addProperty("is_bind_email", "1");
                return plats(x.user);
            }
        }
        String type = x.request.param("type");
        synchronized (x.store) {
            JsonArray kept = x.user.has("plats") ? x.user.getAsJsonArray("plats") : new JsonArray();
            kept.remove(find(kept, type));
            JsonObject plat = bind(x.user, type, x.request.param("platform_id"));
            plat.addProperty("third_name", x.request.params.getOrDefault("nick_name", ""));
            kept.add(plat);
            x.user.add("plats", kept);
            return plats(x.user);
        }
    }

    /** m_force_cancel_bind: the user's platform of that type unbound (shouji: its mobile); one not bound is refused. */
    public static Object unbindPlat(Exchange x) {
        String type = x.request.param("platform");
        synchronized (x.store) {
            JsonArray bound = plats(x.user);
            if (find(bound, type) == null) {
                return x.error("未绑定该平台");
            }
            if ("shouji".equals(type)) {
                x.user.addProperty("is_bind_mobile", "0");
            } else {
                x.user.getAsJsonArray("plats").remove(find(x.user.getAsJsonArray("plats"), type));
            }
            return plats(x.user);
        }
    }

    /** The platforms bound to the user: its mobile (shouji) when bound, then the third-party accounts it bound. */
    private static JsonArray plats(JsonObject user) {
        JsonArray list = new JsonArray();
        String mobile = Store.text(user.get("mobile"));
        if ("1".equals(Store.text(user.get("is_bind_mobile"))) && !mobile.isEmpty()) {
            list.add(bind(user, "shouji", mobile));
        }
        if (user.has("plats")) {
            list.addAll(user.getAsJsonArray("plats"));
        }
        return list;
    }

    private static JsonElement find(JsonArray plats, String type) {
        for (JsonElement plat : plats) {
            if (type.equals(Store.text(plat.getAsJsonObject().get("type")))) {
                return plat;
            }
        }
        return null;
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

    public static Response page(Exchange x) {
        List<JsonObject> rows = x.query(x.route);
        if (rows.isEmpty()) {
            return x.error("页面不存在");
        }
        String title = Store.text(x.render(rows.get(0).get("title")));
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>"
                + Store.text(x.render(rows.get(0).get("content"))) + "</body></html>";
        return new Response(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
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

    public static JsonElement contribute(Exchange x) {
        JsonArray urls = x.storeFiles();
        String text = x.request.params.getOrDefault("content", "");
        String sortId = x.request.params.getOrDefault("sort_id", "");
        JsonObject column = x.store.find("contribute_columns", "id", sortId);
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject record = new JsonObject();
        record.addProperty("sort_id", sortId);
        record.addProperty("name", column == null ? "" : Store.text(column.get("name")));
        record.addProperty("title", text);
        record.addProperty("text", text);
        record.addProperty("brief", text);
        record.addProperty("user_id", x.user == null ? "" : Store.text(x.user.get("id")));
        record.addProperty("member_id", x.user == null ? "" : Store.text(x.user.get("id")));
        record.addProperty("user_name", x.user == null ? "" : Store.text(x.user.get("member_name")));
        record.addProperty("nick_name", x.user == null ? x.request.params.getOrDefault("nick_name", "") : Store.text(x.user.get("nick_name")));
        record.addProperty("tel", x.request.params.getOrDefault("tel", ""));
        record.addProperty("addr", x.request.params.getOrDefault("addr", ""));
        record.addProperty("create_time", now);
        record.addProperty("publish_time", now);
        record.addProperty("update_time", now);
        record.addProperty("comm_num", "0");
        record.addProperty("support_num", "0");
        record.addProperty("is_support", "0");
        JsonArray pics = new JsonArray();
        for (JsonElement url : urls) {
            JsonObject pic = new JsonObject();
            pic.addProperty("host", url.getAsString());
            pic.addProperty("dir", "");
            pic.addProperty("filepath", "");
            pic.addProperty("filename", "");
            pics.add(pic);
        }
        if (pics.size() > 0) {
            record.add("pic", pics);
            record.add("pics", pics.deepCopy());
        }
        x.store.insert("contributions", "id", record);
        JsonObject answer = new JsonObject();
        answer.add("id", record.get("id"));
        answer.addProperty("msg", "提交成功");
        JsonObject points = x.user == null ? null : award(x, "contribute_post");
        if (points != null) { // the member's points for it, as the editor shows them
            answer.add("copywriting_credit", points.get("copywriting_credit"));
        }
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    public static Object contributeSupport(Exchange x) {
        String contentId = x.request.params.getOrDefault("content_id", "");
        JsonObject contribution = x.store.find("contributions", "id", contentId);
        if (contribution == null) {
            return x.error("爆料不存在");
        }
        String userId = Store.text(x.user.get("id"));
        boolean liked = true;
        synchronized (x.store) {
            for (JsonObject like : x.store.all("contribute_likes")) {
                if (contentId.equals(Store.text(like.get("content_id"))) && userId.equals(Store.text(like.get("user_id")))) {
                    x.store.remove("contribute_likes", like);
                    liked = false;
                    break;
                }
            }
            if (liked) {
                JsonObject like = new JsonObject();
                like.addProperty("content_id", contentId);
                like.addProperty("user_id", userId);
                x.store.insert("contribute_likes", "id", like);
            }
            int count = number(Store.text(contribution.get("support_num")), 0) + (liked ? 1 : -1);
            contribution.addProperty("support_num", String.valueOf(Math.max(0, count)));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("data", liked ? "liked" : "canceled");
        return answer;
    }

    public static Object credit(Exchange x) {
        if (x.user == null) {
            return x.loginNeeded();
        }
        String operation = x.request.param("operation");
        if ("sign".equals(operation) && "1".equals(Store.text(x.user.get("isSign")))) {
            return x.error("今日已签到");
        }
        JsonObject answer = award(x, operation);
        if (answer == null) {
            return x.error("该操作没有积分规则");
        }
        JsonArray list = new JsonArray();
        list.add(answer);
        return list;
    }

    /** The points of the operation's rule added to the user's credit1 and log: {credit1, copywriting_credit}, or null without a rule. */
    private static JsonObject award(Exchange x, String operation) {
        JsonObject rule = x.store.find("factory_credit_rules", "operation", operation);
        if (rule == null) {
            return null;
        }
        int credit = number(Store.text(rule.get("credit")), 0);
        JsonObject answer = new JsonObject();
        synchronized (x.store) {
            int total = number(Store.text(x.user.get("credit1")), 0) + credit;
            x.user.addProperty("credit1", String.valueOf(total));
            answer.addProperty("credit1", String.valueOf(total));
            Date now = new Date();
            JsonObject log = new JsonObject();
            log.addProperty("member_id", Store.text(x.user.get("id")));
            log.addProperty("title", Store.text(rule.get("name")));
            log.addProperty("remark", "积分余额 " + total);
            JsonObject detail = new JsonObject();
            detail.addProperty("credit1", "+" + credit);
            log.add("credit_detail", detail);
            log.addProperty("dateline", new SimpleDateFormat("yyyy年MM月dd日", Locale.ROOT).format(now));
            log.addProperty("operation_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(now));
            x.store.insert("credit_logs", "id", log);
            if ("sign".equals(operation)) {
                x.user.addProperty("isSign", "1");
            }
        }
        answer.addProperty("copywriting_credit", Store.text(rule.get("name")) + "，积分+" + credit);
        return answer;
    }

    public static Object creditLog(Exchange x) {
        String me = Store.text(x.user.get("id"));
        List<JsonObject> rows = new ArrayList<>();
        synchronized (x.store) {
            for (JsonObject r : x.store.all("credit_logs")) {
                if (me.equals(Store.text(r.get("member_id")))) {
                    rows.add(r.deepCopy());
                }
            }
        }
        rows.sort((a, b) -> Store.text(b.get("operation_time")).compareTo(Store.text(a.get("operation_time"))));
        int offset = Math.max(0, number(x.request.param("offset"), 0));
        int end = Math.min(rows.size(), offset + number(x.request.param("count"), 20));
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (int i = offset; i < end; i++) {
            String dateline = Store.text(rows.get(i).get("dateline"));
            if (day == null || !dateline.equals(day.get("dateline").getAsString())) {
                day = new JsonObject();
                day.addProperty("dateline", dateline);
                day.add("lists", new JsonArray());
                days.add(day);
            }
            day.getAsJsonArray("lists").add(rows.get(i));
        }
        return days;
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
        if ("shouji".equals(type)) {
            o.addProperty("third_name", platformId);
        }
        return o;
    }
}
