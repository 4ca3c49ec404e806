/*
 * Finds the device's local IP as text. It uses the Wi-Fi connection info when Wi-Fi is on and
 * reports an address, and otherwise the first usable address from the network interfaces.
 */
package app.account;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkAddress {

    public static String getLocalIp(Context context) {
        if (context == null) {
            // A null context yields "", while the interface scan can yield null.
            return "";
        }
        String ipString = "";
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled()) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiInfo.getIpAddress();
            // An address of 0 means Wi-Fi reported none, so the interfaces are scanned instead.
            ipString = ipAddress == 0 ? getLocalIpFromInterfaces() : intToIp(ipAddress);
        } else {
            ipString = getLocalIpFromInterfaces();
        }
        return ipString;
    }

    public static String intToIp(int i) {
        // The lowest octet sits in the low byte: 0x0100A8C0 gives 192.168.0.1.
        return (i & 0xFF) + "." +
            ((i >> 8) & 0xFF) + "." +
            ((i >> 16) & 0xFF) + "." +
            (i >> 24 & 0xFF);
    }

    public static String getLocalIpFromInterfaces() {
        try {
            Enumeration<NetworkInterface> enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {
                NetworkInterface netI = enNetI.nextElement();
                Enumeration<InetAddress> enumInetAddress = netI.getInetAddresses();
                while (enumInetAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumInetAddress.nextElement();
                    // Loopback and link-local addresses are skipped. The first other address wins,
                    // which can be IPv6 depending on enumeration order.
                    if (inetAddress.isLoopbackAddress() || inetAddress.isLinkLocalAddress()) {
                        continue;
                    } else {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        // Reached when no address qualifies or when the enumeration throws.
        return null;
    }

}
