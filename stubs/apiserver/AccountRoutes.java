/*
 * Part of the stand-in API server (see ApiServer): the logged-in user's account security: codes sent to the user's
 * own phone or mail address, the pay password, the check of the bound phone or address before it is changed, the
 * new phone or address bound with the code sent to it, and the platforms (QQ 1, WeChat 2, Weibo 3) bound to the
 * account: kept in server.user.thirdParty under the type "1", "2", "3".
 */
package apiserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.config.server.ApiPaths;

public class AccountRoutes {
    /** How the bound phone is checked before it is changed: 0 by a code sent to it, 1 by typing the whole number, 2 not at all. */
    public volatile int verifyPhoneType = 0;
    /** uid -> the user's pay password, as the app sent it (Base64 of the digits). */
    public final Map<Integer, String> payPasswords = new ConcurrentHashMap<>();
    /** The users who have shown they hold their bound phone or address, and so may change it. */
    public final Set<Integer> verifiedToChange = ConcurrentHashMap.newKeySet();
    private final ApiServer server;

    AccountRoutes(ApiServer server) {
        this.server = server;
        UserRoutes users = server.user;
        server.route(ApiPaths.userSendMyVerifyCode, users.loggedIn((call, uid) -> sendTo(call, users.users.get(uid).phone)));
        server.route(ApiPaths.userSendMyEmailCode, users.loggedIn((call, uid) -> sendTo(call, users.users.get(uid).email)));
        server.route(ApiPaths.walletFindPaymentKey, users.loggedIn((call, uid) -> setPayPassword(call, uid, users.users.get(uid).phone)));
        server.route(ApiPaths.walletFindPaymentKeyByEmail,
                users.loggedIn((call, uid) -> setPayPassword(call, uid, users.users.get(uid).email)));
        server.route(ApiPaths.userVerifyMyPhoneType, users.loggedIn((call, uid) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", verifyPhoneType);
            return ApiServer.ok(data);
        }));
        server.route(ApiPaths.userVerifyMyPhoneCode, users.loggedIn((call, uid) -> {
            String phone = users.users.get(uid).phone;
            if (verifyPhoneType == 1) {
                return CodeRoutes.phone(call.param("phone")).equals(phone) ? verified(uid) : ApiServer.fail(1, "手机号不正确");
            }
            Object refused = refuseCode(phone, call.param("code"));
            return refused != null ? refused : verified(uid);
        }));
        server.route(ApiPaths.walletThirdParty, users.loggedIn((call, uid) -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("is_bind_qq", bound(uid, 1) ? 1 : 0);
            data.put("is_bind_wx", bound(uid, 2) ? 1 : 0);
            data.put("is_bind_wb", bound(uid, 3) ? 1 : 0);
            return ApiServer.ok(data);
        }));
        server.route(ApiPaths.userBindThirdPlatform, users.loggedIn((call, uid) -> {
            int platform = call.intParam("platform");
            if (platform < 1 || platform > 3) {
                return ApiServer.fail(1, "参数错误");
            }
            if (call.intParam("status") == 1) {
                return users.thirdParty.entrySet().removeIf(e -> e.getValue() == uid && e.getKey().startsWith(platform + "|"))
                        ? ApiServer.ok(null) : ApiServer.fail(1, "该平台未绑定");
            }
            String openId = call.param("openid");
            if (openId.isEmpty()) {
                return ApiServer.fail(1, "授权失败");
            }
            if (bound(uid, platform)) {
                return ApiServer.fail(1, "已绑定该平台的账号");
            }
            for (Map.Entry<String, Integer> e : users.thirdParty.entrySet()) {
                if (e.getKey().startsWith(platform + "|" + openId + "|")) {
                    return ApiServer.fail(1, "该账号已绑定其他用户");
                }
            }
            users.bindThirdParty(users.users.get(uid), String.valueOf(platform), openId, call.param("unionid"));
            return ApiServer.ok(null);
        }));
        server.route(ApiPaths.userChangeMobile, users.loggedIn((call, uid) -> bind(call, uid, CodeRoutes.phone(call.param("phone")), false)));
        server.route(ApiPaths.userChangeEmail, users.loggedIn((call, uid) -> bind(call, uid, call.param("email"), true)));
        server.route(ApiPaths.userVerifyMyEmailCode, users.loggedIn((call, uid) -> {
            Object refused = refuseCode(users.users.get(uid).email, call.param("code"));
            return refused != null ? refused : verified(uid);
        }));
    }

    /** Whether the user has an identity of the platform bound. */
    public boolean bound(int uid, int platform) {
        for (Map.Entry<String, Integer> e : server.user.thirdParty.entrySet()) {
            if (e.getValue() == uid && e.getKey().startsWith(platform + "|")) {
                return true;
            }
        }
        return false;
    }

    private Object sendTo(ApiServer.Call call, String to) {
        if (to == null || to.isEmpty()) {
            return ApiServer.fail(1, "还没有绑定手机号或邮箱");
        }
        if (!server.codes.pictureCodeRight(call)) {
            return ApiServer.fail(1, "图片验证码错误");
        }
        server.codes.send(to);
        return ApiServer.ok(null);
    }

    private Object setPayPassword(ApiServer.Call call, int uid, String to) {
        String password = call.param("password");
        String digits;
        try {
            digits = new String(Base64.getDecoder().decode(password), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            digits = "";
        }
        if (!digits.matches("[0-9]{6}")) {
            return ApiServer.fail(1, "请输入6位数字支付密码");
        }
        Object refused = refuseCode(to, call.param("code"));
        if (refused != null) {
            return refused;
        }
        payPasswords.put(uid, password);
        return ApiServer.ok(null);
    }

    /** null when the code is the one sent to the phone or address and still valid, else the refusal. */
    private Object refuseCode(String to, String code) {
        if (to == null || to.isEmpty()) {
            return ApiServer.fail(1, "还没有绑定手机号或邮箱");
        }
        switch (server.codes.use(to, code)) {
            case WRONG:
                return ApiServer.fail(2, "验证码错误");
            case EXPIRED:
                return ApiServer.fail(10004, "验证码已失效，请重新获取");
            default:
                return null;
        }
    }

    /** Binds the phone or address whose code the call gives, if the user has none bound or has checked the old one. */
    private Object bind(ApiServer.Call call, int uid, String to, boolean mail) {
        UserRoutes.User user = server.user.users.get(uid);
        String old = mail ? user.email : user.phone;
        if (old != null && !old.isEmpty() && !verifiedToChange.contains(uid)) {
            return ApiServer.fail(1, "请先验证原绑定的手机号或邮箱");
        }
        Object refused = refuseCode(to, call.param("code"));
        if (refused != null) {
            return refused;
        }
        verifiedToChange.remove(uid);
        if (mail) {
            user.email = to;
        } else {
            user.phone = to;
        }
        return ApiServer.ok(null);
    }

    private Object verified(int uid) {
        verifiedToChange.add(uid);
        return ApiServer.ok(null);
    }
}
