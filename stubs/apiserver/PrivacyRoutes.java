/*
 * Part of the stand-in API server (see ApiServer): the users' privacy choices (who sees them in the user list and
 * for how long, who sees their friend-making profile, who may chat with them), kept per user and read back.
 * Where the site makes the chat choice a paid membership's, only members may change it; paying is billing, which
 * can't be had here, so nobody is a member unless a test adds them to members.
 */
package apiserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.config.server.ApiPaths;

public class PrivacyRoutes {
    /** One user's choices, and where the user stands with friend-making. */
    public static class Privacy {
        /** 0 all, 1 logged-in users, 2 followed and fans, 3 followed, 4 nobody. */
        public volatile int userListWho;
        /** 0 all time, 1 half a year, 2 a month, 3 ten days. */
        public volatile int userListHowLong;
        /** Friend-making profile: 0 all, 1 friends only, 2 nobody. */
        public volatile int privacyStatus;
        /** Chat: 0 all, 1 followed and fans, 2 followed, 9 nobody. */
        public volatile int chatPrivacyStatus;
        /** 0: not in friend-making; 1 or 2: joined it. */
        public volatile int joinStatus;
        /** 1 for a company account. */
        public volatile int enterprise;
    }

    public final Map<Integer, Privacy> privacy = new ConcurrentHashMap<>();
    /** Whether the chat choice is a paid membership's. */
    public volatile boolean chatNeedsMembership;
    /** The site's admin_need_vip setting (not 0: the friend-making choice is not offered here). */
    public volatile int adminNeedVip;
    /** The users who have paid for a membership. */
    public final Set<Integer> members = ConcurrentHashMap.newKeySet();

    PrivacyRoutes(ApiServer server) {
        UserRoutes users = server.user;
        server.route(ApiPaths.userPrivacyList, users.loggedIn((call, uid) -> {
            Privacy p = of(uid);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("admin_need_vip", adminNeedVip);
            data.put("join_status_me", p.joinStatus);
            data.put("privacy_status", p.privacyStatus);
            data.put("user_list_who", p.userListWho);
            data.put("user_list_how_long", p.userListHowLong);
            data.put("chat_privacy_status", p.chatPrivacyStatus);
            data.put("is_enterprise", p.enterprise);
            data.put("show_meet_vip_direct", chatLocked(uid) ? 1 : 0);
            return ApiServer.ok(data);
        }));
        server.route(ApiPaths.userHomePagePrivacySet, users.loggedIn((call, uid) -> {
            int value = call.intParam("value");
            int type = call.intParam("type");
            if (type == 0 && value >= 0 && value <= 4) {
                of(uid).userListWho = value;
            } else if (type == 1 && value >= 0 && value <= 3) {
                of(uid).userListHowLong = value;
            } else {
                return ApiServer.fail(1, "参数错误");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_success", true);
            return ApiServer.ok(data);
        }));
        server.route(ApiPaths.meetPrivacyStatus, users.loggedIn((call, uid) -> {
            int type = call.intParam("type");
            if (of(uid).joinStatus == 0) {
                return ApiServer.fail(1, "你还没有加入交友");
            }
            if (type < 0 || type > 2) {
                return ApiServer.fail(1, "参数错误");
            }
            of(uid).privacyStatus = type;
            return ApiServer.ok(null);
        }));
        server.route(ApiPaths.messageChatPermissionsSet, users.loggedIn((call, uid) -> {
            int type = call.intParam("type");
            if (chatLocked(uid)) {
                return ApiServer.fail(1, "开通会员后才能设置");
            }
            if (type != 0 && type != 1 && type != 2 && type != 9) {
                return ApiServer.fail(1, "参数错误");
            }
            of(uid).chatPrivacyStatus = type;
            return ApiServer.ok(null);
        }));
    }

    /** The user's choices (all 0 until set). */
    public Privacy of(int uid) {
        return privacy.computeIfAbsent(uid, k -> new Privacy());
    }

    private boolean chatLocked(int uid) {
        return chatNeedsMembership && !members.contains(uid);
    }
}
