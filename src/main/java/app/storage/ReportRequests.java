/*
 * Builds report URLs as query strings on the base from ApiPaths.fullBase() and hands each one to
 * PageLauncher. Each report method takes a fresh builder from newParams, appends a fixed
 * belong_type and type plus the given ids in a set order, then calls sendReport. ParamBuilder only
 * joins "key=value&" pieces onto one string, so each report URL ends with "&".
 */
package app.storage;

import android.content.Context;

import app.config.server.ApiPaths;
import app.account.PageLauncher;

public class ReportRequests {
    /**
     * belong_type, belong_id, user_id, extend_id
     */
    public static void reportTypeOneWithExtend(Context ctx, int belongId, int userId, int extendId) {
        // Trace with belongId 7, userId 9, extendId 3: the base gains
        // "belong_type=1&belong_id=7&user_id=9&type=2&extend_id=3&".
        ParamsFactory.ParamBuilder builder = newParams();
        builder.appendIntParam("belong_type", 1)
                .appendIntParam("belong_id", belongId)
                .appendIntParam("user_id", userId)
                .appendIntParam("type", 2)
                .appendIntParam("extend_id", extendId);
        sendReport(ctx, builder);
    }

    /**
     * belong_type, belong_id, user_id, extend_id
     */
    public static void reportTypeTwoWithExtend(Context ctx, int belongId, int userId, int extendId) {
        ParamsFactory.ParamBuilder builder = newParams();
        // Same as the type-one variant except belong_type is 2; both send type 2 together with
        // extend_id.
        builder.appendIntParam("belong_type", 2)
                .appendIntParam("belong_id", belongId)
                .appendIntParam("user_id", userId)
                .appendIntParam("type", 2)
                .appendIntParam("extend_id", extendId);
        sendReport(ctx, builder);
    }

    /**
     * belong_type, belong_id, user_id
     */
    public static void reportStringBelong(Context ctx, int belongId, int userId) {
        ParamsFactory.ParamBuilder builder = newParams();
        // The string "2" gives the same text as appendIntParam with 2, since both methods just
        // concatenate.
        builder.appendStringParam("belong_type", "2")
                .appendIntParam("belong_id", belongId)
                .appendIntParam("user_id", userId)
                .appendIntParam("type", 1);
        sendReport(ctx, builder);
    }

    /**
     * belong_type, belong_id, user_id
     */
    public static void reportTypeFive(Context ctx, int belongId, int userId) {
        ParamsFactory.ParamBuilder builder = newParams();
        builder.appendIntParam("belong_type", 5)
                .appendIntParam("belong_id", belongId)
                .appendIntParam("user_id", userId)
                .appendIntParam("type", 1);
        sendReport(ctx, builder);
    }

    /**
     * belong_type, belong_id, user_id
     */
    public static void reportSelfOwned(Context ctx, int id) {
        ParamsFactory.ParamBuilder builder = newParams();
        // The single id fills both belong_id and user_id.
        builder.appendIntParam("belong_type", 0)
                .appendIntParam("belong_id", id)
                .appendIntParam("user_id", id)
                .appendIntParam("type", 1);
        sendReport(ctx, builder);
    }

    /**
     * belong_type, belong_id, user_id
     */
    public static void reportTypeThree(Context ctx, int id) {
        ParamsFactory.ParamBuilder builder = newParams();
        builder.appendIntParam("belong_type", 3)
                .appendIntParam("belong_id", id)
                .appendIntParam("user_id", id)
                .appendIntParam("type", 1);
        sendReport(ctx, builder);
    }

    /**
     * belong_type, belong_id, user_id
     */
    public static void reportTypeOneSimple(Context ctx, int belongId, int userId) {
        ParamsFactory.ParamBuilder builder = newParams();
        builder.appendIntParam("belong_type", 1)
                .appendIntParam("belong_id", belongId)
                .appendIntParam("user_id", userId)
                .appendIntParam("type", 1);
        sendReport(ctx, builder);
    }

    /**
     * belong_type, belong_id, user_id
     */
    public static void reportTypeSix(Context ctx, int belongId, int userId) {
        ParamsFactory.ParamBuilder builder = newParams();
        builder.appendIntParam("belong_type", 6)
                .appendIntParam("belong_id", belongId)
                .appendIntParam("user_id", userId)
                .appendIntParam("type", 1);
        sendReport(ctx, builder);
    }

    /**
     * belong_type, belong_id
     */
    public static void reportTypeFour(Context ctx, int id) {
        ParamsFactory.ParamBuilder builder = newParams();
        // Unlike the other reports, no user_id is sent.
        builder.appendIntParam("belong_type", 4)
                .appendIntParam("belong_id", id)
                .appendIntParam("type", 1);
        sendReport(ctx, builder);
    }

    public static ParamsFactory.ParamBuilder newParams() {
        // The first key is appended straight onto this base; no separator is added between them.
        return ParamsFactory.create(ApiPaths.fullBase() + "");
    }

    public static void sendReport(Context context, ParamsFactory.ParamBuilder builder) {
        // Nothing is sent from here or returned; the finished string goes to PageLauncher.launch
        // with the caller's context.
        PageLauncher.launch(context, builder.toUrl());
    }

    public static class ParamsFactory {
        public static ParamBuilder create(String base) {
            return new ParamBuilder(base);
        }

        /**
         * Mutable builder: each append replaces mParams with a longer string and returns this, so
         * calls chain and pieces accumulate, which is why each report starts a new builder.
         */
        public static class ParamBuilder {
            /**
             * Holds the base plus every appended piece, in append order.
             */
            public String mParams;

            public ParamBuilder(String base) {
                mParams = base;
            }

            public ParamBuilder appendStringParam(String key, String value) {
                mParams = mParams + key + "=" + value + "&";
                return this;
            }

            public ParamBuilder appendIntParam(String key, int value) {
                // The int is turned to text by concatenation, e.g. -5 becomes "belong_id=-5&".
                mParams = mParams + key + "=" + value + "&";
                return this;
            }

            public String toUrl() {
                // Returns the accumulated text as is, trailing "&" included.
                return mParams;
            }
        }
    }
}
