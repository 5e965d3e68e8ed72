/*
 * Stand-in of the app's servers (stubs/server): the calls of the 拍客 area (reader posts, topics, publishing) that
 * the route table can't say; routes/paike.json names them ("do": "java").
 */
package standin.areas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.Locale;

import standin.Exchange;
import standin.Response;
import standin.Store;

public final class PaikeHandlers {
    private static final int PAGE_SIZE = 10;

    private PaikeHandlers() {
    }

    /**
     * blogList / myBlogList: the route's posts (a topic's only when the app names one: it sends topicId 0 for all),
     * newest first, ten a page, each with isLike 1 when the caller liked it; {"blogList", "hasMore"}.
     */
    public static Response blogs(Exchange ex) {
        List<JsonObject> rows = ex.query(ex.route);
        String topicId = ex.request.param("topicId");
        if (topicId != null && !"0".equals(topicId)) {
            rows.removeIf(r -> !topicId.equals(Store.text(r.get("topicId"))));
        }
        int page = Math.max(1, parse(ex.request.param("page"), 1));
        int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
        int to = Math.min(rows.size(), from + PAGE_SIZE);
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            list.add(liked(ex, row));
        }
        JsonObject answer = new JsonObject();
        answer.add("blogList", list);
        answer.addProperty("hasMore", to < rows.size() ? 1 : 0);
        return ex.ok(answer);
    }

    /** blogDetail: the asked post with the caller's isLike, and its share link; {"blogDetail", "blogShareUrl"}. */
    public static Response blog(Exchange ex) {
        JsonObject record = ex.locate();
        if (record == null) {
            return ex.error(ex.str("missing", "内容不存在"));
        }
        JsonObject answer = new JsonObject();
        answer.add("blogDetail", liked(ex, record.deepCopy()));
        answer.add("blogShareUrl", record.get("blogShareUrl"));
        return ex.ok(answer);
    }

    /**
     * addBlog: keeps the user's post (its description, the files' JSON list that the app uploaded before, the place,
     * the topic when one is named, whose joinCount it moves) and lists it from then on; a post with neither words
     * nor files is refused.
     */
    public static Response addBlog(Exchange ex) {
        String description = ex.request.param("description");
        JsonArray files = new JsonArray();
        String filesText = ex.request.param("files");
        if (filesText != null) {
            JsonElement parsed = JsonParser.parseString(filesText);
            if (parsed.isJsonArray()) {
                files = parsed.getAsJsonArray();
            }
        }
        if (description == null && files.size() == 0) {
            return ex.error("请输入拍客内容");
        }
        JsonObject post = new JsonObject();
        post.addProperty("userId", Store.text(ex.user.get("id")));
        post.addProperty("state", 1);
        post.addProperty("description", description == null ? "" : description);
        post.addProperty("indexPicUrl", files.size() > 0 ? Store.text(files.get(0).getAsJsonObject().get("indexPicUrl")) : "");
        post.add("username", ex.user.get("nick_name"));
        post.add("portrait", ex.user.get("portrait"));
        post.add("addTime", ex.render(new JsonPrimitive("$datetime")));
        post.addProperty("topicId", "0");
        post.addProperty("topicName", "");
        String topicId = ex.request.param("topicId");
        synchronized (ex.store) {
            JsonObject topic = topicId == null ? null : ex.store.find("topics", "id", topicId);
            if (topic != null) {
                post.addProperty("topicId", topicId);
                post.addProperty("topicName", "#" + Store.text(topic.get("name")) + "#");
                topic.addProperty("joinCount", String.valueOf(parse(Store.text(topic.get("joinCount")), 0) + 1));
            }
            post.addProperty("address", ex.request.param("address") == null ? "" : ex.request.param("address"));
            post.addProperty("commentCount", 0);
            post.addProperty("likeCount", 0);
            post.add("fileList", files);
            ex.store.insert("blogs", "id", post);
            post.addProperty("blogShareUrl", "https://share.cityportal.example/ihangzhou/blog/" + Store.text(post.get("id")));
        }
        return ex.ok(new JsonObject());
    }

    /**
     * material/upload: keeps the file and answers where it is, its kind (a video by its name) and size, in the
     * media library's shape {"error_code": 0, "data": {...}}.
     */
    public static Response upload(Exchange ex) {
        JsonArray urls = ex.storeFiles();
        JsonObject answer = new JsonObject();
        if (urls.size() == 0) {
            answer.addProperty("error_code", 1);
            answer.addProperty("message", "请选择文件");
            return ex.ok(answer);
        }
        String url = urls.get(0).getAsString();
        boolean video = url.toLowerCase(Locale.ROOT).matches(".*\\.(mp4|mov|3gp|m4v|avi|mkv)$");
        JsonObject pathInfo = new JsonObject();
        pathInfo.addProperty("url", url);
        JsonObject data = new JsonObject();
        data.add("path_info", pathInfo);
        data.addProperty("width", 640);
        data.addProperty("height", 480);
        data.addProperty("ratio", "4:3");
        data.addProperty("thumb", video ? url.replaceAll("\\.[^./]+$", ".jpg") : url);
        data.addProperty("file_type", video ? "video" : "image");
        answer.addProperty("error_code", 0);
        answer.add("data", data);
        return ex.ok(answer);
    }

    private static JsonObject liked(Exchange ex, JsonObject post) {
        String me = ex.request.param("userId");
        boolean liked = false;
        synchronized (ex.store) {
            for (JsonObject like : ex.store.all("blog_likes")) {
                liked |= me != null && me.equals(Store.text(like.get("userId")))
                        && Store.text(post.get("id")).equals(Store.text(like.get("blogId")));
            }
        }
        post.addProperty("isLike", liked ? 1 : 0);
        return post;
    }

    private static int parse(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
