/*
 * Stand-in of the app's servers (stubs/server): the route table. Each file stubs/server/routes/<area>.json holds the
 * routes of one job area: a JSON array of routes, or {"style": "hz24"|"factory"|"raw", "routes": [...]}. A route
 * maps a call to an action on a collection of records (Exchange says what each action does); it matches on the
 * last segments of the URL's path ("path"; "*" stands for any one segment, such as an id), on the operation ("action":
 * the action parameter that JSONAccessor and some form posts send), and, where given, on the method and the host.
 * Any host of the app's, http and https. The route that says most (an action, a host, the longer path) answers; a
 * call that no route knows answers 404, and every call is logged on one line.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class Routes {
    private final List<JsonObject> routes = new ArrayList<>();
    private final Store store;
    private final Media media;

    Routes(File dir, Store store, Media media) throws IOException {
        this.store = store;
        this.media = media;
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String area = f.getName().substring(0, f.getName().length() - 5);
                JsonElement data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                String style = "hz24";
                JsonArray list;
                if (data.isJsonObject()) {
                    JsonObject o = data.getAsJsonObject();
                    style = o.has("style") ? o.get("style").getAsString() : style;
                    list = o.getAsJsonArray("routes");
                } else {
                    list = data.getAsJsonArray();
                }
                for (JsonElement e : list) {
                    JsonObject route = e.getAsJsonObject();
                    route.addProperty("_area", area);
                    if (!route.has("style")) {
                        route.addProperty("style", style);
                    }
                    routes.add(route);
                }
            }
        }
    }

    Response answer(Request request) {
        String action = request.action();
        JsonObject route = match(request, action);
        String what = request.method + " " + request.scheme + "://" + request.host + request.path + (action == null ? "" : " " + action);
        Response response;
        try {
            if (route != null) {
                response = new Exchange(request, route, store, media).run();
            } else {
                response = "GET".equals(request.method) || "HEAD".equals(request.method) ? media.serve(request) : null;
                if (response == null) {
                    StandIn.log(what + " -> 404 UNKNOWN");
                    return Response.notFound(what);
                }
            }
        } catch (Exception e) {
            StandIn.log(what + " -> 500 " + e);
            e.printStackTrace(System.out);
            return new Response(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        StandIn.log(what + " -> " + response.status + (route == null ? " media" : " " + route.get("_area").getAsString()
                + ":" + (route.has("do") ? route.get("do").getAsString() : "list")));
        return response;
    }

    private JsonObject match(Request request, String action) {
        JsonObject best = null;
        int bestScore = -1;
        String path = request.path.endsWith("/") ? request.path.substring(0, request.path.length() - 1) : request.path;
        for (JsonObject route : routes) {
            String p = route.get("path").getAsString();
            p = p.startsWith("/") ? p : "/" + p;
            if (!endsWith(path, p)) {
                continue;
            }
            int score = p.length();
            if (route.has("action")) {
                if (action == null || !action.equalsIgnoreCase(route.get("action").getAsString())) {
                    continue;
                }
                score += 10000;
            }
            if (route.has("method")) {
                if (!request.method.equalsIgnoreCase(route.get("method").getAsString())) {
                    continue;
                }
                score += 100;
            }
            if (route.has("host")) {
                if (!request.host.equalsIgnoreCase(route.get("host").getAsString())) {
                    continue;
                }
                score += 1000;
            }
            if (score > bestScore) {
                best = route;
                bestScore = score;
            }
        }
        return best;
    }

    /** Whether the path ends with the route's segments, "*" standing for any one segment (an id in the path). */
    private static boolean endsWith(String path, String p) {
        if (!p.contains("*")) {
            return path.endsWith(p);
        }
        String[] want = p.substring(1).split("/");
        String[] have = path.split("/");
        if (have.length <= want.length) {
            return false;
        }
        for (int i = 1; i <= want.length; i++) {
            if (!want[want.length - i].equals("*") && !want[want.length - i].equals(have[have.length - i])) {
                return false;
            }
        }
        return true;
    }
}
