package com.galrenix.forum.activity.photo;

import androidx.appcompat.app.AppCompatActivity;

/** The album picker ("from_type" CameraConfig.CAMERA_USE_MODE, "show_take_photo", "PHOTO_NUM"; the picked paths go to
 *  MyApplication.getmSeletedImg()); its screen is not part of these sources. */
public class PhotoActivity extends AppCompatActivity {
}
