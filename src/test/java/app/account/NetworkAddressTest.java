/*
 * Checks which local IP address NetworkAddress.getLocalIp reports under Robolectric. When Wi-Fi
 * has a connection address it returns that address. Otherwise it returns the first routable
 * address among this machine's own network interfaces, and it returns an empty string for a null
 * context.
 */
package app.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class NetworkAddressTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void withoutAWifiConnectionTheAddressIsThisMachinesFirstRoutableOne() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(false);
        String expected = null;
        // Walks every interface and address in enumeration order. The null check keeps only the
        // first address that is neither loopback nor link-local, so a later match never replaces
        // it.
        for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
            for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                if (expected == null && !address.isLoopbackAddress() && !address.isLinkLocalAddress()) {
                    expected = address.getHostAddress();
                }
            }
        }
        assertEquals(expected, NetworkAddress.getLocalIp(context));

        // Wi-Fi on but on no network: the same
        wifi.setWifiEnabled(true);
        // A connection info with no address set means Wi-Fi is enabled but not joined, and that
        // must fall back exactly as with Wi-Fi off.
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
        assertEquals(expected, NetworkAddress.getLocalIp(context));
    }

    @Test
    public void onWifiTheAddressIsTheConnectionsInDottedForm() throws Exception {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("192.168.1.20", NetworkAddress.getLocalIp(context));
        assertEquals("", NetworkAddress.getLocalIp(null));
    }
}
