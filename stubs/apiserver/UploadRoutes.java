/*
 * Part of the stand-in API server (see ApiServer): uploads. The upload token, the file storage that stands in for
 * Qiniu's (form upload at qiniu/upload: token, key, file; see stubs/com/qiniu/android/storage/UploadManager.java)
 * and the forum's attachment upload (R.string.upload_img_url), under which the stored files are read back (GET of
 * upload/<key>).
 */
package apiserver;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import app.config.server.ApiPaths;

public class UploadRoutes {
    /** The upload tokens handed out; the storage takes files only with one of them. */
    public final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** The storage: each uploaded file's bytes under its key. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The attachments uploaded to the forum, by aid. */
    public final Map<String, Attachment> attachments = new ConcurrentHashMap<>();
    private final AtomicInteger lastAid = new AtomicInteger(100);

    public static class Attachment {
        public final byte[] bytes;
        /** The form fields sent with it. */
        public final Map<String, String> params;

        Attachment(byte[] bytes, Map<String, String> params) {
            this.bytes = bytes;
            this.params = params;
        }
    }

    UploadRoutes(ApiServer server) {
        server.route(ApiPaths.toolUploadToken, call -> {
            String token = UUID.randomUUID().toString();
            tokens.add(token);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("upload_token", token);
            return ApiServer.ok(data);
        });
        server.route("qiniu/upload", call -> {
            byte[] file = call.files.get("file");
            String error = !tokens.contains(call.param("token")) ? "bad token"
                    : call.param("key").isEmpty() ? "no key" : file == null ? "no file" : null;
            Map<String, Object> answer = new LinkedHashMap<>();
            if (error != null) {
                call.status = error.equals("bad token") ? 401 : 400;
                answer.put("error", error);
                return answer;
            }
            files.put(call.param("key"), file);
            server.route("upload/" + call.param("key"), read -> files.get(read.path.substring("upload/".length())));
            answer.put("key", call.param("key"));
            answer.put("hash", Integer.toHexString(Arrays.hashCode(file)));
            return answer;
        });
        server.route("upload/", call -> {
            if (!"attupload".equals(call.param("action"))) {
                return ApiServer.fail(1, "未知操作");
            }
            byte[] file = call.files.get("attachment_file");
            if (file == null || file.length == 0) {
                return ApiServer.fail(1, "请选择要上传的文件");
            }
            String aid = String.valueOf(lastAid.incrementAndGet());
            attachments.put(aid, new Attachment(file, new LinkedHashMap<>(call.params)));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("aid", aid);
            return ApiServer.ok(data);
        });
    }
}
