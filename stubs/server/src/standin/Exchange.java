/*
 * Stand-in of the app's servers (stubs/server): one call answered by its route. The route's "do" says the action,
 * computed from the request and the records:
 *   list     the records of "from" that match "where" (a field equal to a parameter, skipped when the request lacks it;
 *            a list field holding each of a comma-joined parameter's values),
 *            "without" (fields empty), "search" (a word in one of the fields), "mine" (the user's), sorted by "sort",
 *            one page of them (page/size or offset/count from the request), with the more-flag ("more") that the app's
 *            result class reads; "each" gives every row its own sub-lists ($item is the row)
 *   detail   the record of "from" whose "key" (id) is the request's "id" parameter, with "with" lists; unknown: error
 *   record   the first record of "from" that matches "where"; none: error
 *   compose  an object of several lists or records ("parts")
 *   create   stores what the app posts into "into" ("fields", default all its parameters, uploaded files as their URLs),
 *            after "require" ("split" turns comma-joined fields into lists); "unique" refuses a second one, or with
 *            "toggle" takes the first back; "count" moves a counter of another record ([{"in", "key", "id", "field", "by"}];
 *            $counted is that record after)
 *   update   changes the record found as detail finds it ("fields"); delete removes it ("owner": only its user's)
 *   sms      makes a code for the mobile, logs it and keeps it; smscheck checks it
 *   register stores a user (its account once; with "sms" the code must be the one sent; "idFields" get its new id,
 *            which "fields" read as $record.id; files as create keeps them); login checks the account and the
 *            password (with "orSms", or the code last sent to the account, which makes the account of a mobile that
 *            has none as register does) and gives a session token that names the user on later calls; me: the user
 *            of the session (never its password)
 *   upload   stores the files posted, answering their URLs on the stand-in
 *   java     a handler of an area's own ("handler": "standin.areas.X#method", a static method taking the Exchange)
 * "clock" {"start", "end", "status", "date"} (list, detail, record, and the queries of "let", "with", "each") gives each
 * record its status by the time now from its start and end (unix seconds): 0 before the start, 1 until the end (or
 * with no end), 2 after it; with "date", the day of its start (yyyy-MM-dd) in that field; "where" sees both.
 * A query with "number" true is the number of its records instead of the list.
 * Any action: "login" true needs a user; "require" {"param|other": "message"} needs a parameter; "let" {"name": query}
 * puts a list (or with "one", a record; none refused with its "need" message) of another collection among the values
 * that the templates read.
 * Values in a route ("where", "fields", "answer") are templates: "$name" is a request parameter or one of the
 * values of the call (user, session, record, list, more, moreflag (1/0), total, page, url, urls, files, on, now, unix, datetime,
 * date), "$user.nick_name" a member of one, "${name}" is put into a text. "answer" gives the shape of the
 * answer; without one each action answers in the route's style:
 *   hz24     {"code":1,"message":...} with the payload's members (a list under "as", default "list"); errors
 *            {"code":0,"message":...}, no session where one is needed {"code":100}
 *   factory  the payload itself (a list as a top-level array, or under "as"); errors {"ErrorCode":..,"ErrorText":..}
 *   raw      the payload or the answer template only; errors {"error": ...} or the "errorAnswer" template
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Exchange {
    /** The parameters that every call of the app's clients carries, not stored by create. */
    private static final Set<String> COMMON = new HashSet<>(Arrays.asList("app_id", "appid", "appkey", "time_stamp",
            "nonce_str", "version", "sign", "session_id", "access_token", "action", "device_token", "client_type",
            "client_id_android", "system_version", "app_version", "phone_models", "location_city"));
    private static final Pattern INTERPOLATE = Pattern.compile("\\$\\{([A-Za-z_][\\w.]*)}");
    private static final Random RANDOM = new Random();

    public final Request request;
    public final JsonObject route;
    public final Store store;
    public final String style;
    /** The user that the call's session (or user id) names, or null. */
    public final JsonObject user;
    private final Media media;
    private final String users;
    private final Map<String, JsonElement> vars = new HashMap<>();

    Exchange(Request request, JsonObject route, Store store, Media media) {
        this.request = request;
        this.route = route;
        this.store = store;
        this.media = media;
        this.style = str("style", "hz24");
        this.users = str("users", "users");
        this.user = findUser();
        if (user != null) {
            vars.put("user", user.deepCopy());
        }
    }

    private JsonObject findUser() {
        String token = request.param("session_id", "access_token", "token");
        if (token == null) {
            token = request.header("Member-User-Authorization");
        }
        if (token == null) {
            token = request.header("Authorization");
        }
        String id = store.sessionUser(token == null ? null : token.replaceFirst("^Bearer ", ""));
        if (id == null && !route.has("sessionOnly")) {
            id = request.param("userid", "user_id", "userId", "uid", "member_id", "memberId");
        }
        if (id != null) {
            vars.put("session", new JsonPrimitive(token == null ? "" : token));
        }
        return id == null ? null : store.find(users, "id", id);
    }

    Response run() throws Exception {
        if (bool("login") && user == null) {
            return loginNeeded();
        }
        if (route.has("require")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("require").entrySet()) {
                if (request.param(e.getKey().split("\\|")) == null) {
                    return error(e.getValue().getAsString());
                }
            }
        }
        if (route.has("let")) { // named records or lists that the templates read
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("let").entrySet()) {
                JsonElement value = part(e.getValue().getAsJsonObject());
                if (value.isJsonNull() && e.getValue().getAsJsonObject().has("need")) { // a record the server doesn't hold
                    return error(e.getValue().getAsJsonObject().get("need").getAsString());
                }
                vars.put(e.getKey(), value);
            }
        }
        switch (str("do", "list")) {
            case "list": return list();
            case "detail": return detail();
            case "record": return record();
            case "compose": return compose();
            case "create": return create();
            case "update": return update();
            case "delete": return delete();
            case "sms": return sms();
            case "smscheck": return smsOk() ? ok(new JsonObject()) : error(str("wrongCode", "验证码错误"));
            case "register": return register();
            case "login": return login();
            case "me": return user == null ? loginNeeded() : ok(wrap(withoutPassword(user), "user"));
            case "upload": return upload();
            case "java": return java();
            default: throw new IllegalArgumentException("unknown action " + str("do", ""));
        }
    }

    // ---- actions

    private Response list() {
        List<JsonObject> rows = query(route);
        int total = rows.size();
        int size = intParam(list("sizeParam", "size|pageSize|page_size|count|rows|limit|num"), 0);
        if (size <= 0) { // a size the app's parameter left at 0 is none
            size = (int) num("size", 10);
        }
        String offsetText = request.param(list("offsetParam", "offset|start"));
        int from;
        int page = intParam(list("pageParam", "page|pageNo|pageIndex|pagenum|pageNum"), (int) num("pageBase", 1));
        if (offsetText != null) {
            from = parseInt(offsetText, 0);
        } else {
            from = Math.max(0, page - (int) num("pageBase", 1)) * size;
        }
        List<JsonObject> pageRows = rows.subList(Math.min(from, total), Math.min(total, from + size));
        if (route.has("each")) {
            attach(pageRows, route);
        }
        JsonArray list = new JsonArray();
        pageRows.forEach(list::add);
        boolean more = from + size < total;
        vars.put("list", list);
        vars.put("more", new JsonPrimitive(more));
        vars.put("moreflag", new JsonPrimitive(more ? 1 : 0));
        vars.put("total", new JsonPrimitive(total));
        vars.put("page", new JsonPrimitive(page));
        if (route.has("answer")) {
            return ok(null);
        }
        if ("hz24".equals(style)) {
            JsonObject o = new JsonObject();
            o.add(str("as", "list"), list);
            moreFlag(o, more);
            return ok(o);
        }
        JsonElement payload = list;
        if (route.has("as")) {
            JsonObject o = new JsonObject();
            o.add(str("as", "data"), list);
            if (route.has("more")) {
                moreFlag(o, more);
            }
            payload = o;
        }
        return ok(payload);
    }

    private void moreFlag(JsonObject o, boolean more) {
        JsonElement spec = route.get("more");
        if (spec == null) {
            o.addProperty("havemore", more ? 1 : 0);
        } else if (spec.isJsonPrimitive()) {
            o.addProperty(spec.getAsString(), more ? 1 : 0);
        } else {
            JsonObject s = spec.getAsJsonObject();
            o.add(s.get("field").getAsString(), more ? s.get("yes") : s.get("no"));
        }
    }

    private Response detail() {
        JsonObject record = locate();
        if (record == null) {
            return error(str("missing", "内容不存在"));
        }
        clock(route, record);
        counts(1);
        return ok(wrap(withParts(record), null));
    }

    private Response record() {
        List<JsonObject> rows = query(route);
        if (rows.isEmpty()) {
            return error(str("missing", "内容不存在"));
        }
        vars.put("record", rows.get(0));
        return ok(wrap(withParts(rows.get(0)), null));
    }

    private JsonObject withParts(JsonObject record) {
        vars.put("record", record);
        if (route.has("with")) {
            for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("with").entrySet()) {
                record.add(e.getKey(), part(e.getValue().getAsJsonObject()));
            }
        }
        return record;
    }

    private Response compose() {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : route.getAsJsonObject("parts").entrySet()) {
            JsonElement value = part(e.getValue().getAsJsonObject());
            o.add(e.getKey(), value);
            vars.put(e.getKey(), value);
        }
        return ok(o);
    }

    /** A list (or with "one", the first record or null) of a sub-query. */
    private JsonElement part(JsonObject spec) {
        List<JsonObject> rows = query(spec);
        if (spec.has("number") && spec.get("number").getAsBoolean()) {
            return new JsonPrimitive(rows.size());
        }
        if (spec.has("one") && spec.get("one").getAsBoolean()) {
            return rows.isEmpty() ? JsonNull.INSTANCE : rows.get(0);
        }
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    private Response create() {
        JsonArray urls = storeFiles(); // before the fields, whose templates may name them ($url, $files.name)
        JsonObject record;
        if (route.has("fields")) {
            record = render(route.get("fields")).getAsJsonObject();
        } else {
            record = new JsonObject();
            for (Map.Entry<String, String> e : request.params.entrySet()) {
                if (!COMMON.contains(e.getKey())) {
                    record.addProperty(e.getKey(), e.getValue());
                }
            }
        }
        if (route.has("split")) {
            for (JsonElement f : route.getAsJsonArray("split")) {
                JsonArray parts = new JsonArray();
                for (String part : Store.text(record.get(f.getAsString())).split(",")) {
                    if (!part.trim().isEmpty()) {
                        parts.add(part.trim());
                    }
                }
                record.add(f.getAsString(), parts);
            }
        }
        if (!route.has("fields")) {
            for (String name : request.files.keySet()) {
                record.add(name, vars.get("files").getAsJsonObject().get(name));
            }
        }
        String into = str("into", str("from", ""));
        String key = str("key", "id");
        synchronized (store) {
            if (route.has("unique")) {
                for (JsonObject r : store.all(into)) {
                    boolean same = true;
                    for (JsonElement f : route.getAsJsonArray("unique")) {
                        same &= Store.text(r.get(f.getAsString())).equals(Store.text(record.get(f.getAsString())));
                    }
                    if (same) {
                        if (!bool("toggle")) {
                            return error(str("duplicate", "已经提交过了"));
                        }
                        store.remove(into, r);
                        vars.put("record", r.deepCopy());
                        vars.put("on", new JsonPrimitive(false));
                        counts(-1);
                        return ok(wrap(r.deepCopy(), null));
                    }
                }
            }
            store.insert(into, key, record);
        }
        vars.put("record", record.deepCopy());
        vars.put("id", record.get(key));
        vars.put("on", new JsonPrimitive(true));
        counts(1);
        return ok("hz24".equals(style) && !route.has("as") && urls.size() == 0 ? new JsonObject() : wrap(record.deepCopy(), null));
    }

    private Response update() {
        if (route.has("sms") && !smsOk()) {
            return error(str("wrongCode", "验证码错误"));
        }
        JsonObject record = locate();
        if (record == null) {
            return error(str("missing", "内容不存在"));
        }
        if (!owner(record)) {
            return error(str("notOwner", "无权操作"));
        }
        storeFiles();
        JsonObject fields = route.has("fields") ? render(route.get("fields")).getAsJsonObject() : new JsonObject();
        synchronized (store) {
            for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
                record.add(e.getKey(), e.getValue());
            }
        }
        vars.put("record", record.deepCopy());
        if (record.equals(user)) {
            vars.put("user", record.deepCopy());
        }
        return ok(wrap(record.deepCopy(), null));
    }

    private Response delete() {
        JsonObject record = locate();
        if (record == null) {
            return error(str("missing", "内容不存在"));
        }
        if (!owner(record)) {
            return error(str("notOwner", "无权操作"));
        }
        store.remove(str("from", ""), record);
        vars.put("record", record.deepCopy());
        counts(-1);
        return ok(new JsonObject());
    }

    private boolean owner(JsonObject record) {
        if (!route.has("owner")) {
            return true;
        }
        return user != null && Store.text(record.get(str("owner", ""))).equals(Store.text(user.get("id")));
    }

    private Response sms() {
        String mobile = request.param(list("mobile", "mobile|phone|tel|phone_num|member_name|mobile_phone"));
        if (mobile == null) {
            return error(str("noMobile", "请输入手机号"));
        }
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < num("digits", 6); i++) {
            code.append(RANDOM.nextInt(10));
        }
        store.smsCode(mobile, code.toString());
        StandIn.log("SMS code for " + mobile + ": " + code);
        vars.put("code", new JsonPrimitive(code.toString()));
        return ok(new JsonObject());
    }

    private boolean smsOk() {
        String mobile = request.param(list("mobile", "mobile|phone|tel|phone_num|member_name|mobile_phone"));
        String code = request.param(list("code", "code|vcode|verifycode|verify_code|mobile_code|sms_code"));
        return code != null && code.equals(store.smsCode(mobile));
    }

    private Response register() {
        String account = request.param(list("account", "mobile|username|member_name|phone|account"));
        if (account == null || request.param(list("password", "password|pwd")) == null) {
            return error(str("empty", "请输入手机号和密码"));
        }
        if (route.has("sms") && !smsOk()) {
            return error(str("wrongCode", "验证码错误"));
        }
        storeFiles();
        synchronized (store) {
            for (JsonObject r : store.all(users)) {
                for (String f : list("accountFields", "mobile|username|member_name|account")) {
                    if (account.equals(Store.text(r.get(f)))) {
                        return error(str("exists", "该号码已经注册"));
                    }
                }
            }
            return signedIn(newUser(account));
        }
    }

    /**
     * Stores a user of the account: the route's "fields" (which see the new id as $record.id), else its mobile and
     * password; "idFields" get its new id.
     */
    private JsonObject newUser(String account) {
        JsonObject record = store.insert(users, "id", new JsonObject());
        vars.put("record", record.deepCopy());
        if (route.has("fields")) {
            for (Map.Entry<String, JsonElement> e : render(route.get("fields")).getAsJsonObject().entrySet()) {
                record.add(e.getKey(), e.getValue());
            }
        } else {
            record.addProperty("mobile", account);
            record.addProperty("password", request.param(list("password", "password|pwd")));
        }
        if (route.has("idFields")) {
            for (JsonElement f : route.getAsJsonArray("idFields")) {
                record.add(f.getAsString(), record.get("id"));
            }
        }
        return record;
    }

    private Response login() {
        String account = request.param(list("account", "username|mobile|member_name|phone|account"));
        String password = request.param(list("password", "password|pwd"));
        JsonObject found = null;
        if (account != null) {
            synchronized (store) {
                for (JsonObject r : store.all(users)) {
                    for (String f : list("accountFields", "mobile|username|member_name|account")) {
                        if (account.equals(Store.text(r.get(f)))) {
                            found = r;
                        }
                    }
                }
            }
        }
        boolean smsCode = bool("orSms") && password != null && password.equals(store.smsCode(account)); // a code login
        if (found == null && smsCode) {
            synchronized (store) {
                found = newUser(account); // a mobile without an account gets one
            }
        }
        if (found == null || password == null || !password.equals(Store.text(found.get("password"))) && !smsCode) {
            return error(str("wrong", "用户名或密码错误"));
        }
        return signedIn(found);
    }

    private Response signedIn(JsonObject record) {
        String token = store.newSession(Store.text(record.get("id")));
        synchronized (store) {
            record.addProperty(str("token", "access_token"), token);
        }
        JsonObject copy = withoutPassword(record);
        vars.put("user", copy);
        vars.put("session", new JsonPrimitive(token));
        return ok(wrap(copy, "user"));
    }

    private static JsonObject withoutPassword(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("password");
        return copy;
    }

    private Response upload() {
        JsonArray urls = storeFiles();
        if (urls.size() == 0) {
            return error(str("noFile", "请选择文件"));
        }
        JsonObject o = new JsonObject();
        o.add("url", urls.get(0));
        return ok(o);
    }

    /** Keeps the request's files: $url (the first), $urls, $files (by part name). */
    public JsonArray storeFiles() {
        JsonArray urls = new JsonArray();
        JsonObject files = new JsonObject();
        for (Map.Entry<String, Request.Part> e : request.files.entrySet()) {
            try {
                String url = media.store(request, e.getValue());
                urls.add(url);
                files.addProperty(e.getKey(), url);
            } catch (java.io.IOException io) {
                StandIn.log("could not keep " + e.getValue().filename + ": " + io);
            }
        }
        vars.put("urls", urls);
        vars.put("files", files);
        if (urls.size() > 0) {
            vars.put("url", urls.get(0));
        }
        return urls;
    }

    private Response java() throws Exception {
        String[] handler = str("handler", "").split("#");
        Method m = Class.forName(handler[0]).getMethod(handler[1], Exchange.class);
        Object result = m.invoke(null, this);
        if (result instanceof Response) {
            return (Response) result;
        }
        return ok((JsonElement) result);
    }

    // ---- what the actions share; public for the areas' handlers

    /** The record that the request names: "key" (default id) equal to the parameter(s) "id" (or a template). */
    public JsonObject locate() {
        String idSpec = str("id", "id");
        String id = idSpec.startsWith("$") ? Store.text(render(new JsonPrimitive(idSpec))) : request.param(idSpec.split("\\|"));
        JsonObject record = store.find(str("from", ""), str("key", "id"), id);
        if (record != null) {
            vars.put("record", record.deepCopy());
        }
        return record;
    }

    /** The records of spec's "from" matching its "where", "search" and "mine", sorted by "sort", at most "limit". */
    public List<JsonObject> query(JsonObject spec) {
        List<JsonObject> rows = new ArrayList<>();
        synchronized (store) {
            for (JsonObject r : store.all(spec.get("from").getAsString())) {
                rows.add(r.deepCopy());
            }
        }
        rows.forEach(r -> clock(spec, r));
        if (spec.has("where")) {
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("where").entrySet()) {
                String want = value(e.getValue().getAsString());
                if (want == null || want.isEmpty()) {
                    continue;
                }
                rows.removeIf(r -> !matches(r.get(e.getKey()), want));
            }
        }
        if (spec.has("without")) {
            for (JsonElement f : spec.getAsJsonArray("without")) {
                rows.removeIf(r -> !Store.text(r.get(f.getAsString())).isEmpty());
            }
        }
        if (spec.has("mine")) {
            String me = user == null ? null : Store.text(user.get("id"));
            rows.removeIf(r -> me == null || !me.equals(Store.text(r.get(spec.get("mine").getAsString()))));
        }
        if (spec.has("search")) {
            JsonObject s = spec.getAsJsonObject("search");
            String word = request.param(s.get("param").getAsString().split("\\|"));
            if (word != null) {
                String w = word.toLowerCase(Locale.ROOT);
                rows.removeIf(r -> {
                    for (JsonElement f : s.getAsJsonArray("fields")) {
                        if (Store.text(r.get(f.getAsString())).toLowerCase(Locale.ROOT).contains(w)) {
                            return false;
                        }
                    }
                    return true;
                });
            }
        }
        if (spec.has("sort")) {
            String sort = spec.get("sort").getAsString();
            boolean desc = sort.startsWith("-");
            String field = desc ? sort.substring(1) : sort;
            rows.sort((a, b) -> {
                String x = Store.text(a.get(field));
                String y = Store.text(b.get(field));
                int c;
                try {
                    c = Double.compare(Double.parseDouble(x), Double.parseDouble(y));
                } catch (NumberFormatException notNumbers) {
                    c = x.compareTo(y);
                }
                return desc ? -c : c;
            });
        }
        if (spec.has("limit")) {
            int limit = spec.get("limit").getAsInt();
            if (rows.size() > limit) {
                rows = new ArrayList<>(rows.subList(0, limit));
            }
        }
        if (spec.has("each") && spec != route) {
            attach(rows, spec);
        }
        return rows;
    }

    /** The record's status and day by the time now, as spec's "clock" says (see the top of this file). */
    private static void clock(JsonObject spec, JsonObject record) {
        if (!spec.has("clock")) {
            return;
        }
        JsonObject c = spec.getAsJsonObject("clock");
        long now = System.currentTimeMillis() / 1000;
        long start = parseLong(Store.text(record.get(c.get("start").getAsString())));
        String end = Store.text(record.get(c.get("end").getAsString()));
        record.addProperty(c.get("status").getAsString(), now < start ? 0 : end.isEmpty() || now < parseLong(end) ? 1 : 2);
        if (c.has("date")) {
            record.addProperty(c.get("date").getAsString(), new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(start * 1000)));
        }
    }

    /** Gives each row the sub-queries of spec's "each", in which $item is the row. */
    private void attach(List<JsonObject> rows, JsonObject spec) {
        for (JsonObject row : rows) {
            vars.put("item", row);
            for (Map.Entry<String, JsonElement> e : spec.getAsJsonObject("each").entrySet()) {
                row.add(e.getKey(), part(e.getValue().getAsJsonObject()));
            }
        }
        vars.remove("item");
    }

    /** "=text" is the text itself, "$..." a template, else the first request parameter of the names ("a|b"). */
    private String value(String spec) {
        if (spec.startsWith("=")) {
            return spec.substring(1);
        }
        if (spec.startsWith("$")) {
            JsonElement v = render(new JsonPrimitive(spec));
            return v.isJsonNull() ? null : Store.text(v);
        }
        return request.param(spec.split("\\|"));
    }

    private static boolean matches(JsonElement field, String want) {
        if (field != null && field.isJsonArray()) {
            for (String one : want.split(",")) {
                boolean held = false;
                for (JsonElement e : field.getAsJsonArray()) {
                    held |= one.trim().equals(Store.text(e));
                }
                if (!held) {
                    return false;
                }
            }
            return true;
        }
        return want.equals(Store.text(field));
    }

    /** Moves the counters that the route's "count" names: [{"in", "key", "id", "field", "by"}]. */
    private void counts(int sign) {
        if (!route.has("count")) {
            return;
        }
        for (JsonElement e : route.getAsJsonArray("count")) {
            JsonObject c = e.getAsJsonObject();
            String id = Store.text(render(c.get("id")));
            synchronized (store) {
                JsonObject target = store.find(c.get("in").getAsString(), c.has("key") ? c.get("key").getAsString() : "id", id);
                if (target == null) {
                    continue;
                }
                String field = c.get("field").getAsString();
                long by = (c.has("by") ? parseLong(Store.text(render(c.get("by")))) : 1) * sign;
                JsonElement old = target.get(field);
                long now = parseLong(Store.text(old)) + by;
                if (old != null && old.isJsonPrimitive() && old.getAsJsonPrimitive().isString()) {
                    target.addProperty(field, String.valueOf(now));
                } else {
                    target.addProperty(field, now);
                }
                vars.put("counted", target.deepCopy());
            }
        }
    }

    /** The payload of a record or user in the route's shape: under "as", as an array ("wrap": "array"), or itself. */
    private JsonElement wrap(JsonElement value, String defaultAs) {
        if ("array".equals(str("wrap", ""))) {
            JsonArray a = new JsonArray();
            a.add(value);
            value = a;
        }
        String as = str("as", "hz24".equals(style) ? defaultAs : null);
        if (as != null) {
            JsonObject o = new JsonObject();
            o.add(as, value);
            return o;
        }
        return value;
    }

    /** The success answer: the route's "answer" template if it has one, else the payload, in the route's style. */
    public Response ok(JsonElement payload) {
        if (route.has("answer")) {
            payload = render(route.get("answer"));
        }
        if ("hz24".equals(style)) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.addProperty("message", str("message", "成功"));
            if (payload != null && payload.isJsonObject()) {
                for (Map.Entry<String, JsonElement> e : payload.getAsJsonObject().entrySet()) {
                    o.add(e.getKey(), e.getValue());
                }
            } else if (payload != null && !payload.isJsonNull()) {
                o.add(str("as", "list"), payload);
            }
            return Response.json(o.toString());
        }
        return Response.json(payload == null ? "{}" : payload.toString());
    }

    public Response error(String message) {
        vars.put("message", new JsonPrimitive(message));
        JsonObject o = new JsonObject();
        if ("hz24".equals(style)) {
            o.addProperty("code", (int) num("errorCode", 0));
            o.addProperty("message", message);
        } else if ("factory".equals(style)) {
            o.addProperty("ErrorCode", str("errorCode", "1"));
            o.addProperty("ErrorText", message);
        } else if (route.has("errorAnswer")) {
            return Response.json(render(route.get("errorAnswer")).toString());
        } else {
            o.addProperty("error", message);
        }
        return Response.json(o.toString());
    }

    public Response loginNeeded() {
        JsonObject o = new JsonObject();
        if ("hz24".equals(style)) {
            o.addProperty("code", 100);
            o.addProperty("message", "请先登录");
            return Response.json(o.toString());
        }
        if ("factory".equals(style)) {
            o.addProperty("ErrorCode", "NO_ACCESS_TOKEN");
            o.addProperty("ErrorText", "请先登录");
            return Response.json(o.toString());
        }
        return error("请先登录");
    }

    /** A template with the call's values put in (see the top of this file). */
    public JsonElement render(JsonElement template) {
        if (template == null || template.isJsonNull()) {
            return JsonNull.INSTANCE;
        }
        if (template.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> e : template.getAsJsonObject().entrySet()) {
                JsonElement v = render(e.getValue());
                if (!v.isJsonNull()) {
                    o.add(e.getKey(), v);
                }
            }
            return o;
        }
        if (template.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement e : template.getAsJsonArray()) {
                a.add(render(e));
            }
            return a;
        }
        if (!template.getAsJsonPrimitive().isString()) {
            return template;
        }
        String s = template.getAsString();
        if (s.matches("\\$[A-Za-z_][\\w.]*")) {
            return resolve(s.substring(1));
        }
        if (!s.contains("${")) {
            return template;
        }
        Matcher m = INTERPOLATE.matcher(s);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            JsonElement v = resolve(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(v.isJsonNull() ? "" : Store.text(v)));
        }
        m.appendTail(out);
        return new JsonPrimitive(out.toString());
    }

    private JsonElement resolve(String expression) {
        String[] path = expression.split("\\.");
        JsonElement v;
        int i = 1;
        switch (path[0]) {
            case "now": v = new JsonPrimitive(System.currentTimeMillis()); break;
            case "unix": v = new JsonPrimitive(System.currentTimeMillis() / 1000); break;
            case "datetime": v = new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date())); break;
            case "date": v = new JsonPrimitive(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date())); break;
            case "param":
                String p = path.length > 1 ? request.params.get(path[1]) : null;
                return p == null ? JsonNull.INSTANCE : new JsonPrimitive(p);
            default:
                v = vars.get(path[0]);
                if (v == null) {
                    String param = request.params.get(path[0]);
                    v = param == null ? JsonNull.INSTANCE : new JsonPrimitive(param);
                }
        }
        for (; i < path.length && v != null && !v.isJsonNull(); i++) {
            v = v.isJsonObject() ? v.getAsJsonObject().get(path[i]) : null;
        }
        return v == null ? JsonNull.INSTANCE : v;
    }

    public String str(String name, String fallback) {
        JsonElement e = route.get(name);
        return e == null || e.isJsonNull() ? fallback : e.getAsString();
    }

    private double num(String name, double fallback) {
        JsonElement e = route.get(name);
        return e == null || !e.isJsonPrimitive() ? fallback : e.getAsDouble();
    }

    private boolean bool(String name) {
        JsonElement e = route.get(name);
        return e != null && e.isJsonPrimitive() && e.getAsBoolean();
    }

    private String[] list(String name, String fallback) {
        return str(name, fallback).split("\\|");
    }

    private int intParam(String[] names, int fallback) {
        String v = request.param(names);
        return v == null ? fallback : parseInt(v, fallback);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
