/*
 * Stand-in of the app's servers (stubs/server): the records. Each data file stubs/server/data/<area>/<collection>.json
 * is an array of records in the shape that the app's parser reads; what the app posts is kept with them for the run
 * (nothing is written back). Users' sessions and the SMS codes sent are kept here too. A record's text "$run", "$run+N"
 * or "$run-N" is a time relative to the run: the unix second the stand-in started, plus or minus N seconds.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    private final Map<String, List<JsonObject>> collections = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final long started = System.currentTimeMillis() / 1000;

    Store(File dataDir) throws IOException {
        load(dataDir);
    }

    private void load(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                load(f);
            } else if (f.getName().endsWith(".json")) {
                String name = f.getName().substring(0, f.getName().length() - 5);
                JsonElement data = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                List<JsonObject> records = collections.computeIfAbsent(name, k -> new ArrayList<>());
                for (JsonElement e : data.isJsonArray() ? data.getAsJsonArray() : single(data)) {
                    records.add(relative(e.getAsJsonObject()));
                }
            }
        }
    }

    /** The record with its "$run±N" texts made the times of this run. */
    private JsonObject relative(JsonObject record) {
        for (Map.Entry<String, JsonElement> e : record.entrySet()) {
            if (e.getValue().isJsonPrimitive() && e.getValue().getAsString().matches("\\$run([+-]\\d+)?")) {
                String offset = e.getValue().getAsString().substring(4);
                e.setValue(new JsonPrimitive(String.valueOf(started + (offset.isEmpty() ? 0 : Long.parseLong(offset)))));
            }
        }
        return record;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The records of a collection, live (an unknown collection is empty); callers hold the store's lock to change them. */
    public synchronized List<JsonObject> all(String collection) {
        return collections.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    public synchronized JsonObject find(String collection, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject r : all(collection)) {
            if (r.has(key) && !r.get(key).isJsonNull() && value.equals(text(r.get(key)))) {
                return r;
            }
        }
        return null;
    }

    /** Adds a record, giving it the next key (a number when the collection's keys are numbers) if it has none. */
    public synchronized JsonObject insert(String collection, String key, JsonObject record) {
        List<JsonObject> records = all(collection);
        if (!record.has(key) || text(record.get(key)).isEmpty()) {
            long max = 0;
            boolean numbers = true;
            for (JsonObject r : records) {
                if (r.has(key) && r.get(key).isJsonPrimitive()) {
                    JsonPrimitive p = r.getAsJsonPrimitive(key);
                    numbers &= p.isNumber();
                    try {
                        max = Math.max(max, Long.parseLong(p.getAsString()));
                    } catch (NumberFormatException ignored) {
                        // a text key
                    }
                }
            }
            record.add(key, numbers ? new JsonPrimitive(max + 1) : new JsonPrimitive(String.valueOf(max + 1)));
        }
        records.add(record);
        return record;
    }

    public synchronized boolean remove(String collection, JsonObject record) {
        return all(collection).remove(record);
    }

    public synchronized String newSession(String userId) {
        String token = java.util.UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, userId);
        return token;
    }

    public synchronized String sessionUser(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void smsCode(String mobile, String code) {
        smsCodes.put(mobile, code);
    }

    public synchronized String smsCode(String mobile) {
        return mobile == null ? null : smsCodes.get(mobile);
    }

    public static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
