/*
 * Part of the stand-in API server (see ApiServer): the users, their passwords, their sessions and the
 * third-party identities bound to them; the login paths.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import app.config.server.ApiPaths;

public class UserRoutes {
    /** A user account on the server. */
    public static class User {
        public final int uid;
        public final String username;
        public volatile String password;
        public volatile String phone;
        public volatile String faceurl = "";

        User(int uid, String username, String password, String phone) {
            this.uid = uid;
            this.username = username;
            this.password = password;
            this.phone = phone;
        }
    }

    /** Answers one path for the logged-in user. */
    public interface UserRoute {
        Object handle(ApiServer.Call call, int uid) throws Exception;
    }

    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    /** Session token -> uid; a login ends the user's earlier sessions. */
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** "type|openid|unionid" -> uid. */
    public final Map<String, Integer> thirdParty = new ConcurrentHashMap<>();
    private int nextUid = 1;

    UserRoutes(ApiServer server) {
        server.route(ApiPaths.userLogin, call -> {
            User user = byName(call.param("username"));
            if (user == null || !user.password.equals(call.param("password"))) {
                return ApiServer.fail(2, "账号或密码错误");
            }
            return login(user);
        });
        server.route(ApiPaths.userThirdLogin, call -> {
            Integer uid = thirdParty.get(identity(call.param("type"), call.param("open_id"), call.param("unionid")));
            if (uid == null) {
                return ApiServer.fail(1008, "该账号未绑定，请先绑定手机号");
            }
            return login(users.get(uid));
        });
    }

    public synchronized User addUser(String username, String password, String phone) {
        User user = new User(nextUid++, username, password, phone);
        users.put(user.uid, user);
        return user;
    }

    public void bindThirdParty(User user, String type, String openId, String unionId) {
        thirdParty.put(identity(type, openId, unionId), user.uid);
    }

    /** The user whose session the call's token names, or null. */
    public User userOf(ApiServer.Call call) {
        Integer uid = sessions.get(call.token());
        return uid == null ? null : users.get(uid);
    }

    /** A route that refuses a call without a session, and else answers it for the session's user. */
    public ApiServer.Route loggedIn(UserRoute route) {
        return call -> {
            User user = userOf(call);
            return user == null ? ApiServer.fail(1, "请先登录") : route.handle(call, user.uid);
        };
    }

    private User byName(String username) {
        for (User user : users.values()) {
            if (user.username.equals(username)) {
                return user;
            }
        }
        return null;
    }

    private Map<String, Object> login(User user) {
        sessions.values().removeIf(uid -> uid == user.uid);
        String token = UUID.randomUUID().toString();
        sessions.put(token, user.uid);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", user.uid);
        data.put("username", user.username);
        data.put("faceurl", user.faceurl);
        data.put("phone", user.phone);
        data.put("has_received", 0);
        data.put("token", token);
        return ApiServer.ok(data);
    }

    private static String identity(String type, String openId, String unionId) {
        return type + "|" + openId + "|" + (unionId == null ? "" : unionId);
    }
}
