/*
 * Drives the two screens a new third-party account passes through under Robolectric: the
 * phone-binding screen, which requests and checks an SMS code, and the profile screen, which takes
 * a name and gender and registers the account. Each test builds the identity extras with identity,
 * opens a screen with open, edits its views directly and taps through click. It then checks the
 * started intent, dialogs, toasts and the state of the stub server and account singletons.
 */
package com.galrenix.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.WebviewActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.UserRoutes;
import app.account.LoginHelper;
import app.account.SettingsManager;
import core.data.account.AccountManager;

/** A new third-party user: binding a phone, then choosing a name and gender. */
public class ThirdLoginSignUpTest extends AppTestCase {
    /**
     * One number serves as both the value typed into the form and the key used to look up the code
     * the stub server sent.
     */
    private static final String PHONE = "13900000003";
    /**
     * Extra keys of an identity, in the same order as the values built by identity; tests loop
     * over them to check that each extra reaches the next screen unchanged.
     */
    private static final String[] KEYS = {"third_login_open_id", "third_login_type", "third_login_username", "third_login_unionId",
            "third_login_nickname", "third_login_gender", "third_login_usericon"};

    @Before
    public void setUp() {
        // Stored settings are cleared before every test so a value left by one test cannot change
        // the next one.
        SettingsManager.getInstance().clear();
    }

    /** The extras ThirdPartyLogin hands on for an identity (the platform type is its empty literal). */
    private static Intent identity(String openId, String name) {
        // Values line up by index with KEYS. The union id is union- plus the open id, the nickname
        // equals the username, and the avatar address is built from the open id. For
        // identity("oid2", "wxuser") the union id is union-oid2, which the registration test later
        // passes to queryThirdPartyLogins.
        String[] values = {openId, "", name, "union-" + openId, name, "男", "https://wechat.example/avatar/" + openId + ".png"};
        Intent intent = new Intent();
        for (int i = 0; i < KEYS.length; i++) {
            intent.putExtra(KEYS[i], values[i]);
        }
        return intent;
    }

    /**
     * Builds the screen through setup() and calls settle before returning it, so every screen in
     * this class starts from the same point.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Every tap in these tests goes through here, so each performClick is always followed by
     * settle.
     */
    static void click(View view) {
        view.performClick();
        settle();
    }

    @Test
    public void aCheckedCodeOpensTheNameStepWithThePhoneAndTheIdentity() {
        Intent identity = identity("oid1", "wxuser");
        ThirdLoginBindPhoneActivity activity = open(ThirdLoginBindPhoneActivity.class, identity);
        activity.etPhone.setText(PHONE);
        click(activity.tvGetMessage);
        // Once a code is requested, the button text switches to the countdown label, which shows
        // the request was accepted.
        assertEquals("90秒后重获", activity.tvGetMessage.getText().toString());
        // The code is read back from the stub server, so the test does not depend on how codes are
        // generated.
        String code = server.codes.codeSentTo(PHONE);

        // Picks a wrong code that is sure to differ from the real one: if the sent code is 000000
        // it types 111111, otherwise 000000. A wrong code must start no activity.
        activity.etChecksms.setText(code.equals("000000") ? "111111" : "000000");
        click(activity.btnNext);
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.etChecksms.setText(code);
        click(activity.btnNext);
        // With the right code, the profile screen starts with the phone added and every identity
        // extra copied. The key is the assertion message, so a failure names the extra that went
        // missing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdLoginFillUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(PHONE, next.getStringExtra("phone"));
        for (String key : KEYS) {
            assertEquals(key, identity.getStringExtra(key), next.getStringExtra(key));
        }
    }

