package app.api;

import com.galrenix.forum.base.retrofit.BaseEntity;
import com.galrenix.forum.entity.CheckVersionEntity;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/** The app's version check (Retrofit; see base.net.ApiFactory). */
public interface VersionService {
    /**
     * Relative to the Retrofit base URL; a leading "/" would resolve it from the host's root
     * instead.
     */
    String CHECK_VERSION = "version/check";

    /** The newest version, if newer than versionName; ret 1001 when there is none. */
    @FormUrlEncoded
    @POST(CHECK_VERSION)
    Call<BaseEntity<CheckVersionEntity.VersionInfoEntity>> checkVersion(@Field("version") String versionName);
}
