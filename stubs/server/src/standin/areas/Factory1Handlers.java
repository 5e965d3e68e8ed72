/*
 * Stand-in of the app's servers (stubs/server): the calls of the factory modules' login that the route table can't
 * say. binds: the ways an account can be reached (its mobile, its email) as the login screens' BindPlatBean list,
 * found among the stand-in's users by member name, mobile or email; an unknown account has none.
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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