    @Test
    public void anEmptyOrMalformedNumberIsWarnedOf() {
        ThirdLoginBindPhoneActivity activity = open(ThirdLoginBindPhoneActivity.class, identity("oid1", "wxuser"));
        // Both the empty string and a ten-digit number starting with 2 must give the
        // incomplete-number warning. The warning is reset each round so a message left from the
        // first case cannot satisfy the second, and the number is the assertion message.
        for (String number : new String[]{"", "2390000000"}) {
            activity.warningView.setText("");
            activity.etPhone.setText(number);
            activity.etChecksms.setText("123456");
            click(activity.btnNext);
            assertEquals(number, activity.getString(R.string.mobile_num_no_full), activity.warningView.getText().toString());
        }
        // Neither invalid number may move on to the next screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aPickedCountrysLongerNumberIsKeptWhole() {
        // open_national is set to 1 in the stub's base settings before the screen opens; the
        // country pick below relies on it.
        server.home.baseSetting.put("open_national", 1);
        ThirdLoginBindPhoneActivity activity = open(ThirdLoginBindPhoneActivity.class, identity("oid1", "wxuser"));
        // After Austria is picked through the shared helper, a twelve-digit number must stay whole
        // in the field.
        LoginSmsActivityTest.pickAustria(activity, R.id.tv_country_name);
        activity.etPhone.setText("664123456789");
        assertEquals("664123456789", activity.etPhone.getText().toString());
    }

