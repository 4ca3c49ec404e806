package app.request;

import com.galrenix.forum.entity.ResultCallback;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;

/** Requests on the site and home paths of the forum API. */
public class HomeRequest<T> {

    /** The site's base settings. */
    public void getBaseSetting(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.siteBaseSetting).execute(callback);
    }
}
