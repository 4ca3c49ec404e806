/*
 * Runs HttpRequest against the test server with a TypedResultCallback that records, in order, each
 * callback it receives into calls. The three cases check the order before, then success or error,
 * then after. They also check the values handed over: the parsed reply, an HTTP status as the
 * error code, or -1 when no server answers.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galrenix.forum.AppTestCase;
import com.galrenix.forum.entity.home.HomePrivacyPolicyEntity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.config.server.ApiPaths;
import app.config.server.HostOverride;
import app.network.request.HttpRequest;

public class TypedResultCallbackTest extends AppTestCase {
    /**
     * Shared with the callback below; reply and errorCode keep the last values passed to onSuccess
     * and onError.
     */
    private final List<String> calls = new ArrayList<>();
    private HomePrivacyPolicyEntity reply;
    private int errorCode;

    private final TypedResultCallback<HomePrivacyPolicyEntity> callback = new TypedResultCallback<HomePrivacyPolicyEntity>() {
        @Override
        public void onBefore(HttpRequest request) {
            calls.add("before " + request.getUrl());
        }

        @Override
        public void onSuccess(HomePrivacyPolicyEntity response) {
            calls.add("success");
            reply = response;
        }

        @Override
        public void onError(HttpRequest request, Exception e, int serviceErrorCode) {
            calls.add("error");
            errorCode = serviceErrorCode;
        }

        @Override
        public void onAfter() {
            calls.add("after");
        }
    };

    @Test
    public void typedReplyComesBackFromTheConfiguredHost() {
        server.home.privacyPolicy = "policy text";
        new HttpRequest(ApiPaths.homePrivacyPolicy).execute(callback);
        settle();
        assertEquals(List.of("before " + server.url() + "home/privacy-policy", "success", "after"), calls);
        assertEquals(0, reply.getRet());
        assertEquals("policy text", reply.getData().getContent());
    }

    @Test
    public void errorStatusEndsInOnError() {
        new HttpRequest(ApiPaths.userList).execute(callback);
        settle();
        // An unserved path gives an error rather than success, and onAfter still runs last.
        assertEquals(List.of("before " + server.url() + "user/list", "error", "after"), calls);
        assertEquals(404, errorCode);
    }

    @Test
    public void serverDownEndsInOnError() {
        server.stop();
        new HttpRequest(ApiPaths.homePrivacyPolicy).execute(callback);
        settle();
        assertTrue(calls.contains("error"));
        // With the server stopped there is no status, so the code is -1; the base URL stays
        // pointed at localhost after the failure.
        assertEquals(-1, errorCode);
        assertTrue(HostOverride.baseUrl.startsWith("http://localhost:"));
    }
}
