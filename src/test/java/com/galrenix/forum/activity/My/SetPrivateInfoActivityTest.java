/*
 * Tests the privacy settings screen against the test server's privacy record for ann, who is
 * logged in before each test. Each test opens the screen and compares its ticks and visibilities
 * with that record. A tap on a choice must move the tick and also change the record. The tests
 * also cover the hidden friend section, chat choices locked behind a membership, account deletion
 * reached from here, and a retry after a failed load.
 */
package com.galrenix.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.Setting.AccountLogoutActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import apiserver.PrivacyRoutes;
import apiserver.UserRoutes;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import core.data.account.AccountManager;

public class SetPrivateInfoActivityTest extends AppTestCase {
    private UserRoutes.User ann;

    @Before
    public void setUp() {
        ann = logIn("ann");
    }

    private SetPrivateInfoActivity open() {
        SetPrivateInfoActivity activity = Robolectric.buildActivity(SetPrivateInfoActivity.class).setup().get();
        settle();
        return activity;
    }

    /**
     * Settling after the click lets the save request it sends reach the server before the next
     * assertion.
     */
    private static void click(View view) {
        view.performClick();
        settle();
    }

    /**
     * The tick is the right-hand compound drawable, index 2 of the left, top, right, bottom array.
     */
    private static boolean ticked(TextView view) {
        return view.getCompoundDrawables()[2] != null;
    }

    /** Which of the views carry the tick, as a string of 0s and 1s. */
    private static String ticks(TextView... views) {
        StringBuilder s = new StringBuilder();
        for (TextView view : views) {
            s.append(ticked(view) ? 1 : 0);
        }
        return s.toString();
    }

    @Test
    public void theScreenShowsTheUsersChoicesAndEachChoiceIsKept() {
        // mine is changed before the screen opens, so these are the values it loads, and the same
        // object is read again after the clicks to check what was saved.
        PrivacyRoutes.Privacy mine = server.privacy.of(ann.uid);
        mine.userListWho = 2;
        mine.userListHowLong = 1;
        mine.joinStatus = 1;
        mine.privacyStatus = 2;
        mine.chatPrivacyStatus = 9;
        SetPrivateInfoActivity a = open();
        // userListWho 2 ticks the third who-row and chatPrivacyStatus 9 the last chat row, while
        // userListHowLong 1 ticks tvHalfYear, the third, so how-long codes do not follow row
        // order.
        assertEquals("00100", ticks(a.tvAllUser, a.tvLogin, a.tvFollowFans, a.tvFollow, a.tvSelf));
        assertEquals("0010", ticks(a.tvTenDay, a.tvOneMonth, a.tvHalfYear, a.tvTimeAll));
        assertEquals(View.VISIBLE, a.llFriend.getVisibility());
        assertEquals(View.VISIBLE, a.imvCheckPrivate.getVisibility());
        assertEquals(View.GONE, a.imvCheckOpen.getVisibility());
        assertEquals("0001", ticks(a.tvChatAll, a.tvChatFollowFans, a.tvChatFollow, a.tvChatNone));

        click(a.tvSelf);
        click(a.tvTenDay);
        click(a.rlFriendOpen);
        click(a.tvChatFollow);
        assertEquals("00001", ticks(a.tvAllUser, a.tvLogin, a.tvFollowFans, a.tvFollow, a.tvSelf));
        assertEquals("1000", ticks(a.tvTenDay, a.tvOneMonth, a.tvHalfYear, a.tvTimeAll));
        assertEquals(View.VISIBLE, a.imvCheckOpen.getVisibility());
        assertEquals(View.GONE, a.imvCheckPrivate.getVisibility());
        assertEquals("0010", ticks(a.tvChatAll, a.tvChatFollowFans, a.tvChatFollow, a.tvChatNone));
        // Saved codes: tvSelf gives 4, tvTenDay 3, rlFriendOpen privacy 0 and tvChatFollow chat 2.
        assertEquals(4, mine.userListWho);
        assertEquals(3, mine.userListHowLong);
        assertEquals(0, mine.privacyStatus);
        assertEquals(2, mine.chatPrivacyStatus);
    }

