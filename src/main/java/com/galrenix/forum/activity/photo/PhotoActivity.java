package com.galrenix.forum.activity.photo;

import androidx.appcompat.app.AppCompatActivity;

/** Picking photos ("from_type" CameraConfig.CAMERA_USE_MODE, "show_take_photo" extras); its screen is not part of these sources. */
public class PhotoActivity extends AppCompatActivity {
}
