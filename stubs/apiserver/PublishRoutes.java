/*
 * Part of the stand-in API server (see ApiServer): publishing forum threads, the replies to them and side ("pai")
 * posts, kept so that they can be read back (side/view answers a post as the module feed the app reads).
 */
package apiserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.config.server.ApiPaths;

public class PublishRoutes {
    /** The forums a thread may be posted in: fid to name. */
    public final Map<Integer, String> forums = new ConcurrentHashMap<>(Map.of(1, "综合讨论", 2, "本地生活"));
    /** The threads posted, by tid: the fields sent. */
    public final Map<Integer, Map<String, String>> threads = new ConcurrentHashMap<>();
    /** The replies on each thread, by tid: the fields sent, in the order they came. */
    public final Map<Integer, List<Map<String, String>>> replies = new ConcurrentHashMap<>();
    /** The side posts, by id: the fields sent. */
    public final Map<Integer, Map<String, String>> sides = new ConcurrentHashMap<>();
    private final AtomicInteger lastId = new AtomicInteger(1000);

    PublishRoutes(ApiServer server) {
        server.route(ApiPaths.forumPostNewThread, call -> {
            if (!forums.containsKey(call.intParam("fid"))) {
                return ApiServer.fail(1, "版块不存在");
            }
            if (call.param("title").trim().isEmpty()) {
                return ApiServer.fail(1, "请输入标题");
            }
            if (!attached(server, call.param("aids"))) {
                return ApiServer.fail(1, "附件不存在");
            }
            int tid = lastId.incrementAndGet();
            threads.put(tid, new LinkedHashMap<>(call.params));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tid", tid);
            data.put("tips", "");
            return ApiServer.ok(data);
        });
        server.route(ApiPaths.forumReplyThread, call -> {
            if (!threads.containsKey(call.intParam("tid"))) {
                return ApiServer.fail(1, "帖子不存在");
            }
            if (call.param("content").trim().isEmpty() && call.param("aids").isEmpty()) {
                return ApiServer.fail(1, "回复内容不能为空");
            }
            if (!attached(server, call.param("aids"))) {
                return ApiServer.fail(1, "附件不存在");
            }
            int pid = lastId.incrementAndGet();
            Map<String, String> reply = new LinkedHashMap<>(call.params);
            // "pid" keeps the post that the reply answers
            reply.put("id", String.valueOf(pid));
            replies.computeIfAbsent(call.intParam("tid"), tid -> new ArrayList<>()).add(reply);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("tid", call.intParam("tid"));
            data.put("pid", pid);
            return ApiServer.ok(data);
        });
        server.route(ApiPaths.sideCreate, call -> {
            if (call.param("content").trim().isEmpty() && JSON.parseArray(call.param("images")).isEmpty()
                    && call.param("video").isEmpty()) {
                return ApiServer.fail(1, "内容不能为空");
            }
            int id = lastId.incrementAndGet();
            sides.put(id, new LinkedHashMap<>(call.params));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("id", id);
            data.put("share_url", server.url() + ApiPaths.sideView + "?id=" + id);
            JSONArray images = JSON.parseArray(call.param("images"));
            data.put("share_img", images.isEmpty() ? "" : images.getJSONObject(0).getString("url"));
            data.put("direct", "");
            return ApiServer.ok(data);
        });
        server.route(ApiPaths.sideView, call -> {
            Map<String, String> side = sides.get(call.intParam("id"));
            if (side == null) {
                return ApiServer.fail(1, "内容不存在");
            }
            List<Map<String, Object>> topics = new ArrayList<>();
            Matcher matcher = Pattern.compile("#([^#]+)#").matcher(side.get("content"));
            while (matcher.find()) {
                topics.add(Map.of("name", matcher.group(1)));
            }
            Map<String, Object> post = new LinkedHashMap<>();
            post.put("id", call.intParam("id"));
            post.put("content", side.get("content"));
            post.put("topics", topics);
            post.put("attaches", JSON.parseArray(side.get("images")));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("type", "side");
            item.put("data", post);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("feed", List.of(item));
            return ApiServer.ok(data);
        });
    }

    /** Whether each attachment of aids ([{aid}], or "" for none) was uploaded. */
    private static boolean attached(ApiServer server, String aids) {
        if (!aids.isEmpty()) {
            for (Object aid : JSON.parseArray(aids)) {
                if (!server.uploads.attachments.containsKey(((Map<?, ?>) aid).get("aid"))) {
                    return false;
                }
            }
        }
        return true;
    }
}
