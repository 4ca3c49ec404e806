/*
 * Part of the stand-in API server (see ApiServer): the logged-in user's account security: codes sent to the user's
 * own phone or mail address, the pay password, and the check of the bound phone or address before it is changed.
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
        server.route(ApiPaths.userVerifyMyEmailCode, users.loggedIn((call, uid) -> {
            Object refused = refuseCode(users.users.get(uid).email, call.param("code"));
            return refused != null ? refused : verified(uid);
        }));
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

    private Object verified(int uid) {
        verifiedToChange.add(uid);
        return ApiServer.ok(null);
    }
}
