/*
 * Part of the stand-in API server (see ApiServer): the users' chat accounts. The server registers a user with the
 * chat service (the stand-in chat client's accounts) on first ask, with a random password, and hands it to the app.
 */
package apiserver;

import com.hyphenate.chat.EMClient;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.config.server.ApiPaths;

public class ChatRoutes {
    /** uid -> chat password. */
    public final Map<Integer, String> passwords = new ConcurrentHashMap<>();

    ChatRoutes(final ApiServer server) {
        server.route(ApiPaths.userRegisterEasemob, call -> {
            UserRoutes.User user = server.user.userOf(call);
            if (user == null) {
                return ApiServer.fail(1, "请先登录");
            }
            String password = passwords.computeIfAbsent(user.uid, uid -> UUID.randomUUID().toString().substring(0, 8));
            EMClient.getInstance().accounts.put(String.valueOf(user.uid), password);
            return ApiServer.ok(password);
        });
    }
}
