package app.account;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtils {
    /** Whether the app may locate the device; if not, asks the user (request code 124). */
    public static boolean checkLocationPermission(Activity activity) {
        // The answer arrives in the screen's onRequestPermissionsResult with code 124.
        return requestLocationPermission(activity, 124);
    }

    /** Whether the app may locate the device; if not, asks the user with the request code. */
    public static boolean requestLocationPermission(Activity activity, int requestCode) {
        // Only fine location is checked, so a grant of coarse location alone counts as no grant.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Both are asked for so that the user can grant either one.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
        // False means the question is open and the answer comes later.
        return false;
    }
}
