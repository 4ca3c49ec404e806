/*
 * Sends chat-group forms to the server. Creating and editing share one private helper that posts
 * the group id, name, cover and description to the path the caller picks. Resending after a
 * refusal posts only name, description and cover to its own path. Each call builds a new request
 * and passes the caller's callback on, so the result arrives there.
 */
package shared.app.core.api;

import com.galrenix.forum.entity.ResultCallback;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;

/** Requests on chat groups. */
public class GroupRequest<T> {
    public void createGroup(int gid, String name, String cover, String desc, ResultCallback<T> callback) {
        group(ApiPaths.groupCreate, gid, name, cover, desc, callback);
    }

    public void updateGroup(int gid, String name, String cover, String desc, ResultCallback<T> callback) {
        group(ApiPaths.groupModify, gid, name, cover, desc, callback);
    }

    /** Sends a group's form again (after the site refused it). */
    public void submit(String name, String desc, String cover, ResultCallback<T> callback) {
        // Unlike the two calls above, this one sends no gid.
        new HttpRequest(ApiPaths.groupCreateAgain).param("name", name).param("desc", desc).param("cover", cover).execute(callback);
    }

    private void group(String path, int gid, String name, String cover, String desc, ResultCallback<T> callback) {
        new HttpRequest(path).param("gid", gid).param("name", name).param("cover", cover).param("desc", desc).execute(callback);
    }
}
