package com.galrenix.forum.activity.photo;

import androidx.appcompat.app.AppCompatActivity;

/** The QR code scanner; its screen is not part of these sources. */
public class CaptureActivity extends AppCompatActivity {
}
