/*
 * Drives platform sign-in end to end on the login screen against the server that AppTestCase
 * starts. An open id and union id already bound to a server user log that user in, create a server
 * session for the kept token and store one local login record. An unbound identity instead opens
 * the follow-up screen chosen by the site's third_login_type setting and passes the platform
 * profile along in extras.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.galrenix.forum.activity.login.ThirdLoginFillUserInfoActivity;
import com.wangjing.dbhelper.model.UserLoginEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import apiserver.UserRoutes;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.sina.weibo.SinaWeibo;
import core.data.account.AccountManager;

/** Signing in with a platform's identity from the login screen. */
public class ThirdPartyLoginTest extends AppTestCase {
    /** Opens the login screen as the app does and taps the platform's button. */
    private static Activity signIn(int button) {
        // setup runs create, start and resume in one go; settle then waits until the sign-in
        // requests and the main-thread callbacks they post have finished, so the asserts see the
        // final state.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(button).performClick();
        settle();
        return login;
    }

    @Test
    public void aKnownIdentityLogsInAndIsRecorded() {
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        String openId = weibo.getDb().getUserId();
        String unionId = (String) weibo.profile.get("unionid");
        UserRoutes.User ann = server.user.addUser("ann", "secret1", "13800000001");
        // the platform type sent is the empty literal the login keeps for every platform
        server.user.bindThirdParty(ann, "", openId, unionId);
        Activity login = signIn(R.id.tv_weibo);

        assertEquals(ann.uid, AccountManager.getInstance().getUid());
        assertEquals(Integer.valueOf(ann.uid), server.user.sessions.get(AccountManager.getInstance().getToken()));
        // The query uses the same open id, union id and empty platform type; exactly one saved
        // record shows the login was stored once, and the test expects login type 3 on it.
        List<UserLoginEntity> saved = LoginHelper.queryThirdPartyLogins(openId, unionId, "");
        assertEquals(1, saved.size());
        assertEquals(3, saved.get(0).getLoginType());
        assertTrue(login.isFinishing());
    }

    @Test
    public void anUnknownIdentityOpensTheStepTheSiteAsksFor() {
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        // Runs the same flow twice: type 1 must lead to the phone-binding screen and type 0 to the
        // user-info screen.
        for (int type : new int[]{1, 0}) {
            server.home.baseSetting.put("third_login_type", type);
            // Clearing the kept settings makes this iteration's third_login_type visible instead
            // of the previous one's; the settle after registering waits out any settings request
            // before the login screen opens.
            SettingsManager.getInstance().clear();
            SettingsManager.getInstance().registerListener(success -> { });
            settle();
            Activity login = signIn(R.id.tv_qq);

            Intent next = shadowOf(login).getNextStartedActivity();
            assertEquals((type == 1 ? ThirdLoginBindPhoneActivity.class : ThirdLoginFillUserInfoActivity.class).getName(),
                    next.getComponent().getClassName());
            assertEquals(qq.getDb().getUserId(), next.getStringExtra("third_login_open_id"));
            assertEquals(qq.profile.get("unionid"), next.getStringExtra("third_login_unionId"));
            assertEquals(qq.getDb().getUserName(), next.getStringExtra("third_login_username"));
            assertEquals(qq.profile.get("nickname"), next.getStringExtra("third_login_nickname"));
            assertEquals(qq.profile.get("gender"), next.getStringExtra("third_login_gender"));
            // The avatar extra is expected as a URL on the test server's own host.
            assertEquals(server.url() + "avatar/platform.png", next.getStringExtra("third_login_usericon"));
            assertEquals("该账号未绑定，请先绑定手机号", ShadowToast.getTextOfLatestToast());
            assertFalse(AccountManager.getInstance().isLogin());
            assertTrue(login.isFinishing());
        }
    }
}
