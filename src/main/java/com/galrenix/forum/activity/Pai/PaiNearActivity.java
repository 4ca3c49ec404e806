package com.galrenix.forum.activity.Pai;

import androidx.appcompat.app.AppCompatActivity;

/** Circle posts nearby; its screen is not part of these sources. */
public class PaiNearActivity extends AppCompatActivity {
}
