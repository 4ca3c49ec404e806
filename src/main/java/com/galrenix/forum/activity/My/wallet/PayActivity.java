package com.galrenix.forum.activity.My.wallet;

import androidx.appcompat.app.AppCompatActivity;

/** The screen that pays an order ("pay_info": its number); payment is billing, so a bare screen. */
public class PayActivity extends AppCompatActivity {
}
