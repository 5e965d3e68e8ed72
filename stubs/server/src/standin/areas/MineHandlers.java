/*
 * Stand-in of the app's servers (stubs/server): the calls of the Mine area (account, profile, points) that the route
 * table can't say; routes/mine.json names them ("do": "java").
 */
package standin.areas;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import standin.Exchange;
import standin.Response;
import standin.Store;

public final class MineHandlers {
    private MineHandlers() {
    }

    /**
     * ThirdPartLogin: the user bound to the third-party id of the type (1 QQ, 2 Weibo, 5 WeChat, the fields of the
     * route's "types"), signed in; an id that no user has becomes a new user with no mobile yet.
     */
    public static Response thirdPartLogin(Exchange ex) {
        JsonElement field = ex.route.getAsJsonObject("types").get(String.valueOf(ex.request.param("type")));
        String id = ex.request.param("third_part_id");
        if (field == null || id == null) {
            return ex.error("第三方登录失败");
        }
        JsonObject user;
        synchronized (ex.store) {
            user = ex.store.find("users", field.getAsString(), id);
            if (user == null) {
                user = new JsonObject();
                user.addProperty(field.getAsString(), id);
                String nick = ex.request.param("nick_name");
                user.addProperty("nick_name", nick == null ? "市民" + id.substring(Math.max(0, id.length() - 4)) : nick);
                user.addProperty("portrait", ex.request.param("portrait"));
                user.addProperty("point", "0");
                ex.store.insert("users", "id", user);
                user.add("userid", user.get("id"));
            }
            user.addProperty("access_token", ex.store.newSession(Store.text(user.get("id"))));
        }
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        JsonObject answer = new JsonObject();
        answer.add("user", copy);
        return ex.ok(answer);
    }

    /**
     * getuserinfonum: the user's counts (the number of records of each of the route's "counts" queries) and whether
     * the user signed in today ("is_sign" 1, else 2: the route's "signed" query finds nothing).
     */
    public static Response userNums(Exchange ex) {
        JsonObject answer = new JsonObject();
        for (Map.Entry<String, JsonElement> e : ex.route.getAsJsonObject("counts").entrySet()) {
            answer.addProperty(e.getKey(), ex.query(e.getValue().getAsJsonObject()).size());
        }
        answer.addProperty("is_sign", ex.query(ex.route.getAsJsonObject("signed")).isEmpty() ? 2 : 1);
        return ex.ok(answer);
    }

    /**
     * RELATIVEUSER: the user names the inviter by the inviter's invitation code, once; both get the points of the
     * route's rules ("inviter", "invited").
     */
    public static Response relateInviter(Exchange ex) {
        if (ex.user == null) {
            return ex.loginNeeded();
        }
        String code = ex.request.param("invitationcode");
        synchronized (ex.store) {
            JsonObject inviter = code == null ? null : ex.store.find("users", "invitationcode", code);
            if (inviter == null) {
                return ex.error("邀请码不存在");
            }
            if (inviter == ex.user) {
                return ex.error("不能填写自己的邀请码");
            }
            if (!Store.text(ex.user.get("invite_userid")).isEmpty()) {
                return ex.error("您已经填写过邀请人");
            }
            ex.user.add("invite_userid", inviter.get("id"));
            JsonObject rules = ex.route.getAsJsonObject("rules");
            addPoints(ex, inviter, rules.get("inviter").getAsString());
            addPoints(ex, ex.user, rules.get("invited").getAsString());
        }
        return ex.ok(new JsonObject());
    }

    /** Gives the user the points of the rule (a record of point_rules) and logs it in point_logs. */
    private static void addPoints(Exchange ex, JsonObject user, String ruleId) {
        JsonObject rule = ex.store.find("point_rules", "id", ruleId);
        long point = rule == null ? 0 : rule.get("point").getAsLong();
        for (String field : new String[] {"point", "credits"}) {
            long now = point;
            try {
                now += Long.parseLong(Store.text(user.get(field)));
            } catch (NumberFormatException none) {
                // no points yet
            }
            user.addProperty(field, String.valueOf(now));
        }
        JsonObject log = new JsonObject();
        log.add("user_id", user.get("id"));
        log.addProperty("rule_id", ruleId);
        log.addProperty("point", point);
        ex.store.insert("point_logs", "id", log);
    }
}
