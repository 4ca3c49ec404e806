package com.galrenix.forum.activity;

import androidx.appcompat.app.AppCompatActivity;

/** The login screen ("username", "check_login" extras); its screen is not part of these sources. */
public class LoginActivity extends AppCompatActivity {
}