    @Test
    public void withoutFriendMakingItsSectionIsHiddenAndTheServerRefusesIt() {
        // joinStatus stays at the server's default here, which keeps the friend section hidden; a
        // click on its private row then changes neither the mark nor the stored status.
        SetPrivateInfoActivity a = open();
        assertEquals(View.GONE, a.llFriend.getVisibility());
        click(a.rlFriendPrivate);
        assertEquals(View.GONE, a.imvCheckPrivate.getVisibility());
        assertEquals(0, server.privacy.of(ann.uid).privacyStatus);
    }

    @Test
    public void chatChoicesNeedingAMembershipStayLockedUntilTheUserIsAMember() {
        // With the flag on and ann not in members, the chat rows are not clickable, so
        // performClick neither ticks tvChatNone nor saves.
        server.privacy.chatNeedsMembership = true;
        SetPrivateInfoActivity a = open();
        assertEquals(View.VISIBLE, a.tv_open_vip_for_private_msg.getVisibility());
        assertEquals("开通会员进行设置", a.tv_open_vip_for_private_msg.getText().toString());
        for (TextView chat : new TextView[]{a.tvChatAll, a.tvChatFollowFans, a.tvChatFollow, a.tvChatNone}) {
            assertFalse(chat.isClickable());
        }
        click(a.tvChatNone);
        assertFalse(ticked(a.tvChatNone));
        assertEquals(0, server.privacy.of(ann.uid).chatPrivacyStatus);
        click(a.tv_open_vip_for_private_msg);
        assertEquals(PayForMakeFriendsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // A freshly opened screen reads the new membership, and the same tap now stores 9.
        server.privacy.members.add(ann.uid);
        a = open();
        assertEquals(View.GONE, a.tv_open_vip_for_private_msg.getVisibility());
        assertTrue(a.tvChatNone.isClickable());
        click(a.tvChatNone);
        assertTrue(ticked(a.tvChatNone));
        assertEquals(9, server.privacy.of(ann.uid).chatPrivacyStatus);
    }

    @Test
    public void aDeletedAccountClosesThisScreenIsLoggedOutAndCannotLogInAgain() {
        // Binding ann to the QQ identity ShareSDK reports makes the later QQ login try exactly the
        // identity the deleted account held.
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        server.user.bindThirdParty(ann, "", qq.getDb().getUserId(), (String) qq.profile.get("unionid"));
        SetPrivateInfoActivity a = open();
        click(a.btn_logout);
        AccountLogoutActivity deletion = Robolectric.buildActivity(AccountLogoutActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // Only confirming the deletion finishes this screen; starting the deletion screen does
        // not.
        assertFalse(a.isFinishing());

        click(deletion.btnConfirm);
        assertTrue(deletion.isFinishing());
        assertTrue(a.isFinishing());
        assertFalse(AccountManager.getInstance().isLogin());
        assertFalse(server.user.users.containsKey(ann.uid));
        assertTrue(server.user.sessions.isEmpty());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_qq));
        assertEquals("该账号未绑定，请先绑定手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // With no sessions the app's token is unknown to the server, so the first load fails and
        // no tick is drawn.
        server.user.sessions.clear();
        SetPrivateInfoActivity a = open();
        assertEquals(View.VISIBLE, a.loadingView.getVisibility());
        assertNull(a.tvAllUser.getCompoundDrawables()[2]);
        // Mapping the token back to ann restores the session; after the retry userListWho 1 shows
        // as the tick on tvLogin, the second who-row.
        server.user.sessions.put(AccountManager.getInstance().getToken(), ann.uid);
        server.privacy.of(ann.uid).userListWho = 1;
        // the failure view's text is what a tap retries on
        click((View) a.loadingView.getChildAt(1));
        assertEquals(View.GONE, a.loadingView.getVisibility());
        assertNotNull(a.tvLogin.getCompoundDrawables()[2]);
    }
}
