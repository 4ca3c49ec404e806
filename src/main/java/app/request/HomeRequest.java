package app.request;

import com.galrenix.forum.entity.ResultCallback;

import app.config.server.ApiPaths;
import app.network.request.HttpRequest;

/** Requests on the site and home paths of the forum API. */
public class HomeRequest<T> {

    /**
     * T is the reply type the caller's callback expects; nothing here checks that it fits the
     * path's reply.
     */
    public void getPrivacyPolicy(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.homePrivacyPolicy).execute(callback);
    }

    /** The site's base settings; login_status tells whether the request's session is still valid. */
    public void getBaseSetting(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.siteBaseSetting).execute(callback);
    }

    /** The home page's modules, as a module feed. */
    public void getHomeModuleData(ResultCallback<T> callback) {
        new HttpRequest(ApiPaths.homeIndex).execute(callback);
    }
}
