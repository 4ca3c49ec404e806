package com.galrenix.forum;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

import apiserver.ApiServer;
import apiserver.UserRoutes;
import app.config.server.ApiPaths;
import app.config.server.HostOverride;
import app.network.request.HttpRequest;
import core.data.AppDatabase;
import shared.app.core.util.ServiceConfig;

/** Runs the app under Robolectric with the stand-in API server on this machine as its host. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. server.url() then gives the real one.
        server = new ApiServer(0).start();
        HostOverride.baseUrl = server.url();
        // API_HOST is assigned once from fullBase() after baseUrl is set. Changing baseUrl later
        // does not change this field.
        ServiceConfig.API_HOST = ApiPaths.fullBase();
    }

    @After
    public void stopServer() {
        // Stopping the server frees its port. The next test starts a new server.
        server.stop();
    }

    /** Lets the requests in flight finish and their callbacks, and what they start, run on the main thread. */
    public static void settle() {
        // settle() polls for up to 10 s. Both checks come after idle(), because a callback run by
        // idle() may start another request or post more work.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (HttpRequest.client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            try {
                // The short sleep lets the network threads make progress between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // The timeout fails the test instead of letting it hang.
        throw new AssertionError("requests still running after 10 s");
    }

    /** A new user of the server, logged in on this device: a session on the server, and the user with its token kept here. */
    protected UserRoutes.User logIn(String username) {
        return logIn(server, username);
    }

    /** The same on the given server (the start's). */
    public static UserRoutes.User logIn(ApiServer server, String username) {
        // The user has an empty password and no phone.
        UserRoutes.User user = server.user.addUser(username, "", "");
        // A random token keeps the sessions of different users distinct.
        String token = UUID.randomUUID().toString();
        server.user.sessions.put(token, user.uid);
        UserDataEntity data = new UserDataEntity();
        data.setUid(user.uid);
        data.setUsername(username);
        data.setToken(token);
        // The same token is kept on the server and on the device, so the server accepts requests
        // the app sends with it.
        AppDatabase.getUserStore().save(data);
        return user;
    }
}
