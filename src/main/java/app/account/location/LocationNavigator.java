/*
 * Picks the newest last-known fix among the enabled location providers and opens it as a geo: link
 * in a map app; with no fix, it opens the system location settings instead. It never asks for a
 * fresh fix.
 */
package app.account.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;

/** Shows the user's position on a map; when the device knows none, opens the location settings. */
public class LocationNavigator {
    private static final LocationNavigator instance = new LocationNavigator();

    public static LocationNavigator getInstance() {
        return instance;
    }

    public void open(Activity activity) {
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // A provider that refuses for lack of permission is skipped, so the search goes on without
        // it.
        for (String provider : manager.getProviders(true)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the newest fix by its time, e.g. a network fix 10 s old wins over a GPS
                // fix 5 min old.
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        if (last == null) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        } else {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + last.getLatitude() + "," + last.getLongitude())));
        }
    }
}
