/*
 * Incoming-call screen: the accept button passes the room id from the intent to the application to
 * enter the room, then closes this screen.
 */
package com.brirarel.fgh.ui.activity;

import android.os.Bundle;

import com.brirarel.fgh.AiAiApplication;
import com.brirarel.fgh.R;

/**
 * 来电界面
 */
public class Calling_Woman_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calling_woman);
        // Defaults to 0 when the roomId extra is missing.
        final int roomId = getIntent().getIntExtra("roomId", 0);
        findViewById(R.id.btn_accept).setOnClickListener(v -> {
            AiAiApplication.getInstance().createAndEnterRoom(this, roomId);
            finish();
        });
    }
}
