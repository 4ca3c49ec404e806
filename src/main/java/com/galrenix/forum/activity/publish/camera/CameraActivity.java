package com.galrenix.forum.activity.publish.camera;

import androidx.appcompat.app.AppCompatActivity;

/** The camera ("mode": CameraConfig.CAMERA_USE_MODE; result extra "photo_path"); its screen is not part of these sources. */
public class CameraActivity extends AppCompatActivity {
}
