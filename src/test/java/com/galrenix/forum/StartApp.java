/*
 * Runs the app under Robolectric against a local ApiServer on the port of the host string
 * resource, optionally logging a user in first. It then opens one activity: either the one the
 * system properties name, or the manifest's launcher entry. The extras property fills the intent,
 * and the screen is given time to load and is laid out at a fixed 1080 by 1920. Its visible texts
 * are printed before the window is drawn into a PNG. The server is stopped in a finally block, so
 * it is released even when a step throws.
 */
package com.galrenix.forum;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import apiserver.ApiServer;

/**
 * The start: runs the app as Android would (the Application, then the launcher activity from the manifest, or
 * the activity named by -Dscreen with -Dextras=key=value,... where key:int, key:double or key:boolean gives the
 * extra that type; -Duser=name first logs in a new user of the server, as the screens behind login need) with the
 * stand-in server on the configured host,
 * prints the texts on screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Uri host = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.host));
        ApiServer server = new ApiServer(host.getPort()).start();
        try {
            if (!System.getProperty("user", "").isEmpty()) {
                AppTestCase.logIn(server, System.getProperty("user"));
            }
            Intent intent = new Intent();
            String screen = System.getProperty("screen", "");
            // With no screen property, the first activity the package manager resolves for MAIN
            // plus LAUNCHER in this package is used, and that launcher intent carries the extras;
            // get(0) throws when nothing resolves.
            if (screen.isEmpty()) {
                Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                        .setPackage(RuntimeEnvironment.getApplication().getPackageName());
                ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
                screen = info.activityInfo.name;
                intent = launcher;
            }
            // An unset property splits into one empty entry, which is skipped like any entry
            // without '='. The value is everything after the first '=', so it may hold '=' but not
            // ','. For example "page:int=3,name=ann" gives int page=3 and string name="ann", while
            // "n:long=5" falls to default and stays a string.
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    String[] key = extra.substring(0, extra.indexOf('=')).split(":");
                    String value = extra.substring(extra.indexOf('=') + 1);
                    switch (key.length > 1 ? key[1] : "") {
                        case "int":
                            intent.putExtra(key[0], Integer.parseInt(value));
                            break;
                        case "double":
                            intent.putExtra(key[0], Double.parseDouble(value));
                            break;
                        case "boolean":
                            intent.putExtra(key[0], Boolean.parseBoolean(value));
                            break;
                        default:
                            intent.putExtra(key[0], value);
                    }
                }
            }
            // The screen property must be a fully qualified class name; asSubclass throws
            // ClassCastException when the class is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), intent).setup().get();
            AppTestCase.settle();
            // After settling, the main looper advances one second of simulated time, so work
            // posted with a delay up to then runs before the capture.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            View root = activity.getWindow().getDecorView();
            // Exact specs and a layout at the same size give the decor view the bounds the bitmap
            // is created with, so the drawing fills it.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            System.out.println("Screen: " + screen);
            printTexts(root);
            Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            server.stop();
        }
    }

    /**
     * Depth first in child order, prints each non-empty TextView text indented two spaces; a view
     * that is INVISIBLE or GONE is skipped together with all its children. Buttons and edit fields
     * extend TextView, so their texts print too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
