package com.galrenix.forum.activity.My;

import androidx.appcompat.app.AppCompatActivity;

/** The verifications a user may apply for (extra "TYPE" 3: a company's); its screen is not part of these sources. */
public class AuthApplyListActivity extends AppCompatActivity {
}
