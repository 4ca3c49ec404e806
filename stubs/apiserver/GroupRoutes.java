/*
 * Part of the stand-in API server (see ApiServer): chat groups, created and edited.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.server.ApiPaths;

public class GroupRoutes {
    /** The groups by gid: name, cover and desc. */
    public final Map<Integer, Map<String, String>> groups = new ConcurrentHashMap<>();
    private final AtomicInteger lastGid = new AtomicInteger();

    GroupRoutes(ApiServer server) {
        server.route(ApiPaths.groupCreate, call -> {
            String refusal = check(call, 0);
            if (refusal != null) {
                return ApiServer.fail(1, refusal);
            }
            int gid = lastGid.incrementAndGet();
            groups.put(gid, fields(call));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("gid", gid);
            return ApiServer.ok(data);
        });
        server.route(ApiPaths.groupModify, call -> {
            int gid = call.intParam("gid");
            String refusal = !groups.containsKey(gid) ? "群组不存在" : check(call, gid);
            if (refusal != null) {
                return ApiServer.fail(1, refusal);
            }
            groups.put(gid, fields(call));
            return ApiServer.ok(null);
        });
    }

    /** Why the group can't be saved under gid (0: a new one), or null. */
    private String check(ApiServer.Call call, int gid) {
        if (call.param("name").trim().isEmpty()) {
            return "请输入群名称";
        }
        for (Map.Entry<Integer, Map<String, String>> group : groups.entrySet()) {
            if (group.getKey() != gid && group.getValue().get("name").equals(call.param("name"))) {
                return "群名称已存在";
            }
        }
        return null;
    }

    private static Map<String, String> fields(ApiServer.Call call) {
        Map<String, String> group = new LinkedHashMap<>();
        group.put("name", call.param("name"));
        group.put("cover", call.param("cover"));
        group.put("desc", call.param("desc"));
        return group;
    }
}
