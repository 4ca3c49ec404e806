package com.galrenix.forum.service;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.MyApplication;
import com.galrenix.forum.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import app.config.server.HostOverride;

/** Starts UpLoadService as the app does, with the stand-in server running, and records what it posts on the bus. */
public abstract class UpLoadServiceTestCase extends AppTestCase {
    /**
     * Filled by onEvent in the order events are posted; a test that starts the service twice
     * clears it in between so that get(0) is the second run's event.
     */
    protected final List<Object> events = new ArrayList<>();

    @Before
    public void listen() {
        // Registering in @Before means events posted during any part of the test are recorded,
        // including those posted while the service is being created.
        MyApplication.getBus().register(this);
    }

    /**
     * The parameter type is Object so that events of every class are kept; events(Class) filters
     * them afterwards.
     */
    public void onEvent(Object event) {
        events.add(event);
    }

    protected static Intent intent(int type) {
        return new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class).putExtra("type", type);
    }

    /** Creates the service and hands it the intent, as startService does; then lets its requests and uploads finish. */
    protected static UpLoadService start(Intent intent) {
        // create() runs onCreate only, so the intent is passed to onHandleIntent by hand below,
        // after the upload address has been redirected.
        UpLoadService service = Robolectric.buildIntentService(UpLoadService.class, intent).create().get();
        // the upload address is on R.string.host, which this test's server stands in for
        service.uploadImgUrl = service.uploadImgUrl.replace(service.getString(R.string.host), HostOverride.baseUrl);
        service.onHandleIntent(intent);
        settle();
        return service;
    }

    /** Lets the given time pass on the main thread (the service's delayed messages), then settles. */
    protected static void after(int seconds) {
        // The main looper is paused in these tests, so messages posted with a delay run only once
        // its clock is moved past their time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        settle();
    }

    /** A PNG image of the given size, where the user's pictures are. */
    protected static String image(String name, int width, int height) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        // The pixels are all black; only the width, height and PNG format matter to the service.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file.getPath();
    }

    @SuppressWarnings("unchecked")
    protected <T> List<T> events(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Object event : events) {
            if (type.isInstance(event)) {
                // isInstance has already checked the class, so this cast cannot fail.
                found.add((T) event);
            }
        }
        return found;
    }
}
