package com.galrenix.forum.activity.My;

import androidx.appcompat.app.AppCompatActivity;

/** Crops the picture at "path" into StoragePaths.faceImagePath; its screen is not part of these sources. */
public class CropImageActivity extends AppCompatActivity {
}
