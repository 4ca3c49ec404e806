package com.galrenix.forum.activity.Pai;

import androidx.appcompat.app.AppCompatActivity;

/** Friends' circle posts; its screen is not part of these sources. */
public class PaiFriendActivity extends AppCompatActivity {
}
