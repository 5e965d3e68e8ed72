/*
 * Stand-in of the app's servers (stubs/server): the calls of the services area (civic-centre appointments, a hall's
 * line code) that the route table can't say; routes/services.json names them ("do": "java").
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.Exchange;
import standin.Response;
import standin.Store;

public final class ServicesHandlers {
    private static final String APPOINTMENTS = "civic_appointments";

    private ServicesHandlers() {
    }

    /**
     * citizen/getAffairApointInfo: the user's appointments still waiting for a number (state 0): one gives type 1 with
     * the appointment (its number is taken by scanning the hall's code), several type 2 (the user picks one), none the
     * error answer.
     */
    public static Response pending(Exchange ex) {
        List<JsonObject> waiting = new ArrayList<>();
        synchronized (ex.store) {
            for (JsonObject r : ex.store.all(APPOINTMENTS)) {
                if (mine(ex, r) && "0".equals(Store.text(r.get("state")))) {
                    waiting.add(r.deepCopy());
                }
            }
        }
        if (waiting.isEmpty()) {
            return ex.error("您当前没有待取号的预约");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("type", waiting.size() == 1 ? 1 : 2);
        if (waiting.size() == 1) {
            answer.add("appoint", waiting.get(0));
        }
        return ex.ok(answer);
    }

    /**
     * citizen/changeAffairApointStatus: type 1 cancels the user's waiting appointment (appointId is its id) and frees
     * its place; type 0 records the number taken at the hall (appointId is the hall's appointmentId, backNumber the
     * number).
     */
    public static Response changeState(Exchange ex) {
        String id = ex.request.param("appointId");
        boolean cancel = "1".equals(ex.request.param("type"));
        synchronized (ex.store) {
            for (JsonObject r : ex.store.all(APPOINTMENTS)) {
                JsonObject third = r.has("thirdParam") ? r.getAsJsonObject("thirdParam") : new JsonObject();
                if (!mine(ex, r) || !(Store.text(r.get("id")).equals(id) || Store.text(third.get("appointmentId")).equals(id))) {
                    continue;
                }
                if (!"0".equals(Store.text(r.get("state")))) {
                    return ex.error("该预约已处理，请刷新后查看");
                }
                r.addProperty("state", cancel ? 3 : 1);
                JsonObject slot = ex.store.find("civic_time_slots", "slot", Store.text(r.get("itemId")) + "@" + Store.text(r.get("time")));
                if (cancel && slot != null) { // the cancelled place can be booked again
                    slot.addProperty("count", slot.get("count").getAsInt() + 1);
                }
                if (!cancel) {
                    r.addProperty("backNumber", ex.request.param("backNumber"));
                }
                JsonObject answer = new JsonObject();
                answer.add("appoint", r.deepCopy());
                return ex.ok(answer);
            }
        }
        return ex.error("预约不存在");
    }

    /**
     * affairservice barcode: the affairs of the hall (office) whose line code was scanned, the civic items that its
     * affair_names name ({id, name}), and the id of the user's order made from that code that still waits for its
     * number (affair_order_id, 0 when none); an unknown code gets the error answer.
     */
    public static Response lineCode(Exchange ex) {
        String code = ex.request.param("barcode");
        JsonObject answer = new JsonObject();
        synchronized (ex.store) {
            JsonObject hall = ex.store.find("civic_offices", "line_code", code);
            if (hall == null) {
                return ex.error("无效的排队码");
            }
            JsonArray affairs = new JsonArray();
            for (JsonObject item : ex.store.all("civic_items")) {
                if (hall.getAsJsonArray("affair_names").contains(item.get("name"))) {
                    JsonObject affair = new JsonObject();
                    affair.add("id", item.get("id"));
                    affair.add("name", item.get("name"));
                    affairs.add(affair);
                }
            }
            answer.add("affairs_list", affairs);
            answer.addProperty("affair_order_id", 0);
            for (JsonObject r : ex.store.all(APPOINTMENTS)) {
                if (mine(ex, r) && code.equals(Store.text(r.get("barcode"))) && "0".equals(Store.text(r.get("state")))) {
                    answer.add("affair_order_id", r.get("id"));
                }
            }
        }
        return ex.ok(answer);
    }

    private static boolean mine(Exchange ex, JsonObject appointment) {
        return ex.user != null && Store.text(ex.user.get("id")).equals(Store.text(appointment.get("userId")));
    }
}
