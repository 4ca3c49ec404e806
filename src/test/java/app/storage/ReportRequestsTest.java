/*
 * Checks that each report request opens the web screen on a page built from HostOverride.baseUrl
 * plus its query parameters.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.galrenix.forum.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.server.HostOverride;

@RunWith(RobolectricTestRunner.class)
public class ReportRequestsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The page that the web screen opened by the report loads. */
    private String openedUrl() {
        // Takes the intent the application last queued, then builds that screen from it to read
        // the URL its web view loaded.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        return shadowOf(Robolectric.buildActivity(WebviewActivity.class, intent).setup().get().webView).getLastLoadedUrl();
    }

    @Test
    public void reportOpensTheReportPageOnTheConfiguredHost() {
        HostOverride.baseUrl = "http://localhost:2/";
        ReportRequests.reportTypeOneWithExtend(app, 11, 22, 33);
        // The arguments map in order to belong_id 11, user_id 22 and extend_id 33; the parameters
        // follow the base directly, each ending with an ampersand.
        assertEquals("http://localhost:2/belong_type=1&belong_id=11&user_id=22&type=2&extend_id=33&", openedUrl());
        ReportRequests.reportStringBelong(app, 5, 6);
        assertEquals("http://localhost:2/belong_type=2&belong_id=5&user_id=6&type=1&", openedUrl());
    }
}
