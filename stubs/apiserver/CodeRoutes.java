/*
 * Part of the stand-in API server (see ApiServer): the picture code (captcha) and the codes it "sends" by SMS or
 * mail, as a gateway would: each is made at random, logged and kept per phone or address until it expires.
 */
package apiserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import app.config.server.ApiPaths;

public class CodeRoutes {
    /** A code sent to a phone or address, valid until the given time. */
    public static class Sent {
        public final String code;
        public final long until;
        /** Whether the code was checked (user/check-verify-code), which lets the next step register or reset. */
        public volatile boolean checked;

        Sent(String code, long until) {
            this.code = code;
            this.until = until;
        }
    }

    public enum Check { OK, WRONG, EXPIRED }

    /** Whether a picture code must be typed before a code is sent (user/allow-open-image-verifycode). */
    public volatile boolean pictureCodeOn;
    public volatile long codeLifetimeMillis = 5 * 60_000;
    /** Picture-code session (the "pic_session" cookie) -> the code its last picture shows. */
    public final Map<String, String> pictureCodes = new ConcurrentHashMap<>();
    /** The code shown by the picture made last. */
    public volatile String lastPictureCode;
    /** Phone (without "+86 ") or mail address -> the last code sent to it. */
    public final Map<String, Sent> sent = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final ApiServer server;

    CodeRoutes(ApiServer server) {
        this.server = server;
        server.route(ApiPaths.userAllowOpenImageVerifycode, call -> {
            Map<String, Object> data = new java.util.LinkedHashMap<>();
            data.put("open", pictureCodeOn ? 1 : 0);
            return ApiServer.ok(data);
        });
        server.route(ApiPaths.userAuthcode, call -> {
            String session = call.cookie("pic_session");
            if (session.isEmpty()) {
                session = UUID.randomUUID().toString();
                call.replyHeaders.put("Set-Cookie", "pic_session=" + session + "; Path=/");
            }
            String code = digits(4);
            pictureCodes.put(session, code);
            lastPictureCode = code;
            return picture(code);
        });
        server.route(ApiPaths.userSendForLogin, call -> {
            String phone = phone(call.param("phone"));
            if (!pictureCodeRight(call)) {
                return ApiServer.fail(1, "图片验证码错误");
            }
            if (server.user.byPhone(phone) == null) {
                return ApiServer.fail(1, "该手机号未注册");
            }
            send(phone);
            return ApiServer.ok(null);
        });
        server.route(ApiPaths.userSendVerifyCode, call -> sendByType(call, phone(call.param("phone"))));
        server.route(ApiPaths.userSendEmailCode, call -> sendByType(call, call.param("email")));
        server.route(ApiPaths.userCheckVerifyCode, call -> {
            switch (check(call.param("phone"), call.param("code"))) {
                case WRONG:
                    return ApiServer.fail(2, "验证码错误");
                case EXPIRED:
                    return ApiServer.fail(10004, "验证码已失效，请重新获取");
                default:
                    sent.get(phone(call.param("phone"))).checked = true;
                    return ApiServer.ok(null);
            }
        });
    }

    /** Whether the code sent to the phone or address was checked and still holds. */
    public boolean checked(String to) {
        Sent s = sent.get(phone(to));
        return s != null && s.checked && System.currentTimeMillis() <= s.until;
    }

    /** "+86 13800000000" -> "13800000000": the server keeps Chinese numbers bare. */
    static String phone(String account) {
        return account.startsWith("+86 ") ? account.substring(4) : account;
    }

    /** The code last sent to the phone or address, or null. */
    public String codeSentTo(String to) {
        Sent s = sent.get(phone(to));
        return s == null ? null : s.code;
    }

    /** Whether the code is the one sent to the phone or address and still valid; a right code is used up. */
    public Check use(String to, String code) {
        Check check = check(to, code);
        if (check == Check.OK) {
            sent.remove(phone(to));
        }
        return check;
    }

    /** Whether the code is the one sent to the phone or address and still valid; it holds for the step that uses it. */
    public Check check(String to, String code) {
        Sent s = sent.get(phone(to));
        if (s == null || System.currentTimeMillis() > s.until) {
            return Check.EXPIRED;
        }
        return s.code.equals(code) ? Check.OK : Check.WRONG;
    }

    /** Whether the call's picture code ("code") is the one its session was shown; each picture holds for one try. */
    boolean pictureCodeRight(ApiServer.Call call) {
        if (!pictureCodeOn) {
            return true;
        }
        String shown = pictureCodes.remove(call.cookie("pic_session"));
        return shown != null && shown.equals(call.param("code"));
    }

    /** Type 0: to register (a registered phone or address answers 705); type 5: to find the password of a registered one. */
    private Object sendByType(ApiServer.Call call, String to) {
        if (!pictureCodeRight(call)) {
            return ApiServer.fail(1, "图片验证码错误");
        }
        boolean registered = server.user.byPhone(to) != null || server.user.byEmail(to) != null;
        if (call.intParam("type") == 0 && registered) {
            return ApiServer.fail(705, "该手机已被注册");
        }
        if (call.intParam("type") == 5 && !registered) {
            return ApiServer.fail(1, "该账号未注册");
        }
        send(to);
        return ApiServer.ok(null);
    }

    /** Sends a new code to the phone or address (as the send paths do) and returns it. */
    public String send(String to) {
        String code = digits(6);
        sent.put(to, new Sent(code, System.currentTimeMillis() + codeLifetimeMillis));
        System.out.println("[apiserver] code to " + to + ": " + code);
        return code;
    }

    private String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    /** Digits 0-9 in a 3x5 pixel font, one row of 3 bits per line. */
    private static final int[][] FONT = {
            {7, 5, 5, 5, 7}, {2, 6, 2, 2, 7}, {7, 1, 7, 4, 7}, {7, 1, 7, 1, 7}, {5, 5, 7, 1, 1},
            {7, 4, 7, 1, 7}, {7, 4, 7, 5, 7}, {7, 1, 1, 1, 1}, {7, 5, 7, 5, 7}, {7, 5, 7, 1, 7}};

    /** A PNG (grey image, dark digits) showing the code. */
    static byte[] picture(String code) throws Exception {
        int scale = 4;
        BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int cx = x / scale - 1;
                int cy = y / scale - 1;
                int digit = cx / 4;
                boolean ink = cx >= 0 && digit < code.length() && cx % 4 < 3 && cy >= 0 && cy < 5
                        && (FONT[code.charAt(digit) - '0'][cy] >> (2 - cx % 4) & 1) == 1;
                image.setRGB(x, y, ink ? 0x303030 : 0xDDDDDD);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }
}
