/*
 * Stand-in for the Umeng push SDK, which needs its servers: the callback of the alias calls.
 */
package com.umeng.message;

public class UTrack {
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
