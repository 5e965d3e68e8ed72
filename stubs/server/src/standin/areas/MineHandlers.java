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
}
