package com.galrenix.forum.activity.login;

import androidx.appcompat.app.AppCompatActivity;

/** The country picker (posts the picked CountryDetailEntity on the app bus); its screen is not part of these sources. */
public class SelectCountryActivity extends AppCompatActivity {
}
