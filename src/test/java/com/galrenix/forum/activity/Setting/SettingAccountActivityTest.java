/*
 * Tests the account settings screen: the masked phone and pay section, the screen each row opens,
 * password change followed by a login, phone binding with picture codes, and platform binding and
 * unbinding through a confirm dialog. Settings are cleared before each test, and fetchSettings
 * lets a test choose open_pay before the screen reads it. Every tap waits past the screen's
 * double-tap guard.
 */
package com.galrenix.forum.activity.Setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;
import com.galrenix.forum.activity.LoginActivity;
import com.galrenix.forum.activity.My.AuthApplyListActivity;
import com.galrenix.forum.activity.My.BindPhoneActivity;
import com.galrenix.forum.activity.My.VerifyBindPhoneActivity;
import com.galrenix.forum.activity.My.wallet.ManageShippingAddressActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import apiserver.UserRoutes;
import app.account.LoginHelper;
import app.account.SettingsManager;
import app.widget.UnbindConfirmDialog;
import common.forum.core.callback.setting.BaseSettingCallback;
import core.data.account.AccountManager;

public class SettingAccountActivityTest extends AppTestCase {
    private UserRoutes.User ann;

    @Before
    public void setUp() {
        // The settings singleton is cleared so one test's open_pay cannot carry over to the next.
        SettingsManager.getInstance().clear();
        ann = logIn("ann");
    }

    /** Fetches the site's settings as the app does before this screen opens. */
    private void fetchSettings(int openPay) {
        // The callback is empty: the test only needs the settings fetched, and settle lets the
        // fetch finish before open reads them.
        server.home.baseSetting.put("open_pay", openPay);
        SettingsManager.getInstance().registerListener(new BaseSettingCallback() {
            @Override
            public void onBaseSettingSucceed(boolean success) {
            }
        });
        settle();
    }

    private SettingAccountActivity open() {
        SettingAccountActivity activity = Robolectric.buildActivity(SettingAccountActivity.class).setup().get();
        settle();
        return activity;
    }

    /** Taps the view as a user would, after the screen's half-second guard against double taps. */
    private static void click(View view) throws InterruptedException {
        Thread.sleep(600);
        view.performClick();
        settle();
    }

    private static Intent next(SettingAccountActivity activity, int id) throws InterruptedException {
        click(activity.findViewById(id));
        // Returns null when the tap started nothing, as the unbound pay-row tap later expects.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void theOverviewShowsThePhoneAndPaySectionAndEachRowOpensItsScreen() throws Exception {
        fetchSettings(1);
        SetPayPasswordActivityTest.bindPhone(ann);
        SettingAccountActivity a = open();
        // The phone bound through bindPhone shows masked, with the change label shown and the bind
        // label hidden.
        assertEquals("138****0002", a.mobileText.getText().toString());
        assertEquals(View.VISIBLE, a.changeMobileText.getVisibility());
        assertEquals(View.GONE, a.bindMobileText.getVisibility());
        // open_pay set to 1 shows the pay section; with 0 it is hidden in the unbound test below.
        assertEquals(View.VISIBLE, a.payLayout.getVisibility());

        assertEquals(ChangePasswordActivity.class.getName(), screen(next(a, R.id.ll_change_password)));
        assertEquals(VerifyBindPhoneActivity.class.getName(), screen(next(a, R.id.ll_bind_mobile)));
        assertEquals(ManageShippingAddressActivity.class.getName(), screen(next(a, R.id.ll_manage_address)));
        Intent person = next(a, R.id.ll_person_auth_center);
        assertEquals(AuthApplyListActivity.class.getName(), screen(person));
        // Both auth rows open the same list screen. Only the company row adds TYPE, with the value
        // 3.
        assertFalse(person.hasExtra("TYPE"));
        Intent company = next(a, R.id.ll_company_auth_center);
        assertEquals(AuthApplyListActivity.class.getName(), screen(company));
        assertEquals(3, company.getIntExtra("TYPE", 0));
        assertEquals(SetPayPasswordActivity.class.getName(), screen(next(a, R.id.ll_setting_pay)));
    }

