/*
 * Stand-in of the app's servers (stubs/server): the custom-bus calls (smartPublicTransportation) that the route table
 * can't say; routes/bus.json names them ("do": "java"). Routes are data/bus/bus_routes.json, the users' orders
 * bus_orders.json (a route's order of one passenger: state 0 unpaid, 1 paid, 2 refund asked, 5 booked on a route
 * that is being collected). A seed order may give its riding days as "days", offsets from the day the stand-in runs (an
 * order booked before it), which become its "date" when it is first listed.
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import standin.Exchange;
import standin.Response;
import standin.Store;

/**
 * Each public method answers one action of the custom-bus area from the bus_routes and bus_orders
 * collections. It reads the request's parameters and the session's user from the Exchange and
 * returns ex.ok or ex.error. Reads and changes of the store's live lists happen under the store's
 * lock. book inserts one order per passenger, name1 to name5, and payment prices those orders as
 * the count of comma-separated dates times the route's price. Seed orders that carry days get
 * their date filled in the first time myRoutes lists them, and join also raises the ordered_num of
 * the chosen boarding station.
 */
public final class BusHandlers {
    private static final String ROUTES = "bus_routes";
    private static final String ORDERS = "bus_orders";

    private BusHandlers() {
    }

    /** busHome getStationInfo: the names of the stations of the routes that passed review. */
    public static Response stations(Exchange ex) {
        Set<String> names = new LinkedHashSet<>();
        synchronized (ex.store) {
            for (JsonObject r : ex.store.all(ROUTES)) {
                if ("1".equals(Store.text(r.get("is_review")))) {
                    for (JsonElement s : r.getAsJsonArray("stationList")) {
                        names.add(Store.text(s.getAsJsonObject().get("station_name")));
                    }
                }
            }
        }
        JsonArray list = new JsonArray();
        names.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.add("stationList", list);
        return ex.ok(answer);
    }

    /**
     * Route getRouteList / getAroundRouteList: the reviewed routes of the type (-1: all) whose start, end or a station
     * holds the keywords; around a place (latitude, longitude) only those with a station within 5 km, nearest first.
     */
    public static Response routes(Exchange ex) {
        String type = ex.request.param("type");
        String words = ex.request.param("keywords");
        boolean around = "getAroundRouteList".equals(ex.request.action());
        double lat = number(ex.request.param("latitude"));
        double lng = number(ex.request.param("longitude"));
        List<Object[]> rows = new ArrayList<>(); // a row and its nearest station's distance
        synchronized (ex.store) {
            for (JsonObject r : ex.store.all(ROUTES)) {
                if (!"1".equals(Store.text(r.get("is_review"))) || type != null && !"-1".equals(type)
                        && !type.equals(Store.text(r.get("type")))) {
                    continue;
                }
                boolean found = words == null || words.isEmpty();
                double nearest = Double.MAX_VALUE;
                for (JsonElement e : r.getAsJsonArray("stationList")) {
                    JsonObject s = e.getAsJsonObject();
                    found |= Store.text(s.get("station_name")).contains(words == null ? "" : words);
                    nearest = Math.min(nearest, distance(lat, lng, number(Store.text(s.get("latitude"))),
                            number(Store.text(s.get("longitude")))));
                }
                if (found && (!around || Double.isNaN(lat) || nearest <= 5000)) {
                    JsonObject row = r.deepCopy();
                    row.add("routeid", r.get("route_id"));
                    rows.add(new Object[] {row, nearest});
                }
            }
        }
        if (around) {
            rows.sort((a, b) -> Double.compare((Double) a[1], (Double) b[1]));
        }
        JsonArray list = new JsonArray();
        rows.forEach(r -> list.add((JsonObject) r[0]));
        JsonObject answer = new JsonObject();
        answer.add("routesList", list);
        return ex.ok(answer);
    }

