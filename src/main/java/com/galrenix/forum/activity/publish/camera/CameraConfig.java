package com.galrenix.forum.activity.publish.camera;

/** What the camera screen is opened for. */
public class CameraConfig {
    public enum CAMERA_USE_MODE {
        PHOTO
    }
}
