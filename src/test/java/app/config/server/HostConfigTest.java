/*
 * Shows that HostConfig.currentHost keeps reading the host string resource even after
 * HostOverride.saveHost stores a new host. The saved host does reach HostOverride.baseUrl, the
 * local_host preference and the URLs built by ApiPaths.
 */
package app.config.server;

import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import com.galrenix.forum.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.util.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {
    @Test
    public void hostComesFromResourcesAndASavedHostIsNotTakenUnderThisPackage() {
        String host = RuntimeEnvironment.getApplication().getString(R.string.host);
        assertEquals(host, HostConfig.currentHost());
        HostOverride.saveHost("http://localhost:1/");
        assertEquals("http://localhost:1/", HostOverride.baseUrl);
        assertEquals("http://localhost:1/", PreferenceStore.getInstance().getString("local_host", null));
        assertEquals(host, HostConfig.currentHost());
        // userList resolves to user/list under the saved base.
        assertEquals("http://localhost:1/user/list", ApiPaths.fullUrl(ApiPaths.userList));
    }
}
