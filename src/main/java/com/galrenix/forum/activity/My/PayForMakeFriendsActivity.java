package com.galrenix.forum.activity.My;

import androidx.appcompat.app.AppCompatActivity;

/** Buys the paid membership that the chat privacy settings may need; its screen is not part of these sources. */
public class PayForMakeFriendsActivity extends AppCompatActivity {
}