    /** Route getRouteDetail: the route (routeInfo), whether it has free seats, the server's date, and whether the user has booked it. */
    public static Response detail(Exchange ex) {
        JsonObject route = ex.store.find(ROUTES, "route_id", ex.request.param("route_id"));
        if (route == null) {
            return ex.error("线路不存在");
        }
        boolean ordered = false;
        synchronized (ex.store) {
            for (JsonObject o : ex.store.all(ORDERS)) {
                ordered |= ex.user != null && mine(ex, o) && Store.text(o.get("route_id")).equals(Store.text(route.get("route_id")));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("isordered", ordered ? "1" : "0");
        answer.add("can_ordered", route.get("can_ordered"));
        answer.add("invalid_date", route.get("invalid_date"));
        answer.addProperty("sys_date", today());
        answer.add("routeInfo", route.deepCopy());
        return ex.ok(answer);
    }

    /** Route collectNewRoute: the user's new route waits for review (is_review 0), with a booking of each passenger. */
    public static Response newRoute(Exchange ex) {
        if (ex.request.param("name1") == null) {
            return ex.error("请添加乘车人");
        }
        JsonObject route = new JsonObject();
        route.addProperty("type", 1);
        route.addProperty("is_review", 0);
        route.addProperty("start", ex.request.param("start"));
        route.addProperty("end", ex.request.param("end"));
        route.addProperty("time", ex.request.param("time"));
        route.addProperty("back_time", ex.request.param("back_time"));
        route.addProperty("estimatedtime", "");
        route.addProperty("price", 0);
        route.addProperty("seats", "30");
        route.addProperty("empty_seats", "30");
        route.addProperty("can_ordered", 0);
        route.addProperty("date", "");
        route.addProperty("invalid_date", "");
        JsonArray stations = new JsonArray();
        stations.add(station(ex.request.param("start"), ex.request.param("start_latitude"), ex.request.param("start_longitude"),
                passengers(ex).size()));
        stations.add(station(ex.request.param("end"), ex.request.param("end_latitude"), ex.request.param("end_longitude"), 0));
        route.add("stationList", stations);
        synchronized (ex.store) {
            ex.store.insert(ROUTES, "route_id", route);
            book(ex, route, ex.request.param("start"), "", 5);
        }
        return ex.ok(new JsonObject());
    }

    /** MyRoute getMyRoutes: the user's orders with their routes, newest first; type 0 those of running routes, 1 the others. */
    public static Response myRoutes(Exchange ex) {
        String type = ex.request.param("type");
        List<JsonObject> rows = new ArrayList<>();
        synchronized (ex.store) {
            for (JsonObject o : ex.store.all(ORDERS)) {
                JsonObject route = ex.store.find(ROUTES, "route_id", Store.text(o.get("route_id")));
                if (!mine(ex, o) || route == null) {
                    continue;
                }
                if (o.has("days") && !o.has("date")) {
                    StringBuilder dates = new StringBuilder();
                    for (JsonElement d : o.getAsJsonArray("days")) {
                        dates.append(dates.length() == 0 ? "" : ",").append(day(d.getAsInt()));
                    }
                    o.addProperty("date", dates.toString());
                }
                boolean running = "0".equals(Store.text(route.get("type"))) && "1".equals(Store.text(route.get("is_review")));
                if ("0".equals(type) && !running || "1".equals(type) && running) {
                    continue;
                }
                JsonObject row = o.deepCopy();
                row.add("routeInfo", route.deepCopy());
                rows.add(0, row);
            }
        }
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("sys_date", today());
        answer.add("orderList", list);
        return ex.ok(answer);
    }

    /** RouteOrder orderRoute: unpaid orders (state 0) of each passenger on the chosen days, and the payment's parameters. */
    public static Response order(Exchange ex) {
        JsonObject route = ex.store.find(ROUTES, "route_id", ex.request.param("route_id"));
        String dates = ex.request.param("date");
        if (route == null) {
            return ex.error("线路不存在");
        }
        if (dates == null || ex.request.param("name1") == null) {
            return ex.error("请选择乘车日期并添加乘车人");
        }
        if (!"0".equals(Store.text(route.get("can_ordered")))) {
            return ex.error("该线路已无空位");
        }
        List<JsonObject> orders;
        synchronized (ex.store) {
            orders = book(ex, route, ex.request.param("start"), dates, 0);
        }
        return payment(ex, orders, route);
    }

    /** RouteOrder payOrder: the payment's parameters of the user's unpaid or booked order (with the chosen days, if sent). */
    public static Response pay(Exchange ex) {
        JsonObject order = ex.store.find(ORDERS, "order_id", ex.request.param("order_id"));
        if (order == null) {
            return ex.error("订单不存在");
        }
        String state = Store.text(order.get("state"));
        if (!"0".equals(state) && !"5".equals(state)) {
            return ex.error("该订单已支付");
        }
        String dates = ex.request.param("date");
        synchronized (ex.store) {
            if (dates != null && !dates.isEmpty()) {
                order.addProperty("date", dates);
            }
        }
        List<JsonObject> orders = new ArrayList<>();
        orders.add(order);
        return payment(ex, orders, ex.store.find(ROUTES, "route_id", Store.text(order.get("route_id"))));
    }

    /** RouteOrder getDiscount: the discount of the largest bus_discounts step that the number of days reaches. */
    public static Response discount(Exchange ex) {
        double days = number(ex.request.param("day_num"));
        double discount = 1;
        int best = 0;
        synchronized (ex.store) {
            for (JsonObject d : ex.store.all("bus_discounts")) {
                int min = d.get("min_days").getAsInt();
                if (days >= min && min >= best) {
                    best = min;
                    discount = d.get("discount").getAsDouble();
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("discount", discount);
        return ex.ok(answer);
    }

    /** RouteOrder refundRoute: a paid order's refund of the chosen days is asked (state 2). */
    public static Response refund(Exchange ex) {
        JsonObject order = ex.store.find(ORDERS, "order_id", ex.request.param("order_id"));
        String reason = ex.request.param("reason");
        if (order == null) {
            return ex.error("订单不存在");
        }
        if (reason == null || reason.trim().isEmpty()) {
            return ex.error("请填写退款原因");
        }
        synchronized (ex.store) {
            if (!"1".equals(Store.text(order.get("state")))) {
                return ex.error("该订单不能退款");
            }
            order.addProperty("state", 2);
            order.addProperty("refund_reason", reason);
            order.addProperty("refund_date", ex.request.param("date"));
        }
        return ex.ok(new JsonObject());
    }

    /** RouteOrder orderCollectRoute: the user joins a route being collected (bookings in state 5); the station counts them. */
    public static Response join(Exchange ex) {
        JsonObject route = ex.store.find(ROUTES, "route_id", ex.request.param("route_id"));
        if (route == null || !"1".equals(Store.text(route.get("type")))) {
            return ex.error("该线路不在征集中");
        }
        synchronized (ex.store) {
            for (JsonObject o : ex.store.all(ORDERS)) {
                if (mine(ex, o) && Store.text(o.get("route_id")).equals(Store.text(route.get("route_id")))) {
                    return ex.error("您已加入该线路的征集");
                }
            }
            List<JsonObject> orders = book(ex, route, ex.request.param("start"), "", 5);
            for (JsonElement e : route.getAsJsonArray("stationList")) {
                JsonObject s = e.getAsJsonObject();
                if (Store.text(s.get("station_name")).equals(ex.request.param("start"))) {
                    s.addProperty("ordered_num", String.valueOf((long) number(Store.text(s.get("ordered_num"))) + orders.size()));
                }
            }
        }
        return ex.ok(new JsonObject());
    }

    /** An order of each passenger (name1/phone_number1 ... 5) of the request, kept in bus_orders. */
    private static List<JsonObject> book(Exchange ex, JsonObject route, String start, String dates, int state) {
        List<JsonObject> orders = new ArrayList<>();
        for (String[] p : passengers(ex)) {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", Store.text(ex.user.get("id")));
            o.add("route_id", route.get("route_id"));
            o.addProperty("name", p[0]);
            o.addProperty("phone_number", p[1]);
            o.addProperty("start", start);
            o.addProperty("end", ex.request.param("end"));
            o.addProperty("seat_num", "");
            o.addProperty("state", state);
            o.addProperty("date", dates);
            ex.store.insert(ORDERS, "order_id", o);
            o.addProperty("order_id", Store.text(o.get("order_id")));
            orders.add(o);
        }
        return orders;
    }

    private static List<String[]> passengers(Exchange ex) {
        List<String[]> list = new ArrayList<>();
        for (int i = 1; i <= 5; i++) {
            if (ex.request.param("name" + i) != null) {
                list.add(new String[] {ex.request.param("name" + i), ex.request.param("phone_number" + i)});
            }
        }
        return list;
    }

    /** The Alipay parameters of the orders: the merchant's (bus_merchant), the fee of their days, and a signing key. */
    private static Response payment(Exchange ex, List<JsonObject> orders, JsonObject route) {
        JsonObject merchant = ex.store.all("bus_merchant").get(0);
        double fee = 0;
        StringBuilder trade = new StringBuilder("BUS");
        for (JsonObject o : orders) {
            String dates = Store.text(o.get("date"));
            fee += (dates.isEmpty() ? 0 : dates.split(",").length) * number(Store.text(route.get("price")));
            trade.append('-').append(Store.text(o.get("order_id")));
        }
        JsonObject answer = new JsonObject();
        answer.add("partner", merchant.get("partner"));
        answer.add("seller_id", merchant.get("seller_id"));
        answer.add("notify_url", merchant.get("notify_url"));
        answer.add("subject", merchant.get("subject"));
        answer.addProperty("body", Store.text(route.get("start")) + "→" + Store.text(route.get("end")));
        answer.addProperty("out_trade_no", trade.toString());
        answer.addProperty("total_fee", String.format(Locale.ROOT, "%.2f", fee));
        try {
            KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
            keys.initialize(1024);
            // A new 1024-bit RSA key is generated on every call, so no two payments share a
            // signing key.
            answer.addProperty("private_key", Base64.getEncoder().encodeToString(keys.generateKeyPair().getPrivate().getEncoded()));
        } catch (NoSuchAlgorithmException e) {
            return ex.error("签名失败");
        }
        return ex.ok(answer);
    }

    private static JsonObject station(String name, String latitude, String longitude, int ordered) {
        JsonObject s = new JsonObject();
        s.addProperty("station_name", name);
        s.addProperty("latitude", latitude);
        s.addProperty("longitude", longitude);
        s.addProperty("ordered_num", String.valueOf(ordered));
        return s;
    }

    private static boolean mine(Exchange ex, JsonObject order) {
        return ex.user != null && Store.text(ex.user.get("id")).equals(Store.text(order.get("user_id")));
    }

    private static String today() {
        return day(0);
    }

    /** The date that many days from today, yyyy-MM-dd. */
    private static String day(int offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return Double.NaN;
        }
    }

    /** Metres between two points (NaN when either is unknown). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180;
        double a = 0.5 - Math.cos((lat2 - lat1) * p) / 2 + Math.cos(lat1 * p) * Math.cos(lat2 * p) * (1 - Math.cos((lng2 - lng1) * p)) / 2;
        return 12742000 * Math.asin(Math.sqrt(a));
    }
}
