package shared.app.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galrenix.forum.entity.ResultCallback;
import com.galrenix.forum.entity.forum.ForumReplyEntity;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;

/** Requests on the forum's threads. */
public class ForumRequest<T> {
    /** Posts a new thread whose images were sent as attachments before (aids: [{aid}]). */
    public void publish(String fid, String title, String content, JSONArray aids, String deviceId, ResultCallback<T> callback) {
        // aids must be non-null; its JSON goes as is, e.g. [{"aid":12}]. This uses the same path
        // as the overload below.
        new HttpRequest(ApiPaths.forumPostNewThread)
                .param("fid", fid)
                .param("title", title)
                .param("content", content)
                .param("aids", aids.toJSONString())
                .param("device_id", deviceId)
                .execute(callback);
    }

    /** Posts a new thread made of blocks (content: the blocks as JSON, their media as uploaded keys). */
    public void publish(String fid, String title, String content, int typeid, int sortid, String classifyJson, int isAnonymous,
                        String latitude, String longitude, String phoneModel, String osVersion, String networkName,
                        String version, int[] atUserIds, String deviceId, ResultCallback<T> callback) {
        // at_uids goes as a JSON array: {3, 5} sends "[3,5]", and an empty array sends "[]".
        // typeid, sortid and isanonymous go as plain numbers.
        new HttpRequest(ApiPaths.forumPostNewThread)
                .param("fid", fid)
                .param("title", title)
                .param("content", content)
                .param("typeid", typeid)
                .param("sortid", sortid)
                .param("classify", classifyJson)
                .param("isanonymous", isAnonymous)
                .param("latitude", latitude)
                .param("longitude", longitude)
                .param("phone_model", phoneModel)
                .param("os_version", osVersion)
                .param("network", networkName)
                .param("version", version)
                .param("at_uids", JSON.toJSONString(atUserIds))
                .param("device_id", deviceId)
                .execute(callback);
    }

    /** Replies to a thread (pid: the post replied to); its images were sent as attachments before (aids: [{aid}]). */
    public void reply(ForumReplyEntity reply, ResultCallback<T> callback) {
        // aids is the attachment list as JSON, or null when the reply has none. The other values
        // are passed as the entity holds them.
        new HttpRequest(ApiPaths.forumReplyThread)
                .param("fid", reply.getFid())
                .param("tid", reply.getTid())
                .param("pid", reply.getPid())
                .param("content", reply.getContent())
                .param("aids", reply.getFlashatt() == null ? null : JSON.toJSONString(reply.getFlashatt()))
                .execute(callback);
    }
}