    @Test
    public void aRegisteredPhoneShowsItsDialog() {
        // The phone is already registered on the stub, so asking for a code must show the
        // registered dialog instead of sending one.
        server.user.addUser("taken", "secret1", PHONE);
        ThirdLoginBindPhoneActivity activity = open(ThirdLoginBindPhoneActivity.class, identity("oid1", "wxuser"));
        activity.etPhone.setText(PHONE);
        click(activity.tvGetMessage);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("该手机已被注册", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        // Confirming the dialog empties the phone field, and the stub must have recorded no code
        // for the number.
        click(dialog.findViewById(R.id.btn_confirm));
        assertEquals("", activity.etPhone.getText().toString());
        assertNull(server.codes.codeSentTo(PHONE));
    }

    @Test
    public void theBindAccountTermsAndPrivacyLinksOpenTheirScreens() {
        Intent identity = identity("oid1", "wxuser");
        ThirdLoginBindPhoneActivity activity = open(ThirdLoginBindPhoneActivity.class, identity);
        // The bind-account link hands on every identity extra; the avatar key is the one left out
        // of the check.
        click(activity.tvBindAccount);
        Intent bind = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        for (String key : KEYS) {
            if (!key.equals("third_login_usericon")) {
                assertEquals(key, identity.getStringExtra(key), bind.getStringExtra(key));
            }
        }
        click(activity.tvService);
        Intent terms = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), terms.getComponent().getClassName());
        // The terms and privacy links both open the web view; only the end of each url is compared
        // with its string resource.
        assertTrue(terms.getStringExtra("url").endsWith(activity.getString(R.string.tiaokuan)));
        click(activity.findViewById(R.id.tv_privacy));
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("url").endsWith(activity.getString(R.string.privacy_url)));
    }

    @Test
    public void nameAndGenderRegisterTheThirdPartyUserAndOpenTheAvatarStep() {
        Intent identity = identity("oid2", "wxuser");
        ThirdLoginFillUserInfoActivity activity = open(ThirdLoginFillUserInfoActivity.class, identity);
        // The name field is filled in from the platform username.
        assertEquals("wxuser", activity.mUsernameEditText.getText().toString());
        // Choosing the female label before next is what gives the created user gender 2.
        click(activity.tv_female_label);
        click(activity.btn_next);

        // The first user in the stub's map is taken as the one just registered.
        UserRoutes.User created = server.user.users.values().iterator().next();
        assertEquals("wxuser", created.username);
        assertEquals(2, created.gender);
        // The new uid must be linked to a third-party record on the server and be the logged-in
        // uid. The local third-party login found by open id and union id must carry login type 3.
        assertTrue(server.user.thirdParty.containsValue(created.uid));
        assertEquals(created.uid, AccountManager.getInstance().getUid());
        assertEquals(3, LoginHelper.queryThirdPartyLogins("oid2", "union-oid2", "").get(0).getLoginType());
        assertEquals(activity.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistUploadAvatarActivity.class.getName(), next.getComponent().getClassName());
        // The platform avatar address is handed on to the avatar step under the THIRD_AVATER
        // extra.
        assertEquals(identity.getStringExtra("third_login_usericon"), next.getStringExtra("THIRD_AVATER"));
    }

    @Test
    public void withoutANameFromThePlatformNextWaitsForATypedName() {
        // The username extra is replaced with an empty string, so the field starts empty and next
        // stays unclickable until a name is typed.
        ThirdLoginFillUserInfoActivity activity = open(ThirdLoginFillUserInfoActivity.class, identity("oid2", "wxuser").putExtra("third_login_username", ""));
        assertFalse(activity.btn_next.isClickable());
        activity.mUsernameEditText.setText("wxuser");
        assertTrue(activity.btn_next.isClickable());
    }

    @Test
    public void anInvalidNameIsWarnedOf() {
        ThirdLoginFillUserInfoActivity activity = open(ThirdLoginFillUserInfoActivity.class, identity("oid2", "wxuser"));
        // A one-character name is rejected with the warn_name toast; next stays enabled for
        // another try, and no user reaches the stub server.
        activity.mUsernameEditText.setText("a");
        click(activity.btn_next);

        assertEquals(activity.getString(R.string.warn_name), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.btn_next.isEnabled());
        assertTrue(server.user.users.isEmpty());
    }

    /** AutoLoginCallback: the user logged in before is logged out (or the logout fails), and the new one takes over. */
    @Test
    public void aSignUpWhileSomeoneIsLoggedInTakesOver() {
        try {
            // Runs twice: the chat server is reachable for second and unreachable for third, so
            // both outcomes of logging the earlier user out are covered. Each round first logs in
            // a fresh user, then signs up with its own open id.
            for (String name : new String[]{"second", "third"}) {
                UserRoutes.User before = logIn("before" + name);
                EMClient.getInstance().serverReachable = name.equals("second");
                ThirdLoginFillUserInfoActivity activity = open(ThirdLoginFillUserInfoActivity.class, identity("oid-" + name, name));
                click(activity.btn_next);

                int uid = AccountManager.getInstance().getUid();
                assertEquals(name, server.user.users.get(uid).username);
                // The new uid must differ from the earlier user's, showing the sign-up took over
                // the login.
                assertTrue(uid != before.uid);
                assertNotNull(LoginHelper.findLoginByUid(uid));
                Intent next = shadowOf(activity).getNextStartedActivity();
                assertEquals(RegistUploadAvatarActivity.class.getName(), next.getComponent().getClassName());
                // identity is rebuilt only to read the expected avatar address; it returns the
                // same extras for the same arguments.
                assertEquals(identity("oid-" + name, name).getStringExtra("third_login_usericon"), next.getStringExtra("THIRD_AVATER"));
            }
        } finally {
            // Reachability is restored even when an assertion fails, so later tests see the chat
            // server as reachable.
            EMClient.getInstance().serverReachable = true;
        }
    }

    /** DismissAndFinishClickListener: the expired-code dialog's button resets the flow and goes back. */
    @Test
    public void anExpiredCodeShowsItsDialogWhoseButtonGoesBack() {
        // With picture codes on, a picture code is typed on the phone screen. An SMS code is then
        // sent with a lifetime of -1, so it has already expired when the profile screen submits
        // it.
        server.codes.pictureCodeOn = true;
        ThirdLoginBindPhoneActivity phoneStep = open(ThirdLoginBindPhoneActivity.class, identity("oid2", "wxuser"));
        phoneStep.etCheck.setText("1234");
        server.codes.codeLifetimeMillis = -1;
        server.codes.send(PHONE);
        // A Resets subscriber from RegistrationTest is registered on the app bus to collect the
        // reset events the dialog button posts.
        RegistrationTest.Resets resets = new RegistrationTest.Resets();
        MyApplication.getBus().register(resets);
        ThirdLoginFillUserInfoActivity activity =
                open(ThirdLoginFillUserInfoActivity.class, identity("oid2", "wxuser").putExtra("phone", PHONE));
        click(activity.btn_next);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("验证码已失效，请返回重新获取", ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString());
        click(dialog.findViewById(R.id.btn_confirm));
        // Confirming posts exactly one reset, finishes the profile screen and clears the picture
        // code on the phone screen that is still open. No user is registered and nobody is logged
        // in.
        assertEquals(1, resets.seen.size());
        assertTrue(activity.isFinishing());
        assertEquals("", phoneStep.etCheck.getText().toString());
        assertTrue(server.user.users.isEmpty());
        assertFalse(AccountManager.getInstance().isLogin());
    }
}
