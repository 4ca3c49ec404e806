/*
 * Part of the stand-in API server (see ApiServer): the users' sessions.
 */
package apiserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserRoutes {
    /** Session token -> uid of the user logged in with it. */
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();

    /** Answers one path for the logged-in user. */
    public interface UserRoute {
        Object handle(ApiServer.Call call, int uid) throws Exception;
    }

    UserRoutes(ApiServer server) {
    }

    /** A route that refuses a request without a session, and else answers it for the session's user. */
    public ApiServer.Route loggedIn(UserRoute route) {
        return call -> {
            Integer uid = userByToken(call.token());
            return uid == null ? ApiServer.fail(1, "请先登录") : route.handle(call, uid);
        };
    }

    /** Logs the user in: a new session, whose token the app sends from then on. */
    public String createSession(int uid) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, uid);
        return token;
    }

    /** The uid of the session's user, or null when the token opens no session. */
    public Integer userByToken(String token) {
        return sessions.get(token);
    }
}