    @Test
    public void aChangedPasswordIsKeptForTheNextLoginAndTheOldOneNoLongerLogsIn() throws Exception {
        // The old password is set both on the server and in the locally recorded login, so the
        // change screen and the server start in agreement.
        ann.password = "old123";
        LoginHelper.recordPasswordLogin(AccountManager.getInstance().getUserData(), "old123");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class,
                next(open(), R.id.ll_change_password)).setup().get();
        change.etPassword.setText("new456");
        change.etPasswordAgain.setText("new456");
        // A wrong old password is refused with a toast, and the screen stays.
        change.etOldPassword.setText("wrong");
        click(change.btnCommit);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isFinishing());
        change.etOldPassword.setText("old123");
        click(change.btnCommit);
        assertTrue(change.isFinishing());
        // After the change, the stored login for this user decodes to the new password.
        assertEquals("new456", LoginHelper.findLoginByUid(ann.uid).getDecodeUserPassword());

        // check_login false and a prefilled username make the login screen wait for a typed
        // password.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("username", "ann").putExtra("check_login", false)).setup().get();
        login.etPassword.setText("old123");
        click(login.btnLogin);
        // The old password no longer logs in, so the screen stays open; the new one logs in and
        // finishes it.
        assertFalse(login.isFinishing());
        login.etPassword.setText("new456");
        click(login.btnLogin);
        assertTrue(login.isFinishing());
    }

    @Test
    public void withoutABoundPhoneTheRowsOfferBindingOne() throws Exception {
        fetchSettings(0);
        SettingAccountActivity a = open();
        assertEquals(View.GONE, a.payLayout.getVisibility());
        assertEquals(View.VISIBLE, a.bindMobileText.getVisibility());
        assertEquals(BindPhoneActivity.class.getName(), screen(next(a, R.id.ll_bind_mobile)));

        assertNull(next(a, R.id.ll_find_pay));
        assertTrue(a.bindPromptDialog.isShowing());
        assertEquals("还没有绑定手机号，是否立即去绑定？", a.bindPromptDialog.getMessageView().getText().toString());
        click(a.bindPromptDialog.getConfirmButton());
        assertEquals(BindPhoneActivity.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
    }

    @Test
    public void withPictureCodesOnTheTypedPictureCodeLetsTheCodeGoOutAndThePhoneIsBound() throws Exception {
        server.codes.pictureCodeOn = true;
        // With no phone bound, the bind row opens BindPhoneActivity. Its intent is used to build
        // that screen with picture codes on.
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next(open(), R.id.ll_bind_mobile)).setup().get();
        settle();
        assertEquals(View.VISIBLE, bind.picCodeLayout.getVisibility());
        bind.etPhone.setText("13900000004");
        bind.picCodeInput.setText(server.codes.lastPictureCode);
        click(bind.btnSendCode);
        // The SMS code is read back from what the server sent to the typed number.
        bind.etCode.setText(server.codes.codeSentTo("13900000004"));
        click(bind.btnCommit);

        assertTrue(bind.isFinishing());
        // Binding updates the server's record of the user.
        assertEquals("13900000004", ann.phone);
    }

    @Test
    public void aPlatformIsBoundThroughTheSignInAndUnbindingAsksFirst() throws Exception {
        SetPayPasswordActivityTest.bindPhone(ann);
        SettingAccountActivity a = open();
        assertEquals("绑定", a.bindQqText.getText().toString());
        // A tap on an unbound row signs in with that platform and binds it on the server at once;
        // QQ is recorded there as platform 1.
        click(a.bindQqLayout);
        assertTrue(server.account.bound(ann.uid, 1));
        assertEquals("已绑", a.bindQqText.getText().toString());

        // A second tap on a bound row asks before unbinding. With a phone bound, confirming
        // unbinds.
        click(a.bindQqLayout);
        UnbindConfirmDialog dialog = a.unbindDialog;
        assertTrue(dialog.isShowing());
        assertEquals("解绑后，你将不能再用QQ登录这个账号哦~要继续解绑吗？", dialog.getContentView().getText().toString());
        click(dialog.getConfirmButton());
        assertFalse(server.account.bound(ann.uid, 1));
        assertEquals("绑定", a.bindQqText.getText().toString());
    }

    @Test
    public void weChatNeedsItsAppAndTheBindingsAreReadBackOnOpening() throws Exception {
        SettingAccountActivity a = open();
        // Without the WeChat package installed, tapping only shows the install reminder.
        click(a.bindWxLayout);
        assertEquals(a.getString(R.string.remind_install_wechat), ShadowToast.getTextOfLatestToast());
        assertFalse(server.account.bound(ann.uid, 2));

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = a.getString(R.string.wechat_package_name);
        // Installs a package with the WeChat package name in Robolectric's package manager, so the
        // screen finds the app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        click(a.bindWxLayout);
        click(a.bindWeiboLayout);
        assertTrue(server.account.bound(ann.uid, 2));
        assertTrue(server.account.bound(ann.uid, 3));

        // A freshly opened screen must read the bindings back from the server: QQ unbound, WeChat
        // and Weibo bound.
        a = open();
        assertEquals("绑定", a.bindQqText.getText().toString());
        assertEquals("已绑", a.bindWxText.getText().toString());
        assertEquals("已绑", a.bindWeiboText.getText().toString());
    }

    @Test
    public void unbindingTheOnlyWayToLogInIsRefusedAndOffersBindingAPhone() throws Exception {
        SettingAccountActivity a = open();
        click(a.bindWeiboLayout);
        assertTrue(server.account.bound(ann.uid, 3));

        // No phone is bound here, so the dialog offers to bind one instead of unbinding.
        click(a.bindWeiboLayout);
        TextView content = a.unbindDialog.getContentView();
        assertEquals("解绑后，你将不能再用微博登录，如要解绑，请先绑定手机号，立即去绑定？", content.getText().toString());
        click(a.unbindDialog.getConfirmButton());
        assertEquals(BindPhoneActivity.class.getName(), screen(shadowOf(a).getNextStartedActivity()));
        // Confirming opens the phone binding screen and leaves the Weibo binding in place.
        assertTrue(server.account.bound(ann.uid, 3));
        assertEquals("已绑", a.bindWeiboText.getText().toString());
    }
}
