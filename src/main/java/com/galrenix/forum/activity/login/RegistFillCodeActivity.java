package com.galrenix.forum.activity.login;

import androidx.appcompat.app.AppCompatActivity;

/** Registration, step 2: the code sent to "regist_phone" is typed; its screen is not part of these sources. */
public class RegistFillCodeActivity extends AppCompatActivity {
}
