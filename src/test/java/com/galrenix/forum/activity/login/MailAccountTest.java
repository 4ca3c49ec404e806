/*
 * Runs the registration and third-party bind-phone screens with the account type resource read as
 * 1. MailSite, a Robolectric shadow of Resources, answers 1 for that one resource and passes every
 * other integer lookup to the real implementation, so the rest of the configuration is unchanged.
 * The tests reuse open() and click() from ThirdLoginSignUpTest. They check that a long address is
 * accepted whole as text, that the server records a code for it, and that the address is handed to
 * the next step.
 */
package com.galrenix.forum.activity.login;

import static com.galrenix.forum.activity.login.ThirdLoginSignUpTest.click;
import static com.galrenix.forum.activity.login.ThirdLoginSignUpTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Intent;
import android.content.res.Resources;
import android.text.InputType;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import app.account.SettingsManager;

/** A site whose accounts are mail addresses (account_type 1; the shipped configuration has 0, phones). */
@Config(shadows = MailAccountTest.MailSite.class)
public class MailAccountTest extends AppTestCase {
    /**
     * Long enough, and containing dots and an @, to show that no phone-length limit or digit
     * filter is applied.
     */
    private static final String MAIL = "someone.with.a.long.name@example.com";

    /** The app's resources with the account type of a mail site. */
    @Implements(Resources.class)
    public static class MailSite extends ShadowResources {
        @RealObject
        Resources resources;

        @Implementation
        protected int getInteger(int id) {
            // Only R.integer.account_type is overridden; any other id goes through the @Direct
            // reflector call to the real method, which keeps the lookup from coming back into this
            // shadow.
            return id == R.integer.account_type ? 1 : reflector(ResourcesReflector.class, resources).getInteger(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            int getInteger(int id);
        }
    }

    @Before
    public void setUp() {
        SettingsManager.getInstance().clear();
    }

    @Test
    public void registrationTakesAWholeMailAddressAsTextAndSendsItsCode() {
        RegistIdentifyPhoneActivity activity = open(RegistIdentifyPhoneActivity.class, new Intent());
        // Masking with TYPE_MASK_CLASS drops the flag bits, so only the input class is compared:
        // plain text rather than the phone class.
        assertEquals(InputType.TYPE_CLASS_TEXT, activity.etPhone.getInputType() & InputType.TYPE_MASK_CLASS);
        activity.etPhone.setText(MAIL);
        assertEquals(MAIL, activity.etPhone.getText().toString());
        click(activity.next);

        assertNotNull(server.codes.codeSentTo(MAIL));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RegistFillCodeActivity.class.getName(), next.getComponent().getClassName());
        // The code step receives the address under the same extra name that carries phone numbers.
        assertEquals(MAIL, next.getStringExtra("regist_phone"));
    }

    @Test
    public void aThirdPartyUserBindsAMailAddress() {
        // Only the open id is supplied; the test checks that it is carried through to the info
        // step.
        ThirdLoginBindPhoneActivity activity = open(ThirdLoginBindPhoneActivity.class, new Intent().putExtra("third_login_open_id", "oid3"));
        activity.etPhone.setText(MAIL);
        click(activity.tvGetMessage);
        activity.etChecksms.setText(server.codes.codeSentTo(MAIL));
        click(activity.btnNext);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdLoginFillUserInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(MAIL, next.getStringExtra("phone"));
        assertEquals("oid3", next.getStringExtra("third_login_open_id"));
    }
}
