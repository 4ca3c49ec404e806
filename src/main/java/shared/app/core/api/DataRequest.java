/*
 * Builds form requests for side posts and hands them to HttpRequest, with the callback typed by T.
 * Each method fills one request from its arguments and executes it straight away. The class keeps
 * no state, so one instance can serve any number of calls.
 */
package shared.app.core.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galrenix.forum.entity.ResultCallback;
import com.wangjing.dbhelper.model.PublishVideoEntity;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;

/** Requests on side ("pai") posts. */
public class DataRequest<T> {
    /** Posts a side post: its text, place, images ([{url, w, h}]) and video. */
    public void publish(String content, String longitude, String latitude, String address, JSONArray images,
                        PublishVideoEntity video, String atUserIds, boolean fromEdit, String deviceLatitude,
                        String deviceLongitude, String phoneModel, String osVersion, String networkName, String version,
                        ResultCallback<T> callback) {
        // images must not be null, since it is turned into JSON text directly. A null video is
        // sent as "". Otherwise fastjson writes the video through its getters under the keys id,
        // url and time_length. fromEdit becomes is_edit 1 or 0.
        new HttpRequest(ApiPaths.sideCreate)
                .param("content", content)
                .param("longitude", longitude)
                .param("latitude", latitude)
                .param("address", address)
                .param("images", images.toJSONString())
                .param("video", video == null ? "" : JSON.toJSONString(video))
                .param("at_uids", atUserIds)
                .param("is_edit", fromEdit ? 1 : 0)
                .param("device_latitude", deviceLatitude)
                .param("device_longitude", deviceLongitude)
                .param("phone_model", phoneModel)
                .param("os_version", osVersion)
                .param("network", networkName)
                .param("version", version)
                .execute(callback);
    }

    /** The module feed of one side post. */
    public void requestModuleData(int page, String id, int cursor, String from, ResultCallback<T> callback) {
        // Sends page and cursor as given, with no check on their range.
        new HttpRequest(ApiPaths.sideView)
                .param("page", page)
                .param("id", id)
                .param("cursor", cursor)
                .param("from", from)
                .execute(callback);
    }
}
