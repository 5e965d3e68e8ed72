/*
 * Stand-in of the app's servers (stubs/server): the calls of the Live area that the route table can't say;
 * routes/live.json names them ("do": "java").
 *   homeLive  the 直播 page: one page of the route's "from" lives (livelist) and all the upcoming ones of "appoints"
 *             (appointlist), each with the user's booking flag
 *   appoints  the upcoming lives ("from"), each with isappiont 1 when the user booked it (in "booked"); type 1 asks for
 *             the user's bookings only; one page
 *   votes     a live's settings (gift, votes, picture chat) and its votes, each answer with its share of the ballots
 *             and the user's own choice marked
 *   reward    a gift given in a live (login): payType 0 gives a free gift at once, or a points gift for the user's
 *             points (too few: refused), kept in "rewards" for the user's list; 1 (Alipay) and 2 (WeChat) answer an
 *             order for the payment client, kept unpaid in "reward_orders" (the payment stand-ins answer unpaid)
 *   report    a post to a picture-text live by one of its hosts (login; others are refused): its text and its files
 *             (the JSON list of the pictures uploaded before, as the app sends it) kept in "live_reports"
 *   detail    the live that the request names, under "as", with the user's booking (is_order "1"/"0") and whether
 *             the user is one of its hosts (isCompere 1/0; user_id holds them comma-joined)
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import standin.Exchange;
import standin.Store;

public final class LiveHandlers {
    private static final String BOOKINGS = "live_appoints";
    private static final String BALLOTS = "live_ballots";

    private LiveHandlers() {
    }

    public static Object homeLive(Exchange x) {
        JsonObject o = page(x, x.query(x.route), "livelist");
        o.add("appointlist", marked(x, x.query(x.route.getAsJsonObject("appoints"))));
        o.addProperty("showlivenum", 0);
        return o;
    }

    public static Object appoints(Exchange x) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : marked(x, x.query(x.route))) {
            if (!"1".equals(x.request.param("type")) || e.getAsJsonObject().get("isappiont").getAsInt() == 1) {
                rows.add(e.getAsJsonObject());
            }
        }
        return page(x, rows, "appointlist");
    }

    public static Object votes(Exchange x) {
        JsonObject live = x.locate();
        if (live == null) {
            return x.error("直播不存在");
        }
        String me = x.user == null ? "" : Store.text(x.user.get("id"));
        JsonObject data = new JsonObject();
        data.add("id", live.get("id"));
        for (String f : new String[] {"showCount", "isReward", "openVote", "openNews"}) {
            data.add(f, live.get(f));
        }
        JsonArray votes = new JsonArray();
        for (JsonObject vote : x.query(x.route.getAsJsonObject("votes"))) {
            List<JsonObject> ballots = new ArrayList<>();
            for (JsonObject b : snapshot(x, BALLOTS)) {
                if (Store.text(b.get("vote_id")).equals(Store.text(vote.get("id")))) {
                    ballots.add(b);
                }
            }
            long total = 0;
            for (JsonElement a : vote.getAsJsonArray("answers")) {
                total += a.getAsJsonObject().get("count").getAsLong();
            }
            total += ballots.size();
            int mine = 0;
            for (JsonElement e : vote.getAsJsonArray("answers")) {
                JsonObject a = e.getAsJsonObject();
                long count = a.get("count").getAsLong();
                int chosen = 0;
                for (JsonObject b : ballots) {
                    if (Store.text(b.get("answer_id")).equals(Store.text(a.get("id")))) {
                        count++;
                        if (Store.text(b.get("user_id")).equals(me)) {
                            chosen = 1;
                        }
                    }
                }
                mine |= chosen;
                a.addProperty("isVote", chosen);
                a.addProperty("votePercent", total == 0 ? 0 : Math.round(count * 1000.0 / total) / 10.0);
            }
            vote.addProperty("isVote", mine);
            votes.add(vote);
        }
        data.add("votes", votes);
        JsonObject o = new JsonObject();
        o.add("data", data);
        o.add("liveShareUrl", live.get("shareUrl"));
        return o;
    }

    public static Object detail(Exchange x) {
        JsonObject record = x.locate();
        if (record == null) {
            return x.error(x.str("missing", "内容不存在"));
        }
        JsonObject copy = record.deepCopy();
        String me = x.user == null ? null : Store.text(x.user.get("id"));
        copy.addProperty("is_order", booked(x, Store.text(record.get("id")), me) ? "1" : "0");
        copy.addProperty("isCompere", Arrays.asList(Store.text(record.get("user_id")).split(",")).contains(me) ? 1 : 0);
        JsonObject o = new JsonObject();
        o.add(x.str("as", "data"), copy);
        return o;
    }

    public static Object reward(Exchange x) {
        if (x.user == null) {
            return x.loginNeeded();
        }
        JsonObject gift = x.store.find("gifts", "id", x.request.param("giftId"));
        JsonObject live = x.store.find("lives", "id", x.request.param("liveId"));
        if (gift == null || live == null) {
            return x.error("礼物或直播不存在");
        }
        String payType = String.valueOf(x.request.param("payType"));
        int count = gift.get("count").getAsInt();
        JsonObject record = new JsonObject();
        record.addProperty("userId", Store.text(x.user.get("id")));
        record.addProperty("liveId", live.get("id").getAsLong());
        record.addProperty("title", Store.text(live.get("title")));
        record.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        record.addProperty("rewardDesc", "送出" + Store.text(gift.get("name")));
        record.addProperty("type", gift.get("type").getAsInt());
        record.addProperty("count", count);
        JsonObject o = new JsonObject();
        synchronized (x.store) {
            if (!"0".equals(payType)) {
                record.addProperty("payType", payType);
                record.addProperty("paid", 0);
                JsonObject order = x.store.insert("reward_orders", "id", record);
                String no = "HZ" + Store.text(order.get("id"));
                if ("1".equals(payType)) {
                    o.addProperty("result", "out_trade_no=\"" + no + "\"&subject=\"" + Store.text(gift.get("name"))
                            + "\"&total_fee=\"" + count + "\"");
                } else {
                    JsonObject pay = new JsonObject();
                    pay.addProperty("partnerId", "stand-in");
                    pay.addProperty("prepayId", no);
                    pay.addProperty("packageName", "Sign=WXPay");
                    pay.addProperty("nonceStr", no);
                    pay.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                    pay.addProperty("sign", no);
                    o.add("reslut", pay);
                }
                return o;
            }
            if (gift.get("type").getAsInt() == 1) {
                long points = Long.parseLong(Store.text(x.user.get("point")).isEmpty() ? "0" : Store.text(x.user.get("point")));
                if (points < count) {
                    return x.error("积分不足");
                }
                x.user.addProperty("point", String.valueOf(points - count));
            }
            x.store.insert("rewards", "id", record);
        }
        return o;
    }

    public static Object report(Exchange x) {
        if (x.user == null) {
            return x.loginNeeded();
        }
        JsonObject live = x.store.find("lives", "id", x.request.param("liveId"));
        String me = Store.text(x.user.get("id"));
        if (live == null || !Arrays.asList(Store.text(live.get("user_id")).split(",")).contains(me)) {
            return x.error("只有主播才可以发布图文直播");
        }
        String description = x.request.param("description");
        String files = x.request.param("files");
        JsonArray fileList = files == null || files.isEmpty() ? new JsonArray() : JsonParser.parseString(files).getAsJsonArray();
        if ((description == null || description.trim().isEmpty()) && fileList.size() == 0) {
            return x.error("请输入内容");
        }
        JsonObject record = new JsonObject();
        record.addProperty("liveId", Store.text(live.get("id")));
        record.addProperty("userId", me);
        record.addProperty("username", Store.text(x.user.get("nick_name")));
        record.addProperty("portrait", Store.text(x.user.get("portrait")));
        record.addProperty("description", description == null ? "" : description);
        record.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
        record.addProperty("likeCount", 0);
        record.addProperty("commentCount", 0);
        record.add("fileList", fileList);
        synchronized (x.store) {
            x.store.insert("live_reports", "id", record);
            live.addProperty("reportCount", live.has("reportCount") ? live.get("reportCount").getAsInt() + 1 : 1);
        }
        return new JsonObject();
    }

    /** The rows as a JSON list, each with isappiont 1 when the call's user booked it. */
    private static JsonArray marked(Exchange x, List<JsonObject> rows) {
        String me = x.user == null ? null : Store.text(x.user.get("id"));
        JsonArray list = new JsonArray();
        for (JsonObject row : rows) {
            row.addProperty("isappiont", booked(x, Store.text(row.get("id")), me) ? 1 : 0);
            list.add(row);
        }
        return list;
    }

    private static boolean booked(Exchange x, String live, String user) {
        synchronized (x.store) {
            for (JsonObject b : x.store.all(BOOKINGS)) {
                if (Store.text(b.get("liveid")).equals(live) && Store.text(b.get("userid")).equals(user)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** One page (page, size) of the rows under the name given, with havemore. */
    private static JsonObject page(Exchange x, Iterable<?> rows, String as) {
        List<JsonElement> all = new ArrayList<>();
        for (Object r : rows) {
            all.add((JsonElement) r);
        }
        int size = parse(x.request.param("size"), 10);
        int from = (Math.max(1, parse(x.request.param("page"), 1)) - 1) * size;
        JsonArray list = new JsonArray();
        all.subList(Math.min(from, all.size()), Math.min(all.size(), from + size)).forEach(list::add);
        JsonObject o = new JsonObject();
        o.add(as, list);
        o.addProperty("havemore", from + size < all.size() ? 1 : 0);
        return o;
    }

    private static List<JsonObject> snapshot(Exchange x, String collection) {
        synchronized (x.store) {
            return new ArrayList<>(x.store.all(collection));
        }
    }

    private static int parse(String text, int fallback) {
        try {
            int n = Integer.parseInt(text);
            return n > 0 ? n : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
