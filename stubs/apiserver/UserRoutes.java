/*
 * Part of the stand-in API server (see ApiServer): the users, their passwords, their sessions and the
 * third-party identities bound to them; the login paths, the countries whose numbers are taken (from
 * countries.csv beside this file), registration, password recovery and change, and account deletion.
 */
package apiserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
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
        public volatile String email = "";
        /** 1 male, 2 female. */
        public volatile int gender;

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
    /** The countries whose numbers are taken: name ("country") and prefix ("mobile_prefix"). */
    private final List<Map<String, String>> countries = new ArrayList<>();
    /** Session token -> uid; a login ends the user's earlier sessions. */
    public final Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** "type|openid|unionid" -> uid. */
    public final Map<String, Integer> thirdParty = new ConcurrentHashMap<>();
    private int nextUid = 1;
    /** The avatar given to new users, a path on this server ("" for none). */
    public volatile String defaultAvatar = "avatar/default.png";

    UserRoutes(ApiServer server) throws IOException {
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
        server.route(ApiPaths.userVerifycodeLogin, call -> {
            String phone = CodeRoutes.phone(call.param("phone"));
            switch (server.codes.use(phone, call.param("code"))) {
                case WRONG:
                    return ApiServer.fail(2, "验证码错误");
                case EXPIRED:
                    return ApiServer.fail(10004, "验证码已失效，请重新获取");
                default:
                    User user = byPhone(phone);
                    return user == null ? ApiServer.fail(1, "该手机号未注册") : login(user);
            }
        });
        for (String[] fields : ApiServer.rows("countries.csv")) {
            countries.add(Map.of("country", fields[0], "mobile_prefix", fields[1]));
        }
        server.route(ApiPaths.userNationalMobile, call -> ApiServer.ok(countries));
        server.route(ApiPaths.userCheckUsername, call ->
                byName(call.param("username")) == null ? ApiServer.ok(null) : ApiServer.fail(1, "用户名已被注册"));
        server.route(ApiPaths.userRegister, call -> {
            String phone = CodeRoutes.phone(call.param("phone"));
            // a third-party user signs up with a phone, or with none (then without code and picture code)
            boolean third = call.intParam("is_third") == 1;
            // the code sent to the phone was checked at the step before; it must still hold
            if ((!third || !phone.isEmpty()) && !server.codes.checked(phone)) {
                return ApiServer.fail(10004, "验证码已失效，请返回重新获取");
            }
            if (!third && server.home.baseSetting.getOrDefault("open_phone_reg", 0).equals(0) && !server.codes.pictureCodeRight(call)) {
                return ApiServer.fail(1, "图片验证码错误");
            }
            if (byName(call.param("username")) != null) {
                return ApiServer.fail(1, "用户名已被注册");
            }
            server.codes.sent.remove(phone);
            User user = addUser(call.param("username"), call.param("password"), phone);
            user.gender = call.intParam("gender");
            if (third) {
                bindThirdParty(user, call.param("third_type"), call.param("open_id"), call.param("unionid"));
            }
            return login(user);
        });
        server.route(ApiPaths.userFindPwd, call -> {
            String phone = CodeRoutes.phone(call.param("phone"));
            User user = byPhone(phone) != null ? byPhone(phone) : byEmail(phone);
            if (user == null || !server.codes.checked(phone)) {
                return ApiServer.fail(10004, "验证码已失效，请返回重新获取");
            }
            server.codes.sent.remove(phone);
            user.password = call.param("password");
            return ApiServer.ok(null);
        });
        server.route(ApiPaths.userChangePwd, loggedIn((call, uid) -> {
            User user = users.get(uid);
            if (!user.password.equals(call.param("old_password"))) {
                return ApiServer.fail(1, "原密码错误");
            }
            user.password = call.param("new_password");
            return ApiServer.ok(null);
        }));
        server.route(ApiPaths.userLogoutAccount, loggedIn((call, uid) -> {
            users.remove(uid);
            sessions.values().removeIf(id -> id == uid);
            thirdParty.values().removeIf(id -> id == uid);
            return ApiServer.ok(null);
        }));
        server.route(ApiPaths.userBindPlatformAccount, call -> {
            User user = byName(call.param("username"));
            if (user == null) {
                user = byPhone(call.param("username"));
            }
            if (user == null || !user.password.equals(call.param("password"))) {
                return ApiServer.fail(2, "账号或密码错误");
            }
            if (thirdParty.containsKey(identity(call.param("type"), call.param("open_id"), call.param("unionid")))) {
                return ApiServer.fail(1, "该第三方账号已绑定");
            }
            bindThirdParty(user, call.param("type"), call.param("open_id"), call.param("unionid"));
            return ApiServer.ok(null);
        });
        server.route(ApiPaths.userDefaultAvatar, call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("avatar_url", defaultAvatar.isEmpty() ? "" : server.url() + defaultAvatar);
            return ApiServer.ok(data);
        });
        server.route("avatar/default.png", call -> CodeRoutes.picture("0"));
        // the avatar the sign-in platforms' stand-in hands out
        server.route("avatar/platform.png", call -> CodeRoutes.picture("1"));
        server.route(ApiPaths.userRemoteAvatar, call -> {
            User user = userOf(call);
            if (user == null) {
                return ApiServer.fail(1, "请先登录");
            }
            String avatar = call.param("avatar");
            if (!avatar.startsWith("http") && !server.uploads.files.containsKey(avatar)) {
                return ApiServer.fail(1, "头像文件不存在");
            }
            user.faceurl = avatar.startsWith("http") ? avatar : server.url() + "files/" + avatar;
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("icon", user.faceurl);
            return ApiServer.ok(data);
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

    public User byPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        return null;
    }

    public User byEmail(String email) {
        for (User user : users.values()) {
            if (!email.isEmpty() && email.equals(user.email)) {
                return user;
            }
        }
        return null;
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
