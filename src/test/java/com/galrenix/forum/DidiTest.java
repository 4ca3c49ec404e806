/*
 * Starts the main screen through a ride link, with a ride key and secret supplied by a Resources
 * shadow. It checks that the key and secret are registered with DIOpenSDK, that the missing-key
 * toast is not shown, and that a ride page opens at start and again when the link reaches the
 * running screen.
 */
package com.galrenix.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.sdu.didi.openapi.DIOpenSDK;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** DiDi rides with the app's DiDi key configured (the shipped configuration has none). */
@Config(shadows = DidiTest.ConfiguredDidiKey.class)
public class DidiTest extends AppTestCase {
    /** The app's resources with a DiDi key and secret filled in. */
    @Implements(Resources.class)
    public static class ConfiguredDidiKey extends ShadowResources {
        @RealObject
        Resources resources;

        /**
         * Answers the two key resources itself and leaves every other id to the real
         * implementation.
         */
        @Implementation
        protected String getString(int id) {
            if (id == R.string.didi_app_key) {
                return "didi-key";
            }
            if (id == R.string.didi_message_secret) {
                return "didi-secret";
            }
            // The Direct reflector calls Resources.getString without going through shadows, so
            // this method is not entered again and no recursion starts.
            return reflector(ResourcesReflector.class, resources).getString(id);
        }

        @ForType(Resources.class)
        interface ResourcesReflector {
            @Direct
            String getString(int id);
        }
    }

    @Test
    public void theAppRegistersItsKeyAndTheDidiLinkOpensARidePageOnStartAndWhenRunning() {
        // pagesShown is static, so it is cleared to count only this test's pages.
        DIOpenSDK.pagesShown.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent didiLink = new Intent(Intent.ACTION_VIEW, Uri.parse("galrenixforum://didi"));
        ActivityController<MainTabActivity> controller = MainTabActivityTest.start(didiLink);
        assertEquals("didi-key", DIOpenSDK.appKey);
        assertEquals("didi-secret", DIOpenSDK.appSecret);
        assertFalse(ShadowToast.showedToast("请在config文件中填写滴滴打车key"));
        assertEquals(1, DIOpenSDK.pagesShown.size());

        // newIntent hands the same link to the running activity; the count going from 1 to 2 shows
        // it opens a second page without a restart.
        controller.newIntent(didiLink);
        assertEquals(2, DIOpenSDK.pagesShown.size());
    }
}
