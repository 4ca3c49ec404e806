package com.galrenix.forum.activity.publish.camera;

/** What the camera and photo screens are opened for. */
public class CameraConfig {
    /**
     * Passed in the camera and photo screens' intent extras to say what they are opened for.
     */
    public enum CAMERA_USE_MODE {
        /** Photos for a circle post. */
        PAI,
        /** A photo (the user's avatar). */
        PHOTO
    }
}
