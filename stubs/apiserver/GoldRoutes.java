/*
 * Part of the stand-in API server (see ApiServer): the users' gold and the level it gives.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.config.server.ApiPaths;

public class GoldRoutes {
    /** The gold each level needs, and its name. */
    public static final int[] LEVEL_GOLD = {0, 100, 500, 2000};
    public static final String[] LEVEL_NAMES = {"新手上路", "初级会员", "中级会员", "高级会员"};

    /** uid -> gold. */
    public final Map<Integer, Integer> gold = new ConcurrentHashMap<>();

    GoldRoutes(final ApiServer server) {
        server.route(ApiPaths.userGoldLevel, call -> {
            UserRoutes.User user = server.user.users.get(call.intParam("uid"));
            if (user == null) {
                return ApiServer.fail(1, "用户不存在");
            }
            int amount = gold.getOrDefault(user.uid, 0);
            int level = 0;
            while (level + 1 < LEVEL_GOLD.length && amount >= LEVEL_GOLD[level + 1]) {
                level++;
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("u_level", level + 1);
            data.put("u_level_name", LEVEL_NAMES[level]);
            data.put("u_level_num", amount);
            return ApiServer.ok(data);
        });
    }
}
